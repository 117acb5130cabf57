package dk.elvedex.eurowoman.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;

/**
 * Keeps the links of the app's pages in their web view, and logs the pages that fail to load.
 */
public class DpsWebViewClient extends WebViewClient {
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        DpsLog.w(DpsLogCategory.HTML, "Can't load %s: %s", failingUrl, description);
    }
}
