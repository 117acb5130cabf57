package dk.elvedex.eurowoman.foliomodel;

/**
 * An image larger than its bounds, dragged within them.
 */
public class ImagePanOverlay extends Overlay {
    public String imageUri;

    public ImagePanOverlay(String id) {
        super(id);
    }
}
