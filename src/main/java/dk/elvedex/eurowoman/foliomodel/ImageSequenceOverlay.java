package dk.elvedex.eurowoman.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Frames shown one at a time: a tap steps to the next; autoplay steps fps frames a second.
 */
public class ImageSequenceOverlay extends Overlay {
    public final List<String> frameUris = new ArrayList<String>();
    public boolean autoplay;
    public boolean loop;
    public int fps;

    public ImageSequenceOverlay(String id) {
        super(id);
    }
}
