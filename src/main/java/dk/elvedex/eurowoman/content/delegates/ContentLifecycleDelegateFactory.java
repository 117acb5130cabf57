package dk.elvedex.eurowoman.content.delegates;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class ContentLifecycleDelegateFactory {
}
