package dk.elvedex.eurowoman.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Moves work onto the main (UI) thread.
 */
@Singleton
public class ThreadUtils {
    private final Handler _handler = new Handler(Looper.getMainLooper());

    @Inject
    public ThreadUtils() {
    }

    /**
     * Daemon threads named "name-1", "name-2", ...
     */
    public static ThreadFactory getNamedThreadFactory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once on the main thread, else posts it there.
     */
    public void runOnUiThread(Runnable runnable) {
        postOnUiThread(runnable, 0L, true);
    }

    /**
     * Posts the runnable to the main thread after delayMillis. With runNowIfOnUiThread and no
     * delay, a call from the main thread runs it at once.
     */
    public void postOnUiThread(Runnable runnable, long delayMillis, boolean runNowIfOnUiThread) {
        if (runNowIfOnUiThread && delayMillis <= 0 && isMainThread()) {
            runnable.run();
        } else {
            _handler.postDelayed(runnable, delayMillis);
        }
    }

    public void removeCallbacks(Runnable runnable) {
        _handler.removeCallbacks(runnable);
    }
}
