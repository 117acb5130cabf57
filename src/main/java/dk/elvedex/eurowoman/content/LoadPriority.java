package dk.elvedex.eurowoman.content;

/**
 * What a layer of content is to its page or overlay: the thumbnail shown first (background), the
 * content itself (foreground), or its sharp rendering at screen resolution (viewport).
 */
public class LoadPriority {
    public enum ContentType {
        TILE_BACKGROUND, TILE_FOREGROUND, TILE_VIEWPORT, OVERLAY, OVERLAY_BACKGROUND, OVERLAY_VIEWPORT
    }
}
