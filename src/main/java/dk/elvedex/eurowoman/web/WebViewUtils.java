package dk.elvedex.eurowoman.web;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class WebViewUtils {
}
