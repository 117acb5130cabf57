package billing;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app store's billing library, which can't be had here. Every purchase is
 * answered unpaid, unless a test set that purchase beforehand with setPurchase; each set purchase
 * pays for one purchase call.
 */
public final class StoreBilling {
    private static final Map<String, String> _receipts = new ConcurrentHashMap<String, String>();

    private StoreBilling() {
    }

    /**
     * For tests: the next purchase of productId is paid, with this receipt.
     */
    public static void setPurchase(String productId, String receipt) {
        _receipts.put(productId, receipt);
    }

    /**
     * The receipt of the paid purchase, or null when it is unpaid.
     */
    public static String purchase(String productId) {
        return _receipts.remove(productId);
    }
}
