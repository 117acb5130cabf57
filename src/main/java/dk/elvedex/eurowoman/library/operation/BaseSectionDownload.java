package dk.elvedex.eurowoman.library.operation;

import dk.elvedex.eurowoman.utils.StorageUtils;

import javax.inject.Inject;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class BaseSectionDownload {
    @Inject static StorageUtils _storageUtils;
}
