/*
 * Opens the app's SQLite database through OrmLite and builds its schema from the table configs in
 * a raw resource, not from annotations read at run time. Creation and upgrade both run
 * createTables, which only adds missing tables, so a version change never alters or drops an
 * existing table. UpgradeHelper also calls createTables directly after opening the database.
 */
package dk.elvedex.eurowoman.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.DatabaseTableConfigLoader;
import com.j256.ormlite.table.TableUtils;

import dk.elvedex.eurowoman.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.List;

/**
 * The app's database. Its tables are those of res/raw/ormlite_config.txt, which
 * ViewerDatabaseConfigUtil writes.
 */
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper {
    public static final String DATABASE_NAME = "viewer.db";
    public static final int DATABASE_VERSION = 1;

    private final Context _context;

    public ApplicationOpenHelper(Context context) {
        // Passing the config resource lets OrmLite build DAOs from the same file the tables come
        // from.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
        _context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only tables that are still absent are added; an existing table keeps its columns and
        // rows, whatever the versions.
        createTables();
    }

    /**
     * Creates each configured table that does not exist yet; existing tables keep their rows.
     */
    public void createTables() {
        try {
            // The resource is read again on each call and decoded as UTF-8.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    _context.getResources().openRawResource(R.raw.ormlite_config), "UTF-8"));
            try {
                List<DatabaseTableConfig<?>> configs = DatabaseTableConfigLoader.loadDatabaseConfigFromReader(reader);
                for (DatabaseTableConfig<?> config : configs) {
                    TableUtils.createTableIfNotExists(getConnectionSource(), config);
                }
            } finally {
                reader.close();
            }
        } catch (SQLException | IOException e) {
            // Any SQL or read failure becomes unchecked, so onCreate and onUpgrade, which declare
            // no checked exceptions, still fail instead of going on with a partial schema.
            throw new IllegalStateException("Can't create the database tables", e);
        }
    }
}
