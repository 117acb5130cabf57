package dk.elvedex.eurowoman.foliomodel;

/**
 * The action an overlay runs on an event.
 */
public class OnEventOverlayBinding {
    public enum Type { CLICK }

    public final Type type;
    public OverlayAction action;

    public OnEventOverlayBinding(Type type) {
        this.type = type;
    }
}
