package dk.elvedex.eurowoman.content;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Plays one sound at a time, with its notification shown while it plays. Each sound has an owner
 * (a key of the overlay that plays it, equal for each view of it); playing another owner's sound
 * ends the current one, and playing the paused owner's sound resumes it. Runs on the main thread.
 */
@Singleton
public class MediaPlaybackManager {
    private static final int NOTIFICATION_ID = 1;

    private final Context _context;
    private final SignalFactory.SignalImpl<Object> _playingChangedSignal;
    private MediaPlayer _player;
    private Object _owner;
    private boolean _prepared;
    private boolean _playing;

    @Inject
    public MediaPlaybackManager(Context context, SignalFactory signalFactory) {
        _context = context;
        _playingChangedSignal = signalFactory.createSignal();
    }

    public void play(Object owner, Uri uri, Notification notification) {
        if (!owner.equals(_owner)) {
            stop();
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(_context, uri);
            } catch (IOException e) {
                DpsLog.w(DpsLogCategory.OVERLAYS, e, "Cannot play %s", uri);
                player.release();
                return;
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer prepared) {
                    _prepared = true;
                    if (_playing) {
                        prepared.start();
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer completed) {
                    stop();
                }
            });
            player.prepareAsync();
            _player = player;
            _owner = owner;
        } else if (_prepared) {
            _player.start();
        }
        _playing = true;
        notificationManager().notify(NOTIFICATION_ID, notification);
        _playingChangedSignal.dispatch(_owner);
    }

    public void pause() {
        if (_playing) {
            if (_prepared) {
                _player.pause();
            }
            _playing = false;
            notificationManager().cancel(NOTIFICATION_ID);
            _playingChangedSignal.dispatch(_owner);
        }
    }

    public boolean isPlaying(Object owner) {
        return _playing && owner.equals(_owner);
    }

    /**
     * Dispatched with the current owner whenever a sound starts, pauses or ends.
     */
    public Signal<Object> getPlayingChangedSignal() {
        return _playingChangedSignal;
    }

    private void stop() {
        if (_player != null) {
            pause();
            _player.release();
            _player = null;
            _owner = null;
            _prepared = false;
        }
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
