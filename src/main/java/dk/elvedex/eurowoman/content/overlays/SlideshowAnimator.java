package dk.elvedex.eurowoman.content.overlays;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class SlideshowAnimator {
}
