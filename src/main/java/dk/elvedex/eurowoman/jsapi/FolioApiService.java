package dk.elvedex.eurowoman.jsapi;

import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.model.ContentImpl;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.model.PropertyChange;
import dk.elvedex.eurowoman.signal.Signal;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the services that show folios to a page: a folio's JSON, and the changes of the
 * properties it holds sent on as {"name": newValue} updates.
 */
public abstract class FolioApiService extends JsApiService {
    private Signal.Handler<List<PropertyChange<ContentImpl>>> _folioChangedHandler = null;

    protected void init() {
        _folioChangedHandler = new Signal.Handler<List<PropertyChange<ContentImpl>>>() {
            @Override
            public void onDispatch(List<PropertyChange<ContentImpl>> changes) {
                for (PropertyChange<ContentImpl> change : changes) {
                    try {
                        if (!getFolioJson((Folio) change.getSource()).has(change.getPropertyName())) {
                            continue;
                        }
                        JSONObject update = new JSONObject();
                        update.put(change.getPropertyName(), toJsonValue(change.getNewValue()));
                        sendFolioUpdate(update, (Folio) change.getSource());
                    } catch (JSONException je) {
                        DpsLog.e(DpsLogCategory.JS_BRIDGE, je);
                    }
                }
            }
        };
    }

    /**
     * Sends the folio's property changes on; a null folio (none current) is skipped.
     */
    protected void addFolioSignals(Folio folio) {
        if (folio != null) {
            folio.getChangedSignal().add(_folioChangedHandler);
        }
    }

    protected void removeFolioSignals(Folio folio) {
        if (folio != null) {
            folio.getChangedSignal().remove(_folioChangedHandler);
        }
    }

    /**
     * The folio's properties under the names its changes carry; null for no folio.
     */
    protected JSONObject getFolioJson(Folio folio) throws JSONException {
        if (folio == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("id", folio.getId());
        json.put("title", toJsonValue(folio.getTitle()));
        json.put("description", toJsonValue(folio.getDescription()));
        json.put("version", folio.getVersion());
        json.put("installedVersion", folio.getInstalledVersion());
        json.put("publicationDate", toJsonValue(folio.getPublicationDate()));
        json.put("previewImageUrl", toJsonValue(folio.getPreviewImageUrl()));
        json.put("isViewable", folio.isViewable());
        json.put("isInstalled", folio.isInstalled());
        json.put("scrollPosition", folio.getScrollPosition().getFocusIndex());
        return json;
    }

    protected abstract void sendFolioUpdate(JSONObject update, Folio folio) throws JSONException;

    /**
     * Null as JSON null (a plain null would drop the key), a date as milliseconds since 1970.
     */
    private static Object toJsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        return value instanceof Date ? ((Date) value).getTime() : value;
    }
}
