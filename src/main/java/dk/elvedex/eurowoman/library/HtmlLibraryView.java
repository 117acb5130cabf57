/*
 * A web view that injects its dependencies, gives page scripts a LibraryApiMediator under the
 * shared bridge name, and loads the library page at the URL that AssetUtils returns.
 */
package dk.elvedex.eurowoman.library;

import android.content.Context;
import android.util.AttributeSet;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.jsapi.LibraryApiMediator;
import dk.elvedex.eurowoman.utils.AssetUtils;
import dk.elvedex.eurowoman.webview.DpsAbstractWebView;

import javax.inject.Inject;

/**
 * The publisher's HTML library page, with the library bridge as its JavaScript interface.
 */
public class HtmlLibraryView extends DpsAbstractWebView {
    @Inject
    AssetUtils _assetUtils;

    public HtmlLibraryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MainApplication.getApplication().getApplicationGraph().inject(this);
        // The interface is added before loadUrl so the page's scripts can reach the bridge from
        // the first load.
        addJavascriptInterface(new LibraryApiMediator(this), JS_BRIDGE_NAME);
        loadUrl(_assetUtils.getHtmlLibraryUrl());
    }
}
