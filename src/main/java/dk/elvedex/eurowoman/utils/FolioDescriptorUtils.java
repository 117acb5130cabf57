package dk.elvedex.eurowoman.utils;

import dk.elvedex.eurowoman.foliomodel.SupportedOrientations;
import dk.elvedex.eurowoman.library.model.LibraryModel;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.model.vo.FolioDescriptor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What a catalogue entry means for this library.
 */
@Singleton
public class FolioDescriptorUtils {
    @Inject LibraryModel _libraryModel;

    @Inject
    public FolioDescriptorUtils() {
    }

    public boolean isStage(FolioDescriptor descriptor) {
        return descriptor.subpath != null && !descriptor.subpath.isEmpty();
    }

    /**
     * True when the library already holds this rendition ready to read.
     */
    public boolean isViewable(FolioDescriptor descriptor) {
        Folio folio = _libraryModel.getFolios().get(descriptor.id);
        return folio != null && folio.isViewable();
    }

    /**
     * From the entry's orientation: "portrait", "landscape", or anything else for both.
     */
    public SupportedOrientations evaluateSupportedOrientations(FolioDescriptor descriptor) {
        if ("portrait".equalsIgnoreCase(descriptor.orientation)) {
            return SupportedOrientations.PORTRAIT_ONLY;
        } else if ("landscape".equalsIgnoreCase(descriptor.orientation)) {
            return SupportedOrientations.LANDSCAPE_ONLY;
        }
        return SupportedOrientations.BOTH;
    }
}
