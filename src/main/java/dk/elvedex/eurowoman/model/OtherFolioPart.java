package dk.elvedex.eurowoman.model;

import com.j256.ormlite.table.DatabaseTable;

import dk.elvedex.eurowoman.persistence.PersistenceManager;

import javax.inject.Inject;

/**
 * A part of a folio that is not an article, such as its shared resources.
 */
@DatabaseTable(tableName = "other_folio_part")
public class OtherFolioPart extends ContentImpl {
    @Inject static PersistenceManager _persistenceManager;

    OtherFolioPart() {
    }

    public OtherFolioPart(String id) {
        super(id);
    }

    @Override
    protected PersistenceManager getPersistenceManager() {
        return _persistenceManager;
    }
}
