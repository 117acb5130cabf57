/*
 * Builds each kind of operation and injects it through the application's ObjectGraph before
 * returning it, so field-injected dependencies are set before anyone calls start. For sign-in,
 * sign-out and folio parsing the caller passes no owner, and the factory takes the LibraryModel
 * from the graph. Nothing is started here.
 */
package dk.elvedex.eurowoman.library.operation;

import android.app.Activity;

import dagger.ObjectGraph;

import dk.elvedex.eurowoman.auth.AuthenticationProvider;
import dk.elvedex.eurowoman.library.model.LibraryModel;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.purchasing.PurchasingService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class OperationFactory {
    @Inject ObjectGraph _graph;

    @Inject
    public OperationFactory() {
    }

    /**
     * The type parameter keeps the concrete type, so each create method returns its own operation
     * class without a cast.
     */
    private <O extends Operation<?>> O inject(O operation) {
        _graph.inject(operation);
        return operation;
    }

    public LibraryUpdate createUpdate(LibraryModel libraryModel) {
        return inject(new LibraryUpdate(libraryModel));
    }

    public SignIn createSignIn(String username, String password, AuthenticationProvider authenticationProvider) {
        return inject(new SignIn(_graph.get(LibraryModel.class), username, password, authenticationProvider));
    }

    public SignOut createSignOut() {
        return inject(new SignOut(_graph.get(LibraryModel.class)));
    }

    public Subscribe createSubscribe(LibraryModel libraryModel, String serviceId, PurchasingService.PurchaseResponse purchaseResponse) {
        return inject(new Subscribe(libraryModel, serviceId, purchaseResponse));
    }

    public FolioDownload createFolioDownload(Folio folio) {
        // The folio itself becomes the download's owner; no LibraryModel is involved.
        return inject(new FolioDownload(folio));
    }

    public ViewFolio createViewFolio(Activity activity, Folio folio) {
        return inject(new ViewFolio(activity, folio));
    }

    public FolioParse createFolioParse(Folio folio, int focusIndex) {
        return inject(new FolioParse(_graph.get(LibraryModel.class), folio, focusIndex));
    }
}
