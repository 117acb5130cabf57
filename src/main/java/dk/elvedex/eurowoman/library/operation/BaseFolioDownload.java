package dk.elvedex.eurowoman.library.operation;

import dk.elvedex.eurowoman.utils.StorageUtils;

import javax.inject.Inject;

/**
 * A download that installs a folio's content into the current storage location.
 */
public abstract class BaseFolioDownload extends Operation<Void> {
    @Inject static StorageUtils _storageUtils;

    protected BaseFolioDownload() {
    }

    protected BaseFolioDownload(OperationOwner owner) {
        super(owner);
    }
}
