package dk.elvedex.eurowoman.foliomodel;

/**
 * A video; a url without a scheme is a file of the folio.
 */
public class VideoOverlay extends Overlay {
    public String url;

    public VideoOverlay(String id) {
        super(id);
    }
}
