package dk.elvedex.eurowoman.model;

import com.j256.ormlite.table.DatabaseTable;

import dk.elvedex.eurowoman.persistence.PersistenceManager;

import javax.inject.Inject;

/**
 * A section of a folio; persisted like the other parts.
 */
@DatabaseTable(tableName = "section")
public class Section extends ContentImpl {
    @Inject static PersistenceManager _persistenceManager;

    @Override
    protected PersistenceManager getPersistenceManager() {
        return _persistenceManager;
    }
}
