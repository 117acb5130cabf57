/*
 * Loads the overlay's url, resolved against the article by MediaUtils, into a WebView. The view
 * reports PARTIALLY_READY until the WebViewClient's page-finished callback moves it to READY.
 */
package dk.elvedex.eurowoman.content.overlays.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dk.elvedex.eurowoman.content.delegates.IContentLifecycle.ReadyState;
import dk.elvedex.eurowoman.content.overlays.BaseOverlayView;
import dk.elvedex.eurowoman.content.overlays.IOverlayDataStore;
import dk.elvedex.eurowoman.foliomodel.WebviewOverlay;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.utils.ActivityLifecycleService;
import dk.elvedex.eurowoman.utils.MediaUtils;

/**
 * A web view of the overlay's url; links inside stay in it. Partially ready while the page loads,
 * ready once it has loaded.
 */
public class WebOverlayView extends BaseOverlayView {
    public WebOverlayView(Context context, Article article, WebviewOverlay overlay, IOverlayDataStore dataStore,
                          ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory) {
        super(overlay, signalFactory);
        WebView view = new WebView(context);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setAllowFileAccess(true);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // This fires for each page that finishes, including pages reached by links inside
                // the view, so READY is set again after every navigation.
                setReadyState(ReadyState.READY);
            }
        });
        setView(view);
        // The state is set before loadUrl starts the load, so only the page-finished callback
        // moves it on.
        setReadyState(ReadyState.PARTIALLY_READY);
        view.loadUrl(MediaUtils.resolve(article, overlay.url).toString());
    }
}
