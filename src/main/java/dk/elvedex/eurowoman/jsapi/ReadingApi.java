package dk.elvedex.eurowoman.jsapi;

import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.folioview.model.FolioViewModel;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.signal.ChangeSignalMessage;
import dk.elvedex.eurowoman.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reading API for interacting current folio
 */
@Singleton
public class ReadingApi extends FolioApiService {

    /** Folio view model */
    private FolioViewModel _folioViewModel;

    /** Handler for current folio changed signal */
    private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChangedHandler = null;

    /**
     * Initializes API
     * @param folioViewModel Folio view model
     */
    @Inject
    public ReadingApi(FolioViewModel folioViewModel) {
        _folioViewModel = folioViewModel;
    }

    /**
     * Return name of JavaScript API service
     * @return Name of service
     */
    public String getName() {
    	return "readingService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject init = null;

        try {
            init = getFolioUpdateJson(getCurrentFolio());
        } catch (JSONException e) {
        	DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }

        return init;
    }

    @Override
    public JSONObject onActivate() {
        init();
        addFolioSignals(getCurrentFolio());
        _folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChangedHandler);
        return super.onActivate();
    }

    /**
     * Send update on this object to mediator
     * @param update JSON structure containing update
     * @param folio Folio that update is concerning
     * @throws JSONException
     */
    @Override
    protected void sendFolioUpdate(JSONObject update, Folio folio) throws JSONException {
        JSONObject updateWrapper = new JSONObject();
        updateWrapper.put("update", update);
        this.sendUpdate(updateWrapper, "currentFolio");
    }

    /**
     * Initialize handlers
     */
    @Override
    protected void init() {
        super.init();
        _currentFolioChangedHandler = new Signal.Handler<ChangeSignalMessage<Folio>>() {
            @Override
            public void onDispatch(ChangeSignalMessage<Folio> message) {
                onCurrentFolioChanged(message.getOldValue(), message.getNewValue());
            }
        };
    }

    /**
     * Get node of current folio
     * @return Node of current folio
     */
    private Folio getCurrentFolio() {
        return _folioViewModel.getCurrentFolio();
    }


    /**
     * Handler for current folio changed signal
     * @param oldFolio Folio that was current earlier
     * @param newFolio Folio that is now new current folio
     */
    private void onCurrentFolioChanged(Folio oldFolio, Folio newFolio) {
        /* Stop listening to changes on old current folio */
        removeFolioSignals(oldFolio);

        /*
         * Start listening to changes on new current folio and inform JS API
         * about change
         */
        if (newFolio != null) {
            addFolioSignals(newFolio);

            try {
                sendUpdate(getFolioUpdateJson(newFolio));
            } catch (JSONException je) {
            	DpsLog.e(DpsLogCategory.JS_BRIDGE, je);
            }
        }
    }
    
    private JSONObject getFolioUpdateJson(Folio folio) throws JSONException {
        JSONObject folioInit = new JSONObject();
        folioInit.put("path", this.getName());

        JSONObject update = new JSONObject();
        update.put("currentFolio", this.getFolioJson(folio));
        folioInit.put("update", update);
        
        return folioInit;
    }
}
