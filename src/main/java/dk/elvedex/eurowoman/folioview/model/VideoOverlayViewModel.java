package dk.elvedex.eurowoman.folioview.model;

import dk.elvedex.eurowoman.foliomodel.VideoOverlay;
import dk.elvedex.eurowoman.model.Article;

/**
 * The state of a video overlay that outlives its view: where it was and whether it played.
 */
public class VideoOverlayViewModel {
    public final VideoOverlay overlay;
    public final Article article;
    public int position;
    public boolean playing;

    public VideoOverlayViewModel(VideoOverlay overlay, Article article) {
        this.overlay = overlay;
        this.article = article;
    }
}
