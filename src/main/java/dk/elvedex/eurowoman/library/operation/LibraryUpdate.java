/*
 * Fetches the catalog JSON and turns each entry of its folios array into a FolioDescriptor, then
 * filters the descriptors by rendition. It compares their ids with a copy of the model's folio
 * map: unknown ids become new folios, and folios missing from the filtered list are removed and
 * unpersisted. It then stores the Last-Modified header and persists the model, with every write
 * made under the owner's modification key. All parsing happens before the first model write, so a
 * network failure or a bad entry throws with the library untouched.
 */
package dk.elvedex.eurowoman.library.operation;

import dk.elvedex.eurowoman.foliomodel.TargetDimension;
import dk.elvedex.eurowoman.library.model.LibraryModel;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.model.FolioFactory;
import dk.elvedex.eurowoman.model.vo.FolioDescriptor;
import dk.elvedex.eurowoman.net.HttpUrlConnectionFactory;
import dk.elvedex.eurowoman.utils.RenditionUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Brings the library in line with the publisher's catalogue: one rendition per issue, new folios
 * added, withdrawn ones removed, all persisted. A failure leaves the library as it was.
 */
public class LibraryUpdate extends Operation<Void> {
    @Inject HttpUrlConnectionFactory _connectionFactory;
    @Inject RenditionUtils _renditionUtils;
    @Inject FolioFactory _folioFactory;

    private final LibraryModel _libraryModel;

    public LibraryUpdate(LibraryModel owner) {
        super(owner);
        _libraryModel = owner;
    }

    @Override
    public boolean isStateChanging() {
        return true;
    }

    @Override
    protected void doWork() throws Exception {
        HttpURLConnection connection = _connectionFactory.request("catalog", null);
        // The header is read as it arrives; a response without it gives null, and that null is
        // stored as the date.
        String lastModified = connection.getHeaderField("Last-Modified");
        JSONArray entries = HttpUrlConnectionFactory.readJson(connection).getJSONArray("folios");
        List<FolioDescriptor> descriptors = new ArrayList<FolioDescriptor>();
        for (int i = 0; i < entries.length(); i++) {
            descriptors.add(createDescriptor(entries.getJSONObject(i)));
        }
        // This is the only cancellation check: it comes after the fetch and before any model
        // change, and once past it the update runs to the end.
        if (isCancelled()) {
            return;
        }

        // The comparison works on a copy, so building the added and removed lists never touches
        // the model's own map.
        Map<String, Folio> folios = _libraryModel.getFolios().clone();
        List<Folio> added = new ArrayList<Folio>();
        Set<String> listed = new HashSet<String>();
        // Only descriptors that survive the rendition filter count as listed, so a known folio
        // whose rendition is filtered out is removed. A known id is not re-created, so changes to
        // its catalogue fields are not applied here.
        for (FolioDescriptor descriptor : _renditionUtils.filterFolioByRenditions(descriptors)) {
            listed.add(descriptor.id);
            if (!folios.containsKey(descriptor.id)) {
                added.add(_folioFactory.createFolio(descriptor));
            }
        }
        List<Folio> removed = new ArrayList<Folio>();
        for (Folio folio : folios.values()) {
            if (!listed.contains(folio.getId())) {
                removed.add(folio);
            }
        }
        _libraryModel.addFolios(_modificationKey, added);
        _libraryModel.removeFolios(_modificationKey, removed);
        _libraryModel.setServerLastModifiedDate(_modificationKey, lastModified);
        // A removed folio's stored row is deleted only after the model has dropped it.
        for (Folio folio : removed) {
            folio.unpersist();
        }
        _libraryModel.persist();
    }

    /**
     * An entry holds the attributes of the folio's Folio.xml root, with the archive and cover
     * paths on the server.
     */
    private FolioDescriptor createDescriptor(JSONObject entry) throws Exception {
        FolioDescriptor descriptor = new FolioDescriptor();
        // id and archive are required: getString throws when either is missing, and that fails the
        // whole update.
        descriptor.id = entry.getString("id");
        // issueId and title fall back to the id, optional strings fall back to null, and version,
        // width and height default to 0 through optInt.
        descriptor.issueId = entry.optString("issueId", descriptor.id);
        descriptor.subpath = entry.optString("subpath", null);
        descriptor.version = entry.optInt("version");
        descriptor.title = entry.optString("title", descriptor.id);
        descriptor.description = entry.optString("description", null);
        if (entry.has("date")) {
            // Any date text that does not match yyyy-MM-dd makes parse throw, which fails the
            // update. Locale.US keeps parsing the same whatever the device's locale.
            descriptor.date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(entry.getString("date"));
        }
        descriptor.targetDimensions = TargetDimension.fromSides(entry.optInt("width"), entry.optInt("height"));
        descriptor.orientation = entry.optString("orientation", null);
        // The archive and cover paths from the entry are passed through the connection factory's
        // resolve and stored as strings.
        descriptor.archiveUrl = _connectionFactory.resolve(entry.getString("archive")).toString();
        if (entry.has("cover")) {
            descriptor.previewUrl = _connectionFactory.resolve(entry.getString("cover")).toString();
        }
        return descriptor;
    }
}
