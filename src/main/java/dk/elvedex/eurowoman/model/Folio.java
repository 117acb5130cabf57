/*
 * Holds a catalogue issue as a "folio" row: the catalogue data, its install state and the reader's
 * position. Keyed setters read the old value, call checkKey, assign, then report the change;
 * setRightBinding, setSupportedOrientations and setTargetDimension report nothing. The articles,
 * the parts map and the target dimension live only in memory. persist writes the folio row and
 * then each entry of the parts map.
 */
package dk.elvedex.eurowoman.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import dk.elvedex.eurowoman.foliomodel.SupportedOrientations;
import dk.elvedex.eurowoman.foliomodel.TargetDimension;
import dk.elvedex.eurowoman.persistence.PersistenceManager;
import dk.elvedex.eurowoman.utils.ModificationKey;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * An issue: what the catalogue says of it, where it is installed, and where the reader is in it.
 * Its articles come from its Folio.xml and are not kept in the database.
 */
@DatabaseTable(tableName = "folio")
public class Folio extends ContentImpl {
    @Inject static PersistenceManager _persistenceManager;

    @DatabaseField
    String _title;
    @DatabaseField
    String _description;
    @DatabaseField
    int _version;
    /**
     * Stays -1 until setInstalledVersion sets it.
     */
    @DatabaseField
    int _installedVersion = -1;
    @DatabaseField(dataType = DataType.DATE_LONG)
    Date _publicationDate;
    @DatabaseField
    String _previewImageUrl;
    @DatabaseField
    String _archiveUrl;
    @DatabaseField
    boolean _viewable;
    @DatabaseField
    String _volumeId;
    @DatabaseField
    String _rootUri;
    @DatabaseField
    boolean _rightBinding;
    @DatabaseField
    SupportedOrientations _supportedOrientations = SupportedOrientations.BOTH;
    /**
     * Stored as the plain index; its default is BEGINNING's -1.
     */
    @DatabaseField
    int _focusIndex = ScrollPosition.BEGINNING.getFocusIndex();
    /**
     * FolioFactory sets it to true for catalogue folios; no setter here changes it.
     */
    @DatabaseField
    boolean _shouldPersist;

    private TargetDimension _targetDimension;
    private final List<Article> _articles = new ArrayList<Article>();
    /**
     * Insertion-ordered, so persist writes the parts in the order they were added.
     */
    private final Map<String, ContentImpl> _partsMap = new LinkedHashMap<String, ContentImpl>();

    /**
     * No-argument constructor for ORMLite when it reads rows.
     */
    Folio() {
    }

    public Folio(String id) {
        super(id);
    }

    public static Dao<Folio, String> getDao() throws SQLException {
        return _persistenceManager.getDao(Folio.class);
    }

    @Override
    protected PersistenceManager getPersistenceManager() {
        return _persistenceManager;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(ModificationKey key, String title) {
        // Captured as Object so that changed() compares with equals.
        Object old = _title;
        checkKey(key);
        _title = title;
        changed("title", old, title);
    }

    public String getDescription() {
        return _description;
    }

    public int getVersion() {
        return _version;
    }

    public void setVersion(ModificationKey key, int version) {
        // Boxed here; Integer.equals compares values, so setting 3 over 3 reports nothing.
        Object old = _version;
        checkKey(key);
        _version = version;
        changed("version", old, version);
    }

    /**
     * -1 while no version is installed.
     */
    public int getInstalledVersion() {
        return _installedVersion;
    }

    public void setInstalledVersion(ModificationKey key, int installedVersion) {
        Object old = _installedVersion;
        checkKey(key);
        _installedVersion = installedVersion;
        changed("installedVersion", old, installedVersion);
    }

    public Date getPublicationDate() {
        return _publicationDate;
    }

    public String getPreviewImageUrl() {
        return _previewImageUrl;
    }

    public String getArchiveUrl() {
        return _archiveUrl;
    }

    public boolean isViewable() {
        return _viewable;
    }

    public void setViewable(ModificationKey key, boolean viewable) {
        Object old = _viewable;
        checkKey(key);
        _viewable = viewable;
        changed("isViewable", old, viewable);
    }

    public String getVolumeId() {
        return _volumeId;
    }

    public void setVolumeId(ModificationKey key, String volumeId) {
        Object old = _volumeId;
        checkKey(key);
        _volumeId = volumeId;
        changed("volumeId", old, volumeId);
    }

    /**
     * The directory that holds Folio.xml; asset paths are relative to it.
     */
    public String getRootUri() {
        return _rootUri;
    }

    public void setRootUri(ModificationKey key, String rootUri) {
        Object old = _rootUri;
        checkKey(key);
        _rootUri = rootUri;
        changed("rootUri", old, rootUri);
    }

    public boolean isRightBinding() {
        return _rightBinding;
    }

    /**
     * No change is reported for this property.
     */
    public void setRightBinding(ModificationKey key, boolean rightBinding) {
        checkKey(key);
        _rightBinding = rightBinding;
    }

    public SupportedOrientations getSupportedOrientations() {
        return _supportedOrientations;
    }

    public void setSupportedOrientations(ModificationKey key, SupportedOrientations supportedOrientations) {
        checkKey(key);
        _supportedOrientations = supportedOrientations;
    }

    public ScrollPosition getScrollPosition() {
        // Builds a new ScrollPosition on each call; ScrollPosition's equality is by focus index.
        return new ScrollPosition(_focusIndex);
    }

    public void setScrollPosition(ModificationKey key, ScrollPosition scrollPosition) {
        Object old = _focusIndex;
        checkKey(key);
        _focusIndex = scrollPosition.getFocusIndex();
        // The change carries the old and new focus indices as Integers, not ScrollPosition
        // objects.
        changed("scrollPosition", old, _focusIndex);
    }

    /**
     * The page size the folio was made for; read from Folio.xml with the articles, not stored.
     */
    public TargetDimension getTargetDimension() {
        return _targetDimension;
    }

    /**
     * Not a database field, so it is gone after a folio is reloaded and is null until this is
     * called.
     */
    public void setTargetDimension(ModificationKey key, TargetDimension targetDimension) {
        checkKey(key);
        _targetDimension = targetDimension;
    }

    /**
     * Whether the library keeps the folio when it is not installed: true for catalogue folios.
     */
    public boolean shouldPersist() {
        return _shouldPersist;
    }

    /**
     * In reading order, as Folio.xml lists them.
     */
    public List<Article> getArticles() {
        return _articles;
    }

    /**
     * Every part of the folio (its articles and other parts) by id.
     */
    public Map<String, ContentImpl> getPartsMap() {
        return _partsMap;
    }

    /**
     * The parts are persisted with the folio.
     */
    @Override
    public void persist() throws SQLException {
        super.persist();
        // Runs after the folio row is written; only what the parts map holds is persisted, and a
        // failing part stops the parts after it.
        for (ContentImpl part : _partsMap.values()) {
            part.persist();
        }
    }
}
