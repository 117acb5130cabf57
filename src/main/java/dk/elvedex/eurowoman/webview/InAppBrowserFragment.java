package dk.elvedex.eurowoman.webview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view of the url its activity was started with (the intent's data). Links inside stay in
 * it; back goes back in its history while it has one. The history outlives the fragment's view.
 */
public class InAppBrowserFragment extends Fragment {
    private final Bundle _webViewState = new Bundle();
    private WebView _webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _webView = new WebView(getActivity());
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.setWebViewClient(new WebViewClient());
        if (_webView.restoreState(_webViewState) == null) {
            _webView.loadUrl(getActivity().getIntent().getDataString());
        }
        return _webView;
    }

    /**
     * Goes back in the page's history; false when it has none.
     */
    public boolean goBack() {
        if (!_webView.canGoBack()) {
            return false;
        }
        _webView.goBack();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _webView.saveState(_webViewState);
    }
}
