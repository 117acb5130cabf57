package dk.elvedex.eurowoman.folioview.view;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class ArticleInfoView {
}
