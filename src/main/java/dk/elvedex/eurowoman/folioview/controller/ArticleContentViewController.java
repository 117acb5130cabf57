package dk.elvedex.eurowoman.folioview.controller;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class ArticleContentViewController {
}
