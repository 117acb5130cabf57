/*
 * A tappable label that plays or pauses one sound through the shared playback manager, under a key
 * built from the article id and overlay id. The play and pause images are decoded asynchronously
 * into a background keyed on the activated state, and when they arrive the view reports READY.
 * While attached, it listens to the manager's playing-changed signal. Each change goes through
 * updatePlaying, which on the UI thread sets the activated flag and, where that state's image is
 * missing, its placeholder word.
 */
package dk.elvedex.eurowoman.content.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import dk.elvedex.eurowoman.R;
import dk.elvedex.eurowoman.content.MediaPlaybackManager;
import dk.elvedex.eurowoman.content.delegates.IContentLifecycle.ReadyState;
import dk.elvedex.eurowoman.content.overlays.binding.OverlayBindingActionService;
import dk.elvedex.eurowoman.foliomodel.AudioOverlay;
import dk.elvedex.eurowoman.image.BitmapFactory;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.Orientation;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.utils.ActivityLifecycleService;
import dk.elvedex.eurowoman.utils.BitmapUtils;
import dk.elvedex.eurowoman.utils.MediaUtils;
import dk.elvedex.eurowoman.utils.concurrent.BackgroundExecutor;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

/**
 * A tap plays the sound through the playback manager, or pauses it while it plays. Shows the play
 * image, the pause image while its sound plays; a missing image shows its placeholder and word.
 * Ready once the images are decoded.
 */
public class AudioOverlayView extends BaseOverlayView {
    private final String _soundKey;
    private final MediaPlaybackManager _mediaManager;
    private final ThreadUtils _threadUtils;
    private final TextView _view;
    private final Signal.Handler<Object> _playingChangedHandler = new Signal.Handler<Object>() {
        @Override
        public void onDispatch(Object owner) {
            updatePlaying();
        }
    };
    private Bitmap[] _art;

    public AudioOverlayView(final Context context, final Article article, final AudioOverlay overlay, Orientation orientation,
                            OverlayBindingActionService bindingService, BackgroundExecutor executor, ActivityLifecycleService activityLifecycleService,
                            ThreadUtils threadUtils, MediaUtils mediaUtils, final MediaPlaybackManager mediaManager, BitmapFactory bitmapFactory,
                            final BitmapUtils bitmapUtils, SignalFactory signalFactory) {
        super(overlay, signalFactory);
        // Article "a1" and overlay "o7" give "a1/o7"; the click handler and updatePlaying both ask
        // the manager about this key.
        _soundKey = article.getId() + "/" + overlay.id;
        _mediaManager = mediaManager;
        _threadUtils = threadUtils;
        _view = ButtonOverlayView.labelView(context);
        setView(_view);
        _view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pause takes no key; this branch is reached only when this overlay's key is the
                // one playing.
                if (mediaManager.isPlaying(_soundKey)) {
                    mediaManager.pause();
                } else {
                    // The sound's url is resolved against the article, and a new notification is
                    // built on each play.
                    mediaManager.play(_soundKey, MediaUtils.resolve(article, overlay.url), notification(context, article, overlay));
                }
            }
        });
        // Bitmaps come back in the order of the uris after the handler: index 0 is the play image,
        // index 1 the pause image, and either may be null.
        bitmapUtils.decode(article, new Signal.Handler<Bitmap[]>() {
            @Override
            public void onDispatch(Bitmap[] art) {
                _art = art;
                // The pause art serves the activated state and the play art every other state; a
                // null bitmap falls back to the placeholder drawable given beside it.
                _view.setBackground(bitmapUtils.stateArt(context.getResources(), android.R.attr.state_activated,
                        art[1], R.drawable.overlays_pause, art[0], R.drawable.overlays_play));
                // Runs again here because playback may have started before the images arrived, and
                // only now is _art set so the word can be chosen.
                updatePlaying();
                setReadyState(ReadyState.READY);
            }
        }, overlay.playImageUri, overlay.pauseImageUri);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Listens only while attached, and refreshes at once because playback may have changed
        // while detached.
        _mediaManager.getPlayingChangedSignal().add(_playingChangedHandler);
        updatePlaying();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        _mediaManager.getPlayingChangedSignal().remove(_playingChangedHandler);
    }

    /**
     * Both the playing-changed handler and the decode callback call this, and it touches the view,
     * so the work is posted through runOnUiThread.
     */
    private void updatePlaying() {
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean playing = _mediaManager.isPlaying(_soundKey);
                _view.setActivated(playing);
                if (_art != null) {
                    // The word shows only when the image for the current state is missing: while
                    // playing with a null pause image, the pause word shows. Before decoding, _art
                    // is null and the text is left as it is.
                    boolean placeholder = _art[playing ? 1 : 0] == null;
                    _view.setText(placeholder ? _view.getContext().getString(playing ? R.string.overlays_pause : R.string.overlays_play) : null);
                }
            }
        });
    }

    /**
     * The factory's audio notification, naming the article and the sound's file.
     */
    private android.app.Notification notification(Context context, Article article, AudioOverlay overlay) {
        // The shared factory is not handed to this view, nor can the graph give it here (it is no
        // entry point); building the notification uses none of its services, so a plain one serves.
        OverlayFactory factory = new OverlayFactory();
        RemoteViews views = factory.getViewForAudioNotification();
        views.setTextViewText(R.id.audio_notification_title, article.getTitle());
        // The body text is the url's last path segment; a url ending in /audio/track.mp3 shows
        // track.mp3.
        views.setTextViewText(R.id.audio_notification_text, android.net.Uri.parse(overlay.url).getLastPathSegment());
        // Ongoing, so the user cannot swipe the notification away while it stands.
        return factory.getBuilderForAudioNotification(context)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContent(views)
                .setOngoing(true)
                .getNotification();
    }
}
