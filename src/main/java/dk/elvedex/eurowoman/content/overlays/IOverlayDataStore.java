package dk.elvedex.eurowoman.content.overlays;

import dk.elvedex.eurowoman.foliomodel.Overlay;

/**
 * Keeps what an overlay's view must remember when the view is built again while the reader stays
 * open (when its article comes back into view), such as the current state of a multi-state
 * overlay. The store goes with its activity, so a rotation starts the overlays afresh.
 */
public interface IOverlayDataStore {
    /**
     * Null when nothing was stored for the overlay.
     */
    Object getOverlayData(Overlay overlay);

    void setOverlayData(Overlay overlay, Object data);
}
