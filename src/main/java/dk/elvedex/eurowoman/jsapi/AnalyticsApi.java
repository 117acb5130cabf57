/*
 * Tells a page, as analyticsService, whether the user allows usage tracking, which is read from a
 * boolean preference. Once the service is activated, it listens to the default shared preferences
 * and sends the state again whenever that one key changes. This lets the page see the choice as
 * soon as it is made, and JSON null is sent while the preference is unset.
 */
package dk.elvedex.eurowoman.jsapi;

import android.content.SharedPreferences;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.R;
import dk.elvedex.eurowoman.utils.PreferencesService;
import dk.elvedex.eurowoman.utils.SharedPreferencesFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's choice whether usage may be tracked: true, false, or null while not asked.
 */
@Singleton
public class AnalyticsApi extends StateApiService {
    private final PreferencesService _preferencesService;
    private final SharedPreferencesFactory _sharedPreferencesFactory;

    /** Held here, as the preferences hold their listeners only weakly. */
    private final SharedPreferences.OnSharedPreferenceChangeListener _choiceListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                    // Every preference change reaches this listener, but only the tracker key
                    // leads to an update, so changes to other settings send nothing to the page.
                    if (MainApplication.getResourceString(R.string.key_tracker_enabled).equals(key)) {
                        sendState();
                    }
                }
            };

    @Inject
    public AnalyticsApi(PreferencesService preferencesService, SharedPreferencesFactory sharedPreferencesFactory) {
        _preferencesService = preferencesService;
        _sharedPreferencesFactory = sharedPreferencesFactory;
    }

    public String getName() {
        return "analyticsService";
    }

    @Override
    public JSONObject onActivate() {
        // The listener is registered on activation, not in the constructor, so changes are
        // reported only once the service is active.
        _sharedPreferencesFactory.getDefaultSharedPreferencesFromPreferenceManager()
                .registerOnSharedPreferenceChangeListener(_choiceListener);
        return super.onActivate();
    }

    @Override
    protected JSONObject getState() throws JSONException {
        Boolean choice = _preferencesService.getBoolean(R.string.key_tracker_enabled);
        // JSONObject.NULL keeps the key present when the preference is unset. A plain null would
        // remove isTrackingEnabled, and the page would not see it at all.
        return new JSONObject().put("isTrackingEnabled", choice == null ? JSONObject.NULL : choice);
    }
}
