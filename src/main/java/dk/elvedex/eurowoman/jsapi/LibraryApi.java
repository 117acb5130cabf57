package dk.elvedex.eurowoman.jsapi;

import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.library.model.LibraryModel;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class LibraryApi extends FolioApiService {

    /** Handler for folio removed signal */
    private Signal.Handler<List<Folio>> _folioRemovedHandler = null;

    /** Handler for folio added signal */
    private Signal.Handler<List<Folio>> _folioAddedHandler = null;

    /** Library model. Injected at construction */
    private LibraryModel _libraryModel = null;

    /**
     * Initializes API
     * @param libraryModel Library model to communicate with library
     */
    @Inject
    LibraryApi(LibraryModel libraryModel) {
        _libraryModel = libraryModel;
    }

    /** 
     * Get name of service
     * @return Name of service
     */
    public String getName() {
        return "libraryService";
    }

    /**
     * Return JSON representation of current LibraryService
     * @return A JsonObject representation of this library
     */
    @Override
    public JSONObject onActivate() {
        init();

        /* Get folios from library model */
        SignalingMap<String, Folio> folioMap = _libraryModel.getFolios();
        if (folioMap != null) {
            /* Listen for changes to folios */
            folioMap.getAddSignal().add(_folioAddedHandler);
            folioMap.getRemoveSignal().add(_folioRemovedHandler);

            /* Listen to signals for all folios currently in folio map */
            for (Folio folio : folioMap.values()) {
                this.addFolioSignals(folio);
            }
        }

        return super.onActivate();
    }

    /**
     * Return JSON for library initialization
     * @return JSON structure of library
     */
    @Override
    protected JSONObject getInitJson() {
        JSONObject libraryInit = null;

        try {
            libraryInit = new JSONObject();
            libraryInit.put("path", this.getName());

            JSONObject update = new JSONObject();

            JSONArray folios = new JSONArray();

            SignalingMap<String, Folio> libraryFolios = _libraryModel.getFolios();
            Map<String, Folio> folioMap = libraryFolios != null ? libraryFolios.clone() : null;

            if (folioMap != null) {
                for (Folio folio : folioMap.values()) {
                    folios.put(this.getFolioJson(folio));
                }
            }

            update.put("folioMap", folios);

            libraryInit.put("update", update);

        } catch (JSONException je) {
        	DpsLog.e(DpsLogCategory.JS_BRIDGE, je);
        	libraryInit = null;
        }

        return libraryInit;
    }

    /**
     * Initialize handlers
     */
    @Override
    protected void init() {
        super.init();
        _folioAddedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> added) {
                onFolioAdded(added);
            }
        };

        _folioRemovedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> removed) {
                onFolioRemoved(removed);
            }
        };
    }

    /**
     * Send update on this object to mediator
     * @param update JSON structure containing update
     * @param folio Folio that update regards
     * @throws org.json.JSONException
     */
    protected void sendFolioUpdate(JSONObject update, Folio folio) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("update", update);
        sendUpdate(message, "folioMap['" + folio.getId() + "']");
    }

    /**
     * Sends update of change to the folio map
     * @param update JSON structure containing update
     * @throws JSONException
     */
    private void sendFolioMapUpdate(JSONObject update) throws JSONException {
        sendUpdate(update, "folioMap");
    }

    /**
     * Handler for when folios are added to library
     * @param added List of folios that have been added to library
     */
    private void onFolioAdded(List<Folio> added) {
        try {
            JSONObject folioAddUpdate = new JSONObject();
            JSONArray folioAddJson = new JSONArray();

            for (Folio folio : added) {
                this.addFolioSignals(folio);
                folioAddJson.put(getFolioJson(folio));
            }

            folioAddUpdate.put("add", folioAddJson);
            sendFolioMapUpdate(folioAddUpdate);
        } catch (JSONException je) {
        	DpsLog.e(DpsLogCategory.JS_BRIDGE, je);
        }
    }

    /**
     * Handler for when library folios are removed
     * @param removed List of folios that have been removed
     */
    private void onFolioRemoved(List<Folio> removed) {
        try {
            JSONObject folioRemoveUpdate = new JSONObject();
            JSONArray removedFolios = new JSONArray();

            for (Folio folio : removed) {
                this.removeFolioSignals(folio);
                removedFolios.put(folio.getId());
            }

            folioRemoveUpdate.put("remove", removedFolios);
            sendFolioMapUpdate(folioRemoveUpdate);
        } catch (JSONException je) {
        	DpsLog.e(DpsLogCategory.JS_BRIDGE, je);
        }
    }
}
