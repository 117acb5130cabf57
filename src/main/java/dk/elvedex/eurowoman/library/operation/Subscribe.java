package dk.elvedex.eurowoman.library.operation;

import dk.elvedex.eurowoman.library.model.LibraryModel;
import dk.elvedex.eurowoman.model.Subscription;
import dk.elvedex.eurowoman.net.HttpUrlConnectionFactory;
import dk.elvedex.eurowoman.purchasing.PurchasingService;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Registers the receipt of a paid purchase of the subscription serviceId with the publisher's
 * server and adds the subscription it confirms to the library. An unpaid purchase adds nothing.
 */
public class Subscribe extends Operation<Void> {
    @Inject HttpUrlConnectionFactory _connectionFactory;

    private final LibraryModel _libraryModel;
    private final String _serviceId;
    private final PurchasingService.PurchaseResponse _purchaseResponse;

    public Subscribe(LibraryModel owner, String serviceId, PurchasingService.PurchaseResponse purchaseResponse) {
        super(owner);
        _libraryModel = owner;
        _serviceId = serviceId;
        _purchaseResponse = purchaseResponse;
    }

    @Override
    public boolean isStateChanging() {
        return true;
    }

    @Override
    protected void doWork() throws Exception {
        String receipt = _purchaseResponse.getReceipt();
        if (receipt == null) {
            return;
        }
        Map<String, String> form = new HashMap<String, String>();
        form.put("productId", _serviceId);
        form.put("receipt", receipt);
        JSONObject json = HttpUrlConnectionFactory.readJson(_connectionFactory.request("receipts", form));
        // The server confirms a running subscription: it has no end date.
        Subscription subscription = new Subscription(json.getString("productId"), new Date(json.getLong("startDate")), null);
        subscription.persist();
        _libraryModel.addSubscriptions(_modificationKey, Collections.singletonList(subscription));
    }
}
