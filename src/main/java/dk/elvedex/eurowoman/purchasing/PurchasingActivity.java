package dk.elvedex.eurowoman.purchasing;

import dk.elvedex.eurowoman.library.model.LibraryModel;
import dk.elvedex.eurowoman.library.operation.Subscribe;
import dk.elvedex.eurowoman.utils.DpsActivity;

import javax.inject.Inject;

/**
 * Base of activities that sell subscriptions; injected through its subclass's graph.
 */
public class PurchasingActivity extends DpsActivity {
    @Inject PurchasingService _purchasingService;
    @Inject LibraryModel _library;

    /**
     * Buys the subscription productId in the store and hands the store's answer to the library,
     * which registers it when paid. Null when the library is busy: then nothing is bought.
     */
    public Subscribe subscribe(String productId) {
        if (_library.getCurrentStateChangingOperation() != null) {
            return null;
        }
        return _library.subscribe(productId, _purchasingService.purchase(productId));
    }
}
