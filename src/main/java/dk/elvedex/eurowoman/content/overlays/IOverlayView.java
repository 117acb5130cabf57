package dk.elvedex.eurowoman.content.overlays;

import dk.elvedex.eurowoman.content.IContent;
import dk.elvedex.eurowoman.foliomodel.Overlay;

/**
 * The view of one overlay.
 */
public interface IOverlayView extends IContent {
    Overlay getData();
}
