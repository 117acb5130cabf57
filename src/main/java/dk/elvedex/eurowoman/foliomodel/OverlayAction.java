package dk.elvedex.eurowoman.foliomodel;

/**
 * What a binding does: open a link or step a multi-state overlay.
 */
public abstract class OverlayAction {
}
