package dk.elvedex.eurowoman.webview;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class DpsWebViewGestureListener {
}
