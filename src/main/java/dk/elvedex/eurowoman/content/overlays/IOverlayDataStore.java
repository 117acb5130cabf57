package dk.elvedex.eurowoman.content.overlays;

import dk.elvedex.eurowoman.foliomodel.Overlay;

/**
 * Keeps what an overlay's view must remember when the view is built again (after a rotation, or
 * when its article comes back into view), such as the current state of a multi-state overlay.
 */
public interface IOverlayDataStore {
    /**
     * Null when nothing was stored for the overlay.
     */
    Object getOverlayData(Overlay overlay);

    void setOverlayData(Overlay overlay, Object data);
}
