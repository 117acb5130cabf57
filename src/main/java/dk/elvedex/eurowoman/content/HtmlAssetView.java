/*
 * Builds a web view for an HTML asset and reports its load as content readiness. The asset path is
 * resolved against the folio the injected view model reports as current. An optional anchor is
 * appended as a URL fragment, and the page-finished callback sets READY. Injection must come first
 * in the constructor because the URL is built from the injected model.
 */
package dk.elvedex.eurowoman.content;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.content.delegates.ContentLifecycleDelegate;
import dk.elvedex.eurowoman.content.delegates.IContentLifecycle;
import dk.elvedex.eurowoman.foliomodel.HtmlAsset;
import dk.elvedex.eurowoman.folioview.controller.FolioViewUtils;
import dk.elvedex.eurowoman.folioview.model.FolioViewModel;
import dk.elvedex.eurowoman.jsapi.ReadingApiMediator;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.utils.ActivityLifecycleService;
import dk.elvedex.eurowoman.webview.DpsAbstractWebView;

import javax.inject.Inject;

/**
 * A web view of an HTML file of the current folio, at the named anchor; READY once loaded.
 * Trusted content reaches the reading API through the app's bridge object, as the HTML library
 * page does.
 */
public class HtmlAssetView implements IContent {
    @Inject
    FolioViewModel _folioViewModel;

    private final WebView _webView;
    private final ContentLifecycleDelegate _lifecycleDelegate;

    public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType type, String anchor, boolean trusted, SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService) {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);
        _webView = new WebView(context);
        // Scripts and file URLs are enabled for every asset; only the bridge depends on trusted.
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setAllowFileAccess(true);
        if (trusted) {
            // Registered before the first load, so the page's scripts can find the object under
            // the bridge name.
            _webView.addJavascriptInterface(new ReadingApiMediator(_webView), DpsAbstractWebView.JS_BRIDGE_NAME);
        }
        _webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Called for each finished load, which may include a load that ended in an error.
                // Nothing here sets the state back afterwards.
                _lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
            }
        });
        String url = FolioViewUtils.getAssetUri(_folioViewModel.getCurrentFolio(), asset.uri).toString();
        // Example: for a url ending in index.html and the anchor intro, the view loads the url
        // with #intro appended; a null anchor loads the bare url.
        _webView.loadUrl(anchor == null ? url : url + "#" + anchor);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }

    @Override
    public View getView() {
        return _webView;
    }
}
