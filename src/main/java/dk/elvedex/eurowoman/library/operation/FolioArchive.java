package dk.elvedex.eurowoman.library.operation;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import dk.elvedex.eurowoman.persistence.PersistenceManager;

import javax.inject.Inject;

/**
 * Has a table in the app's database; nothing in the app makes one.
 */
@DatabaseTable
public class FolioArchive {
    @Inject static PersistenceManager _persistenceManager;

    @DatabaseField(id = true)
    String _id;
}
