/*
 * Hands out OrmLite DAOs for the persisted classes, each with a String id, through the injected
 * database helper.
 */
package dk.elvedex.eurowoman.persistence;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands out the DAOs of the persisted classes.
 */
@Singleton
public class PersistenceManager {
    /**
     * Set by field injection after construction, so getDao works only on an injected instance.
     */
    @Inject ApplicationOpenHelper _openHelper;

    @Inject
    public PersistenceManager() {
    }

    public <T> Dao<T, String> getDao(Class<T> type) throws SQLException {
        return _openHelper.getDao(type);
    }
}
