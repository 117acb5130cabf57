package dk.elvedex.eurowoman.jsapi;

import com.google.common.base.Strings;

import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public abstract class JsApiService {

    /** Indication of whether service is active */
    protected boolean _active = false;

    /** Mediators servicing API */
    protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<JsApiMediator>();

	/**
	 * Get JSON structure for Service initialization
	 * @return JSON structure containing Service initialization data
	 */
    protected abstract JSONObject getInitJson();

    /**
     * Initialize service and return data for initialization.
     * @return The JSON data structure containing basic initialization data.
     */
    public JSONObject onActivate() {
    	return getInitJson();
    }

    /**
     * Initialize service and get initialization data
     * @param mediator Mediator to activate service on
     * @return The JSON data structure containing basic initialization data
     */
    public JSONObject activate(JsApiMediator mediator) {
    	_mediators.add(mediator);

        JSONObject result = null;

        if (!_active) {
            _active = true;
            result = this.onActivate();
        } else {
            result = this.getInitJson();
        }

        return result;
    }

    /**
     * Returns name of Service
     */
    public abstract String getName();

    /**
     * Processes an action
     * @param action Action from Library API
     */
    public void processAction(JsApiAction action) {
        /* Dispatch action to appropriate method */
        if (action.action.equals("add")) {
            this.add(action);
        } else if (action.action.equals("call")) {
            this.call(action);
        } else {
        	DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
        }
    }

    /**
     * Handle add action
     * @param action action from Library API
     */
    protected void add(JsApiAction action) {

    }

    /**
     * Handles call action
     * @param action action from Library API
     */
    protected void call(JsApiAction action) {

    }

    /**
     * Send update on this object to mediator
     * @param update JSON structure containing update
     */
    protected void sendUpdate(JSONObject update) {
        this.sendUpdate(update, null);
    }

    /**
     * Send update on this object to mediator
     * @param update JSON structure containing update
     * @param path Path pointing to JSON node that was updated
     */
    protected void sendUpdate(JSONObject update, String path) {
    	if (_active) {
	        /* Begin with immutable part of path (i.e. service name) */
	        String fullPath = getName();
	
	        /* Append actual path */
	        if (!Strings.isNullOrEmpty(path)) {
	            fullPath += "." + path;
	        }
	
	        for (JsApiMediator mediator : _mediators) {
	            mediator.sendJsonUpdate(update, fullPath);
	        }
    	}
    }
}
