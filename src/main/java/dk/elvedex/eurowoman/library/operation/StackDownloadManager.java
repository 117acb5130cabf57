/*
 * Holds waiting downloads on a last-in-first-out deque and runs at most one at a time. Each
 * download it starts gets a one-shot removed-signal handler that clears the running slot and
 * starts the next. All three methods synchronize on the manager, so an enqueue and the finished
 * handler, which runs on the executor's thread, cannot interleave.
 */
package dk.elvedex.eurowoman.library.operation;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.utils.concurrent.BackgroundExecutor;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Of the waiting downloads, the one asked for last starts next, when the running one is removed.
 */
public class StackDownloadManager implements DownloadManager {
    private final MainApplication _application;
    private final Deque<FolioDownload> _waiting = new ArrayDeque<FolioDownload>();
    private FolioDownload _running;
    private final Signal.Handler<Operation<Void>> _removedHandler = new Signal.Handler<Operation<Void>>() {
        @Override
        public void onDispatch(Operation<Void> operation) {
            finished();
        }
    };

    public StackDownloadManager(MainApplication application) {
        _application = application;
    }

    @Override
    public synchronized void enqueue(FolioDownload download) {
        // push and pop both work at the head of the deque. If A is running and B then C are
        // enqueued, C starts when A ends, and B starts after C.
        _waiting.push(download);
        startNext();
    }

    private synchronized void finished() {
        _running = null;
        startNext();
    }

    private synchronized void startNext() {
        // This is a loop so that a download refused with DoubleStartException is skipped and the
        // next waiting one is tried.
        while (_running == null && !_waiting.isEmpty()) {
            FolioDownload download = _waiting.pop();
            // The handler is attached before start, so even a download that finishes at once
            // cannot fire its removed signal unheard.
            download.getRemovedSignal().addOnce(_removedHandler);
            try {
                download.start(_application.getApplicationGraph().get(BackgroundExecutor.class));
                _running = download;
            } catch (Operation.DoubleStartException e) {
                // Detaching the handler stops a removed signal from an earlier start of this
                // download from clearing the running slot of another download.
                download.getRemovedSignal().remove(_removedHandler);
                DpsLog.w(DpsLogCategory.OPERATION, e, "%s was started before", download);
            }
        }
    }
}
