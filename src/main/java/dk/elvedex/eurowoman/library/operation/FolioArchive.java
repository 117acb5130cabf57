package dk.elvedex.eurowoman.library.operation;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import dk.elvedex.eurowoman.persistence.PersistenceManager;

import javax.inject.Inject;

/**
 * A persisted class that no job of the app runs.
 */
@DatabaseTable
public class FolioArchive {
    @Inject static PersistenceManager _persistenceManager;

    @DatabaseField(id = true)
    String _id;
}
