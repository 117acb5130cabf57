package dk.elvedex.eurowoman.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import dk.elvedex.eurowoman.persistence.PersistenceManager;
import dk.elvedex.eurowoman.utils.ModificationKey;

import dk.elvedex.eurowoman.foliomodel.Overlay;
import dk.elvedex.eurowoman.foliomodel.Tile;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * One article of a folio. Folio.xml names it; its own file, read by the folio parse, gives its
 * tiles and overlays.
 */
@DatabaseTable(tableName = "article")
public class Article extends ContentImpl {
    @Inject static PersistenceManager _persistenceManager;

    @DatabaseField
    String _folioId;
    @DatabaseField
    String _name;
    @DatabaseField
    String _title;

    private Folio _folio;
    private String _file;
    private boolean _trustedContent;
    private String _namedAnchor;
    private volatile boolean _parsed;
    private final List<Tile> _tiles = new ArrayList<Tile>();
    private final List<Overlay> _overlays = new ArrayList<Overlay>();

    Article() {
    }

    /**
     * The id is unique in the folio; the stored id adds the folio's.
     */
    public Article(Folio folio, String name, String title, String file) {
        super(folio.getId() + "/" + name);
        _folio = folio;
        _folioId = folio.getId();
        _name = name;
        _title = title;
        _file = file;
    }

    public Folio getFolio() {
        return _folio;
    }

    @Override
    public String getLocalStorageId() {
        return _name;
    }

    public String getTitle() {
        return _title;
    }

    /**
     * The article's own file, relative to the folio's root.
     */
    public String getFile() {
        return _file;
    }

    /**
     * A part is changed with its folio's key (FolioActivity marks the parts installed with it).
     */
    @Override
    public boolean validateKey(ModificationKey key) {
        return _folio != null ? _folio.validateKey(key) : super.validateKey(key);
    }

    public boolean isTrustedContent() {
        return _trustedContent;
    }

    public void setTrustedContent(boolean trustedContent) {
        _trustedContent = trustedContent;
    }

    /**
     * The anchor to open the article's HTML at; it is handed out once.
     */
    public synchronized String getAndResetNamedAnchor() {
        String anchor = _namedAnchor;
        _namedAnchor = null;
        return anchor;
    }

    public synchronized void setNamedAnchor(String namedAnchor) {
        _namedAnchor = namedAnchor;
    }

    public boolean isParsed() {
        return _parsed;
    }

    /**
     * Called by the parse once the tiles and overlays are filled in; dispatches the change.
     */
    public void setParsed() {
        _parsed = true;
        changed("isParsed", false, true);
    }

    public List<Tile> getTiles() {
        return _tiles;
    }

    public List<Overlay> getOverlays() {
        return _overlays;
    }

    @Override
    protected PersistenceManager getPersistenceManager() {
        return _persistenceManager;
    }
}
