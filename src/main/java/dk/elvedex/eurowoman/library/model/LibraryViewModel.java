package dk.elvedex.eurowoman.library.model;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class LibraryViewModel {
}
