/*
 * Serves each folio's cover preview from a copy under the app's files directory, in "previews",
 * when a stored FolioPreviewRecord names the folio's current preview URL and the file exists, and
 * otherwise returns the remote URL. cache() queues at most one download per URL on the background
 * executor; the download writes the image file first and then records the URL under the folio's
 * id. The _requested set is shared by callers and executor threads, and a failed download drops
 * its URL again so that a later call can retry.
 */
package dk.elvedex.eurowoman.library.preview;

import android.net.Uri;

import com.google.common.io.ByteStreams;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.net.HttpUrlConnectionFactory;
import dk.elvedex.eurowoman.persistence.PersistenceManager;
import dk.elvedex.eurowoman.utils.FileUtils;
import dk.elvedex.eurowoman.utils.concurrent.BackgroundExecutor;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the folios' cover previews on the device, so the library shows them without the server.
 */
@Singleton
public class FolioPreviewProvider {
    @Inject PersistenceManager _persistenceManager;
    @Inject HttpUrlConnectionFactory _connectionFactory;
    @Inject FileUtils _fileUtils;
    @Inject BackgroundExecutor _executor;

    /**
     * Synchronized because callers add to it while executor threads remove from it; a URL stays in
     * it after a successful fetch, so that fetch is not repeated.
     */
    private final Set<String> _requested = Collections.synchronizedSet(new HashSet<String>());

    @Inject
    public FolioPreviewProvider() {
    }

    /**
     * The kept preview as a file URI, or the folio's preview URL while none is kept for it.
     */
    public String getPreviewUri(Folio folio) {
        File file = getFile(folio);
        try {
            FolioPreviewRecord record = _persistenceManager.getDao(FolioPreviewRecord.class).queryForId(folio.getId());
            // A changed preview URL no longer matches the record, so a stale file is ignored until
            // the new image replaces it.
            if (record != null && record._url.equals(folio.getPreviewImageUrl()) && file.isFile()) {
                return Uri.fromFile(file).toString();
            }
        } catch (SQLException e) {
            // A database failure is only logged and falls through to the remote URL.
            DpsLog.e(DpsLogCategory.DATABASE, e);
        }
        return folio.getPreviewImageUrl();
    }

    /**
     * Fetches the preview in the background unless it is kept already; each URL once a run.
     */
    public void cache(final Folio folio) {
        final String url = folio.getPreviewImageUrl();
        // Set.add returns false for a URL already requested, so repeated calls for the same folio
        // return here.
        if (url == null || !_requested.add(url)) {
            return;
        }
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                // getPreviewUri returns the URL itself only when no matching copy is kept; a file
                // URI means the preview is already stored.
                if (!url.equals(getPreviewUri(folio))) {
                    return;
                }
                try (InputStream stream = _connectionFactory.request(url, null).getInputStream()) {
                    File file = getFile(folio);
                    _fileUtils.ensureDirExists(file.getParentFile());
                    // The record is written only after the file, so a record is created only once
                    // its file has been written.
                    _fileUtils.write(ByteStreams.toByteArray(stream), file);
                    _persistenceManager.getDao(FolioPreviewRecord.class).createOrUpdate(new FolioPreviewRecord(folio.getId(), url));
                } catch (Exception e) {
                    // Removing the URL lets a later cache call for it try again.
                    _requested.remove(url);
                    DpsLog.w(DpsLogCategory.LIBRARY, e, "No preview for %s", folio.getId());
                }
            }
        });
    }

    private File getFile(Folio folio) {
        // The name comes from getLocalStorageId, which ContentImpl sets to the id unless a
        // subclass overrides it.
        return new File(new File(MainApplication.getAppContext().getFilesDir(), "previews"), folio.getLocalStorageId());
    }
}
