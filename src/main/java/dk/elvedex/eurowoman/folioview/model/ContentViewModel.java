package dk.elvedex.eurowoman.folioview.model;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class ContentViewModel {
}
