package dk.elvedex.eurowoman.persistence;

/**
 * Named only in ApplicationModule's injects list; nothing in the app calls it.
 */
public class ModelObjectCache {
}
