package dk.elvedex.eurowoman.foliomodel;

/**
 * Moves the multi-state overlay with the target id by step states (negative goes back).
 */
public class GoToStateAction extends OverlayAction {
    public final String targetId;
    public final int step;

    public GoToStateAction(String targetId, int step) {
        this.targetId = targetId;
        this.step = step;
    }
}
