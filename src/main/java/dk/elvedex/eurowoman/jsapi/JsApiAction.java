package dk.elvedex.eurowoman.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action a page sends, e.g. {"action": "call", "path": "transactionService", "method": "update"}.
 * The path starts with the name of the service the action is for.
 */
public class JsApiAction {
    public final String action;
    private final String _path;
    private final String _method;

    public JsApiAction(JSONObject json) throws JSONException {
        action = json.getString("action");
        _path = json.getString("path");
        _method = json.optString("method");
    }

    /**
     * The name of the service the action is for: its path up to the first "." or "[".
     */
    public String getDestination() {
        return _path.split("[.\\[]", 2)[0];
    }

    public String getMethod() {
        return _method;
    }
}
