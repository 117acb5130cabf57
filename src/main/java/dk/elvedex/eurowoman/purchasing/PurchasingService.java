package dk.elvedex.eurowoman.purchasing;

import billing.StoreBilling;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's side of the store's billing.
 */
@Singleton
public class PurchasingService {
    @Inject
    public PurchasingService() {
    }

    public PurchaseResponse purchase(String productId) {
        return new PurchaseResponse(StoreBilling.purchase(productId));
    }

    /**
     * The store's answer to a purchase.
     */
    public static class PurchaseResponse {
        private final String _receipt;

        PurchaseResponse(String receipt) {
            _receipt = receipt;
        }

        /**
         * The store's proof of payment, or null when the purchase was not paid.
         */
        public String getReceipt() {
            return _receipt;
        }
    }
}
