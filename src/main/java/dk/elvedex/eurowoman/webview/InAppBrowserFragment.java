package dk.elvedex.eurowoman.webview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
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
        _webView = new WebView(getActivity()) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || !canGoBack()) {
                    return super.dispatchKeyEvent(event);
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    goBack();
                }
                return true;
            }
        };
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.setWebViewClient(new WebViewClient());
        if (_webView.restoreState(_webViewState) == null) {
            _webView.loadUrl(getActivity().getIntent().getDataString());
        }
        return _webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _webView.saveState(_webViewState);
    }
}
