package dk.elvedex.eurowoman.library.preview;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A folio's preview kept on this device: the URL it was fetched from, under the folio's id.
 */
@DatabaseTable
public class FolioPreviewRecord {
    @DatabaseField(id = true)
    String _id;
    @DatabaseField
    String _url;

    FolioPreviewRecord() {
    }

    FolioPreviewRecord(String id, String url) {
        _id = id;
        _url = url;
    }
}
