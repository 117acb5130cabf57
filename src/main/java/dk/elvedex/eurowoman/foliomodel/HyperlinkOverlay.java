package dk.elvedex.eurowoman.foliomodel;

/**
 * A tappable area that opens a link; the state images are optional.
 */
public class HyperlinkOverlay extends Overlay {
    public String uri;
    public boolean requestNavigationConfirmation;
    public boolean openInApplication;
    public String upStateAssetUri;
    public String downStateAssetUri;

    public HyperlinkOverlay(String id) {
        super(id);
    }
}
