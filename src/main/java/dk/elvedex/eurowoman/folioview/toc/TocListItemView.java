package dk.elvedex.eurowoman.folioview.toc;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class TocListItemView {
}
