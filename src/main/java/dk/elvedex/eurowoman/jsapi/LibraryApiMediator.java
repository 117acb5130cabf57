package dk.elvedex.eurowoman.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

public class LibraryApiMediator extends JsApiMediator {

    /** Authentication API service */
    @Inject
    AuthenticationApi _authenticationApi;

    /** Library API service */
    @Inject
    LibraryApi _libraryApi;

    /** Transaction API service */
    @Inject
    TransactionApi _transactionApi;

    /** Dialog API service */
    @Inject
    DialogApi _dialogApi;

    /** Device API service */
    @Inject
    DeviceApi _deviceApi;

    /** Settings API service */
    @Inject
    SettingsApi _settingsApi;

    /** Configuration API service */
    @Inject
    ConfigurationApi _configurationApi;

    /** Analytics API service */
    @Inject
    AnalyticsApi _analyticsApi;

    /**
     * Initialize library API mediator
     * @param webView WebView that is running the JS API
     */
    public LibraryApiMediator(WebView webView) {
        super(webView);

        /* Create collection of services */
        _services.put(_authenticationApi.getName(), _authenticationApi);
        _services.put(_libraryApi.getName(), _libraryApi);
        _services.put(_transactionApi.getName(), _transactionApi);
        _services.put(_dialogApi.getName(), _dialogApi);
        _services.put(_deviceApi.getName(), _deviceApi);
        _services.put(_configurationApi.getName(), _configurationApi);
        _services.put(_analyticsApi.getName(), _analyticsApi);
        _services.put(_settingsApi.getName(), _settingsApi);
    }

    /**
     * Get JS API identifier for ready event
     * @return The identifier string representing a JS_API ready event
     */
    @Override
    protected String getJsApiReadyEventType() {
        return "LibraryAPIReady";
    }

    /**
     * Get JS API identifier for actions event
     * @return The identifier string representing a JS_API actions event
     */
    @Override
    protected String getJsApiActionsEventType() {
        return "LibraryAPIActions";
    }

}
