/*
 * Shows a page, as transactionService, the library's state-changing operation in progress, and
 * lets the page start a library update. On activation it sends the state again only when
 * currentStateChangingOperation is among the changes the library model reports.
 */
package dk.elvedex.eurowoman.jsapi;

import dk.elvedex.eurowoman.library.model.LibraryModel;
import dk.elvedex.eurowoman.library.operation.Operation;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The library's running state-changing operation (update, sign-in, sign-out, subscribe) as
 * {"id", "type"}, or null; a page starts a library update with the call "update".
 */
@Singleton
public class TransactionApi extends StateApiService {
    private final LibraryModel _libraryModel;

    @Inject
    public TransactionApi(LibraryModel libraryModel) {
        _libraryModel = libraryModel;
    }

    public String getName() {
        return "transactionService";
    }

    @Override
    public JSONObject onActivate() {
        sendStateOn(_libraryModel.getChangedSignal(), "currentStateChangingOperation");
        return super.onActivate();
    }

    @Override
    protected JSONObject getState() throws JSONException {
        Operation<?> operation = _libraryModel.getCurrentStateChangingOperation();
        // With no operation, the value is JSON null rather than a missing key. Otherwise the type
        // is the operation's simple class name, so an operation of a class named UpdateOperation
        // shows the type "UpdateOperation", and renaming that class changes what the page sees.
        Object json = operation == null ? JSONObject.NULL : new JSONObject()
                .put("id", operation.getId()).put("type", operation.getClass().getSimpleName());
        return new JSONObject().put("currentStateChangingOperation", json);
    }

    @Override
    protected void call(JsApiAction action) {
        // Any other method name is ignored.
        if (action.getMethod().equals("update")) {
            _libraryModel.update();
        }
    }
}
