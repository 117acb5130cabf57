package dk.elvedex.eurowoman.foliomodel;

/**
 * A frame scrolling an image larger than its bounds, vertically unless horizontal is set.
 */
public class ScrollableFrameOverlay extends Overlay {
    public String imageUri;
    public boolean horizontal;

    public ScrollableFrameOverlay(String id) {
        super(id);
    }
}
