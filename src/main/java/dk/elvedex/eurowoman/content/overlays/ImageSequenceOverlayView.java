/*
 * Decodes all frames of the sequence, then shows frame 0, sets up taps, starts play and reports
 * READY. Taps and the autoplay runnable both go through show, which wraps the index. The autoplay
 * runnable reposts itself on the image view every 1000/fps ms. play restarts that chain after
 * decoding and on attach, but only when autoplay is on, frames exist and the view is attached;
 * detach removes the pending runnable.
 */
package dk.elvedex.eurowoman.content.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.content.delegates.IContentLifecycle.ReadyState;
import dk.elvedex.eurowoman.foliomodel.ImageSequenceOverlay;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.Orientation;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.utils.ActivityLifecycleService;
import dk.elvedex.eurowoman.utils.BitmapUtils;

/**
 * Shows one frame at a time, from the first: a tap steps to the next (after the last, the first);
 * with autoplay the frames step by themselves while in the window, stopping at the last unless the
 * sequence loops. Ready once the frames are decoded.
 */
public class ImageSequenceOverlayView extends BaseOverlayView {
    private final ImageSequenceOverlay _sequence;
    private final ImageView _image;
    private Bitmap[] _frames;
    private int _index;

    private final Runnable _autoplay = new Runnable() {
        @Override
        public void run() {
            // Without loop the chain ends once the last frame shows; with 3 frames, index 2 stops
            // it.
            if (_sequence.loop || _index + 1 < _frames.length) {
                show(_index + 1);
                // Integer division: 24 fps gives a 41 ms delay.
                _image.postDelayed(this, 1000 / _sequence.fps);
            }
        }
    };

    public ImageSequenceOverlayView(Article article, ImageSequenceOverlay overlay, Context context, Orientation orientation,
                                    BitmapUtils bitmapUtils, ActivityLifecycleService activityLifecycleService) {
        // The signal factory is taken from the application graph rather than from a parameter.
        super(overlay, MainApplication.getApplication().getApplicationGraph().get(SignalFactory.class));
        _sequence = overlay;
        _image = new ImageView(context);
        setView(_image);
        bitmapUtils.decode(article, new Signal.Handler<Bitmap[]>() {
            @Override
            public void onDispatch(Bitmap[] frames) {
                _frames = frames;
                show(0);
                // The tap listener is set only once frames exist, since show takes the index
                // modulo their count.
                _image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show(_index + 1);
                    }
                });
                play();
                setReadyState(ReadyState.READY);
            }
        }, overlay.frameUris.toArray(new String[0]));
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        play();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        _image.removeCallbacks(_autoplay);
    }

    private void play() {
        // Removing first leaves a single pending chain when play runs both after decoding and on
        // attach.
        _image.removeCallbacks(_autoplay);
        if (_sequence.autoplay && _frames != null && _image.isAttachedToWindow()) {
            _image.postDelayed(_autoplay, 1000 / _sequence.fps);
        }
    }

    private void show(int index) {
        // With 4 frames, index 4 wraps to 0.
        _index = index % _frames.length;
        _image.setImageBitmap(_frames[_index]);
    }
}
