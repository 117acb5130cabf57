package dk.elvedex.eurowoman.library.operation;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Has a table in the app's database; nothing in the app makes one.
 */
@DatabaseTable
public class FolioUpdate {
    @DatabaseField(id = true)
    String _id;
}
