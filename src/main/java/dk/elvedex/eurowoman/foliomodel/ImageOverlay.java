package dk.elvedex.eurowoman.foliomodel;

/**
 * An image per orientation, with an optional thumbnail shown while it loads.
 */
public class ImageOverlay extends Overlay {
    public Asset portraitAsset;
    public Asset landscapeAsset;
    public Asset portraitPdfThumbnail;
    public Asset landscapePdfThumbnail;

    public ImageOverlay(String id) {
        super(id);
    }
}
