package dk.elvedex.eurowoman.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Base of the app's web views that run its pages: JavaScript on, links kept in the view.
 */
public abstract class DpsAbstractWebView extends WebView {
    /**
     * The name a page finds the app's bridge under: window.nativeBridge.out(json).
     */
    public static final String JS_BRIDGE_NAME = "nativeBridge";

    public DpsAbstractWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new DpsWebViewClient());
    }
}
