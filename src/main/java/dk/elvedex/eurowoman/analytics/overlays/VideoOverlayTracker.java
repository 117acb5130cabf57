package dk.elvedex.eurowoman.analytics.overlays;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class VideoOverlayTracker {
}
