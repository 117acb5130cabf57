package dk.elvedex.eurowoman.model;

import dk.elvedex.eurowoman.model.vo.FolioDescriptor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the library's folios from catalogue entries.
 */
@Singleton
public class FolioFactory {
    @Inject
    public FolioFactory() {
    }

    /**
     * A catalogue folio, not installed; the library keeps it while the server lists it.
     */
    public Folio createFolio(FolioDescriptor descriptor) {
        Folio folio = new Folio(descriptor.id);
        folio._title = descriptor.title;
        folio._description = descriptor.description;
        folio._version = descriptor.version;
        folio._publicationDate = descriptor.date;
        folio._previewImageUrl = descriptor.previewUrl;
        folio._archiveUrl = descriptor.archiveUrl;
        folio._shouldPersist = true;
        return folio;
    }
}
