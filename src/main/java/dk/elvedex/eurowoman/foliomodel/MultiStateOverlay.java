package dk.elvedex.eurowoman.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of its states at a time; a slideshow steps through them by itself when autoplay is set.
 */
public class MultiStateOverlay extends Overlay {
    /**
     * The overlays of a state; their bounds are relative to the multi-state overlay.
     */
    public static class State extends Overlay {
        public final List<Overlay> overlays = new ArrayList<Overlay>();

        public State(String id) {
            super(id);
        }
    }

    public final List<State> states = new ArrayList<State>();
    public int initialStateIndex;
    public boolean autoplay;
    public long autoplayDelayMillis;
    /**
     * Stepping past the last state wraps to the first, and back from the first to the last.
     */
    public boolean loop;

    public MultiStateOverlay(String id) {
        super(id);
    }
}
