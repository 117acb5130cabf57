package dk.elvedex.eurowoman.utils.factories;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class ScrollerFactory {
}
