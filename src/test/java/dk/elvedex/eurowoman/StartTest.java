/*
 * Starts the app as the launcher would and checks the library screen and the stored viewer
 * version. It then checks that the viewer upgrade does its work only when the stored version
 * differs.
 */
package dk.elvedex.eurowoman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dk.elvedex.eurowoman.persistence.ApplicationOpenHelper;
import dk.elvedex.eurowoman.persistence.UpgradeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsTheLibrary() {
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(LibraryActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.library_container) instanceof NativeLibraryFragment);
        // Start records the running viewer version under viewerVersion in the viewer preferences,
        // the same key the upgrade test rewrites.
        assertEquals(MainApplication.VIEWER_VERSION.toString(),
                app.getSharedPreferences("viewer", Context.MODE_PRIVATE).getString("viewerVersion", null));
    }

    @Test
    public void upgradeRunsOncePerVersion() {
        SQLiteDatabase database = MainApplication.getApplication().getApplicationGraph().get(ApplicationOpenHelper.class).getWritableDatabase();
        // Dropping the section table gives a visible sign of whether an upgrade rebuilt the
        // database.
        database.execSQL("DROP TABLE section");
        UpgradeHelper upgradeHelper = MainApplication.getApplication().getApplicationGraph().get(UpgradeHelper.class);
        upgradeHelper.upgradeViewer();
        // With the stored version left as it is, the upgrade does nothing and the table stays
        // missing.
        assertFalse(hasTable(database, "section"));

        // A stored version other than the current one makes the next upgrade run and restore the
        // table.
        RuntimeEnvironment.getApplication().getSharedPreferences("viewer", Context.MODE_PRIVATE).edit().putString("viewerVersion", "32.3.0").commit();
        upgradeHelper.upgradeViewer();
        assertTrue(hasTable(database, "section"));
    }

    private static boolean hasTable(SQLiteDatabase database, String table) {
        // sqlite_master holds one row per named object, so the cursor has a first row only when
        // the table exists; try-with-resources closes the cursor.
        try (Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[] {table})) {
            return cursor.moveToFirst();
        }
    }
}
