package dk.elvedex.eurowoman.content;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class MemoryManager {
}
