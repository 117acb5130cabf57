package dk.elvedex.eurowoman.library.operation;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class ArticleParse {
}
