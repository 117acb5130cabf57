package dk.elvedex.eurowoman.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dk.elvedex.eurowoman.MainApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Returns {@link SharedPreferences} instance used for persisting user settings.
 * <p/>
 * Use the provided methods instead of using {@link PreferenceManager} and or {@link MainApplication#getAppContext()}
 * directly.
 */
@Singleton
public class SharedPreferencesFactory
{

    @Inject
    public SharedPreferencesFactory()
    {
    }

    public SharedPreferences getSharedPreferences(String name, int mode)
    {
        // Uses the application context, so the preferences are not tied to any activity lifetime.
        return MainApplication.getAppContext().getSharedPreferences(name, mode);
    }

    public SharedPreferences getDefaultSharedPreferencesFromPreferenceManager()
    {
        // Returns the app-wide default preferences file rather than a named one.
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext());
    }
}
