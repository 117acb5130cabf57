package dk.elvedex.eurowoman.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.utils.Version;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Mediator and base class for JS APIs
 */
public class JsApiMediator {

    /** Size of chunks messages are split to */
    public static int MESSAGE_CHUNK_SIZE = 1048576;

    /** Thread service */
    @Inject
    ThreadUtils _threadUtils;

    /** Map of services exposed through this mediator */
    protected Map<String, JsApiService> _services = new LinkedHashMap<String, JsApiService>();

    /** Location of transmission bridge on HTML page */
    private String _bridgeLocation = null;

    /** API version */
    private Version _apiVersion = null;

    /** API id */
    private String _apiId = null;

    /** Indicates if JS API can parse input in parts */
    private Boolean _canSendPartialInput = null;

    /** WebView representing page that uses the Bridge */
    private WebView _webView = null;

    /**
     * Initialized the Bridge
     * @param webView WebView representing page that uses the Bridge
     */
    public JsApiMediator(WebView webView) {
        _webView = webView;
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    /**
     * Receives and parses outgoing JSON data
     * @param json The data in JSON format (either single object or array)
     */
    @JavascriptInterface
    public void out(String json) {
        try {
            Object nextValue = new JSONTokener(json).nextValue();

            if (nextValue instanceof JSONArray) {
                JSONArray array = (JSONArray)nextValue;
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    processJson(array.getJSONObject(i));
                }
            } else if (nextValue instanceof JSONObject) {
                processJson((JSONObject)nextValue);
            }

        } catch (JSONException je) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", json);
        }
    }

    /**
     * Send update to JavaScript interface
     * @param update JSON structure containing update
     * @param objectPath Path to parent objects (i.e. folioMap['1234'].id)
     */
    public void sendJsonUpdate(JSONObject update, String objectPath) {
        try {
            /* Add path to update */
            update.put("path", objectPath);

            /* Send off to bridge */
            JSONArray array = new JSONArray();
            array.put(update);

            sendToBridge(array, "_update");

        } catch (JSONException e) {
           DpsLog.e(DpsLogCategory.JS_BRIDGE,  e);
        }
    }

    /**
     * Get JS API identifier for ready event
     * @return The identifier string representing a JS_API ready event
     */
    protected String getJsApiReadyEventType() {
        return "";
    }

    /**
     * Get JS API identifier for actions event
     * @return The identifier string representing a JS_API actions event
     */
    protected String getJsApiActionsEventType() {
        return "";
    }

    /**
     * Initialize all JS API services
     */
    private void initializeServices() {
        /* Get data for all services to be initialized */
        JSONArray initData = new JSONArray();

        for (JsApiService service : _services.values()) {
            JSONObject serviceData = service.activate(this);
            if (serviceData != null) {
                initData.put(serviceData);
            }
        }

        /* Send over bridge */
        sendToBridge(initData, "_initialize");
    }

    /**
     * Attempts to discern the action needed from a JSON object
     * @param json The JSON object to parse and process
     * @throws JSONException
     */
    private void processJson(JSONObject json) throws JSONException {
        JSONObject event = json.getJSONObject("event");

        /* Get event type */
        String eventType = event.getString("type");

        if (eventType.equals("BridgeInitialized")) {
            _bridgeLocation = event.getString("bridgeLocation");
        } else if (eventType.equals(this.getJsApiReadyEventType())) {
            _apiVersion = Version.fromString(event.getString("version"));
            _apiId = event.getString("id");
            DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s",this.getJsApiReadyEventType(), _apiVersion, _apiId);
            this.initializeServices();
        } else if (eventType.equals(this.getJsApiActionsEventType())) {
            JSONArray actions = event.getJSONArray("actions");

            int count = actions.length();
            for (int i = 0; i < count; i++) {
                /* Get action */
                JsApiAction action = new JsApiAction(actions.getJSONObject(i));

                /* Dispatch action */
                if (_services.containsKey(action.getDestination())) {
                    JsApiService service = _services.get(action.getDestination());
                    service.processAction(action);
                }
            }
        }
    }

    /**
     * @return Indication of whether JS API can handle chunked input
     */
    private boolean canSendPartialInput() {
        if (_canSendPartialInput == null) {

            /* API version 1.0 does not support chunked input */
            _canSendPartialInput = _apiVersion.compareTo(new Version(1, 0)) > 0;
        }

        return _canSendPartialInput;
    }

    /**
     * Sends data to JS API through the bridge
     * @param data The data to send
     * @param method Name of the bridge input method
     */
    private void sendToBridge(JSONArray data, final String method) {

        final String messageString = data.toString();

        /* Check if we need to chunk data */
        if (canSendPartialInput() && messageString.length() > MESSAGE_CHUNK_SIZE) {
        }

        _threadUtils.runOnUiThread(new Runnable() {
            public void run() {
                _webView.loadUrl(String.format(Locale.US, "javascript:%s.input(%s,'%s')", _bridgeLocation, messageString, method));
            }
        });
    }

    public String getId() {
        return _apiId;
    }
}
