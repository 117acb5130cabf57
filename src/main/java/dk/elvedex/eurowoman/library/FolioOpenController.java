/*
 * Decides on each tap whether to open a folio in the reader or download it first. A synchronized
 * set of folio ids marks taps in progress, and an id leaves the set when that operation's
 * work-done signal fires. Downloads go to the DownloadManager, and view operations start directly
 * on the background executor. A successful download calls open again, and because FolioDownload
 * marks the folio viewable, that second call opens the reader.
 */
package dk.elvedex.eurowoman.library;

import android.app.Activity;

import dk.elvedex.eurowoman.R;
import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.library.operation.DownloadManager;
import dk.elvedex.eurowoman.library.operation.FolioDownload;
import dk.elvedex.eurowoman.library.operation.Operation;
import dk.elvedex.eurowoman.library.operation.OperationFactory;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.utils.concurrent.BackgroundExecutor;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What a tap on a cover does: a viewable folio opens in the reader; any other is downloaded
 * first. A tap on a folio already being opened is ignored.
 */
@Singleton
public class FolioOpenController {
    @Inject OperationFactory _operationFactory;
    @Inject DownloadManager _downloadManager;
    @Inject BackgroundExecutor _executor;

    /**
     * The set is synchronized because ids are removed in the completion handler, which runs on the
     * executor's thread rather than the caller's.
     */
    private final Set<String> _opening = Collections.synchronizedSet(new HashSet<String>());

    @Inject
    public FolioOpenController() {
    }

    public void open(final Activity activity, final Folio folio) {
        // add returns false when the id is already present, so a repeated tap on the same folio
        // returns here.
        if (!_opening.add(folio.getId())) {
            return;
        }
        final Operation<Void> operation = folio.isViewable()
                ? _operationFactory.createViewFolio(activity, folio)
                : _operationFactory.createFolioDownload(folio);
        operation.getWorkDoneSignal().addOnce(new Signal.Handler<Operation<Void>>() {
            @Override
            public void onDispatch(Operation<Void> done) {
                // The id is removed before the follow-up open below, so that call is not turned
                // away as a duplicate.
                _opening.remove(folio.getId());
                if (done.getThrowable() != null) {
                    // Any failed operation, download or view, ends in this toast and nothing more.
                    DpsLog.toast(DpsLogCategory.LIBRARY, activity.getString(R.string.library_open_failed, folio.getTitle()));
                } else if (done instanceof FolioDownload) {
                    open(activity, folio);
                }
            }
        });
        if (operation instanceof FolioDownload) {
            // Downloads are not started here; the manager starts them, possibly after other
            // downloads.
            _downloadManager.enqueue((FolioDownload) operation);
        } else {
            try {
                operation.start(_executor);
            } catch (Operation.DoubleStartException e) {
                DpsLog.e(DpsLogCategory.LIBRARY, e);
            }
        }
    }
}
