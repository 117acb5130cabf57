/*
 * Hands each runnable straight to the injected scheduled executor. That executor decides which
 * thread runs the work and when.
 */
package dk.elvedex.eurowoman.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs work off the main thread, on the application's scheduled executor.
 */
@Singleton
public class BackgroundExecutor implements Executor {
    private final ScheduledExecutorService _executor;

    @Inject
    public BackgroundExecutor(ScheduledExecutorService executor) {
        _executor = executor;
    }

    @Override
    public void execute(Runnable runnable) {
        // Only execute is used here, so the work runs without delay or scheduling.
        _executor.execute(runnable);
    }
}
