/*
 * Shows an overlay's video in a VideoView whose playback position and playing flag live in the
 * shared view model. A view recreated for the same model therefore continues where the last one
 * stopped. The view reports READY at once rather than waiting for the video to load.
 */
package dk.elvedex.eurowoman.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.VideoView;

import dk.elvedex.eurowoman.content.delegates.IContentLifecycle.ReadyState;
import dk.elvedex.eurowoman.content.overlays.binding.OverlayBindingActionService;
import dk.elvedex.eurowoman.folioview.model.VideoOverlayViewModel;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.Orientation;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.utils.ActivityLifecycleService;
import dk.elvedex.eurowoman.utils.MediaUtils;

/**
 * Plays and pauses the video on a tap. Leaving the window saves its position and whether it
 * played in the view model, which the next view of the overlay resumes from.
 */
public class VideoOverlayView extends BaseOverlayView {
    public VideoOverlayView(Context context, Article article, final VideoOverlayViewModel model, Orientation orientation,
                            OverlayBindingActionService bindingService, ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory) {
        super(model.overlay, signalFactory);
        final VideoView video = new VideoView(context) {
            @Override
            protected void onDetachedFromWindow() {
                // The values are read before handing on to the superclass, while the view is still
                // attached. The position is in milliseconds, as getCurrentPosition gives it.
                model.position = getCurrentPosition();
                model.playing = isPlaying();
                super.onDetachedFromWindow();
            }
        };
        video.setVideoURI(MediaUtils.resolve(model.article, model.overlay.url));
        // Seeking before start means a resumed video continues from the saved position rather than
        // from its beginning.
        video.seekTo(model.position);
        if (model.playing) {
            video.start();
        }
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video.isPlaying()) {
                    video.pause();
                } else {
                    video.start();
                }
            }
        });
        setView(video);
        setReadyState(ReadyState.READY);
    }
}
