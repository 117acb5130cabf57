package dk.elvedex.eurowoman.analytics.overlays;

import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.foliomodel.Overlay;

/**
 * Records what the reader does with one overlay, in the log.
 */
public class OverlayTracker {
    private final Overlay _overlay;
    private boolean _ownTrackingEnabled = true;

    public OverlayTracker(Overlay overlay) {
        _overlay = overlay;
    }

    /**
     * Off for an overlay whose events another part records, such as a hyperlink's through its link.
     */
    public void setOwnTrackingEnabled(boolean enabled) {
        _ownTrackingEnabled = enabled;
    }

    public void track(String event) {
        if (_ownTrackingEnabled) {
            DpsLog.i(DpsLogCategory.OVERLAYS, "Overlay %s: %s", _overlay.id, event);
        }
    }
}
