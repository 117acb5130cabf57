package dk.elvedex.eurowoman.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.utils.SharedPreferencesFactory;

import javax.inject.Inject;

/**
 * Brings the database up to the running viewer version once per version.
 */
public class UpgradeHelper {
    static final String PREFERENCES_NAME = "viewer";
    static final String KEY_VIEWER_VERSION = "viewerVersion";

    @Inject ApplicationOpenHelper _openHelper;
    @Inject SharedPreferencesFactory _sharedPreferencesFactory;

    @Inject
    public UpgradeHelper() {
    }

    /**
     * With another (or no) version stored, opens the database, which creates it on the first
     * start, adds the tables this version has, and stores the version. With the version current,
     * the database is left as it is.
     */
    public void upgradeViewer() {
        SharedPreferences preferences = _sharedPreferencesFactory.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String current = MainApplication.VIEWER_VERSION.toString();
        String stored = preferences.getString(KEY_VIEWER_VERSION, null);
        if (!current.equals(stored)) {
            DpsLog.i(DpsLogCategory.DATABASE, "Upgrading the viewer from %s to %s", stored, current);
            _openHelper.getWritableDatabase();
            _openHelper.createTables();
            preferences.edit().putString(KEY_VIEWER_VERSION, current).commit();
        }
    }
}
