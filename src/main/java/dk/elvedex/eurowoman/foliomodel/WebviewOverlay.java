package dk.elvedex.eurowoman.foliomodel;

/**
 * A web page; a url without a scheme is a file of the folio.
 */
public class WebviewOverlay extends Overlay {
    public String url;

    public WebviewOverlay(String id) {
        super(id);
    }
}
