package dk.elvedex.eurowoman.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A button with an up and a down image per orientation; a tap runs its bindings.
 */
public class ButtonOverlay extends Overlay {
    public final List<OnEventOverlayBinding> bindings = new ArrayList<OnEventOverlayBinding>();
    public Asset portraitNormalAsset;
    public Asset landscapeNormalAsset;
    public Asset portraitDownAsset;
    public Asset landscapeDownAsset;

    public ButtonOverlay(String id) {
        super(id);
    }
}
