package dk.elvedex.eurowoman.foliomodel;

/**
 * A sound played and paused by a tap; the play and pause images are optional.
 */
public class AudioOverlay extends Overlay {
    public String url;
    public String playImageUri;
    public String pauseImageUri;

    public AudioOverlay(String id) {
        super(id);
    }
}
