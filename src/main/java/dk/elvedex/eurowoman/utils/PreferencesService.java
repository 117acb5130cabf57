package dk.elvedex.eurowoman.utils;

import android.content.SharedPreferences;

import dk.elvedex.eurowoman.MainApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The user's choices, in the default shared preferences, keyed by string resources.
 */
@Singleton
public class PreferencesService {
    @Inject SharedPreferencesFactory _sharedPreferencesFactory;

    @Inject
    public PreferencesService() {
    }

    /**
     * Null while nothing is stored under the key.
     */
    public Boolean getBoolean(int keyId) {
        SharedPreferences preferences = _sharedPreferencesFactory.getDefaultSharedPreferencesFromPreferenceManager();
        String key = MainApplication.getResourceString(keyId);
        return preferences.contains(key) ? preferences.getBoolean(key, false) : null;
    }

    public void setBoolean(int keyId, boolean value) {
        _sharedPreferencesFactory.getDefaultSharedPreferencesFromPreferenceManager().edit()
                .putBoolean(MainApplication.getResourceString(keyId), value).apply();
    }
}
