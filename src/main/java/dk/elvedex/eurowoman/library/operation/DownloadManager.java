package dk.elvedex.eurowoman.library.operation;

/**
 * Runs the folio downloads it is given, one at a time.
 */
public interface DownloadManager {
    void enqueue(FolioDownload download);
}
