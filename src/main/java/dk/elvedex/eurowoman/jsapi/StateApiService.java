package dk.elvedex.eurowoman.jsapi;

import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.model.PropertyChange;
import dk.elvedex.eurowoman.signal.Signal;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the services that show the page a state: {"path": name, "update": state} to begin with,
 * then {"update": state} at the service's path whenever it changes.
 */
public abstract class StateApiService extends JsApiService {
    /**
     * The state as the page sees it: property names and values.
     */
    protected abstract JSONObject getState() throws JSONException;

    @Override
    protected JSONObject getInitJson() {
        try {
            return new JSONObject().put("path", getName()).put("update", getState());
        } catch (JSONException je) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, je);
            return null;
        }
    }

    protected void sendState() {
        try {
            sendUpdate(new JSONObject().put("update", getState()));
        } catch (JSONException je) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, je);
        }
    }

    /**
     * Sends the state each time the signal reports a change of the property.
     */
    protected <T> void sendStateOn(Signal<List<PropertyChange<T>>> signal, final String property) {
        signal.add(new Signal.Handler<List<PropertyChange<T>>>() {
            @Override
            public void onDispatch(List<PropertyChange<T>> changes) {
                for (PropertyChange<T> change : changes) {
                    if (change.getPropertyName().equals(property)) {
                        sendState();
                        return;
                    }
                }
            }
        });
    }
}
