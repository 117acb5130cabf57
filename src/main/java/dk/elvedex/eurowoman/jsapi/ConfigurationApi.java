/*
 * Gives a page, as configurationService, the app's package name and viewer version as a fixed
 * state. It follows no signal and sends no updates of its own, so the page gets these values
 * through the initial state.
 */
package dk.elvedex.eurowoman.jsapi;

import dk.elvedex.eurowoman.MainApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app: its id and version.
 */
@Singleton
public class ConfigurationApi extends StateApiService {
    @Inject
    public ConfigurationApi() {
    }

    public String getName() {
        return "configurationService";
    }

    @Override
    protected JSONObject getState() throws JSONException {
        return new JSONObject()
                .put("applicationId", MainApplication.getAppContext().getPackageName())
                .put("applicationVersion", MainApplication.VIEWER_VERSION.toString());
    }
}
