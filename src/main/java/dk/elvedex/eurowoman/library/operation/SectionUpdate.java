package dk.elvedex.eurowoman.library.operation;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A persisted class that no job of the app runs.
 */
@DatabaseTable
public class SectionUpdate {
    @DatabaseField(id = true)
    String _id;
}
