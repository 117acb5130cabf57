package dk.elvedex.eurowoman;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class WebViewActivity {
}
