package dk.elvedex.eurowoman.jsapi;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class FolioDataApi {
}
