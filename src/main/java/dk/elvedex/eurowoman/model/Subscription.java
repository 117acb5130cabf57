/*
 * Stores a subscription in the "subscription" table. Its row id and its SubscriptionHashKey both
 * come from product id and start date, so two objects for the same product and start share one row
 * through createOrUpdate and one key in a hash map. persist and getDao go through the statically
 * injected PersistenceManager.
 */
package dk.elvedex.eurowoman.model;

import com.google.common.base.Objects;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import dk.elvedex.eurowoman.persistence.PersistenceManager;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * A subscription the server confirmed. One without an end date is running.
 */
@DatabaseTable(tableName = "subscription")
public class Subscription {
    @Inject static PersistenceManager _persistenceManager;

    /**
     * Built by the public constructor from product id and start time in milliseconds.
     */
    @DatabaseField(id = true)
    String _id;
    @DatabaseField
    String _productId;
    @DatabaseField(dataType = DataType.DATE_LONG)
    Date _startDate;
    @DatabaseField(dataType = DataType.DATE_LONG)
    Date _endDate;

    private final SignalFactory.SignalImpl<List<PropertyChange<Subscription>>> _changedSignal =
            new SignalFactory.SignalImpl<List<PropertyChange<Subscription>>>();

    /**
     * No-argument constructor for ORMLite when it reads rows.
     */
    Subscription() {
    }

    public Subscription(String productId, Date startDate, Date endDate) {
        _productId = productId;
        _startDate = startDate;
        _endDate = endDate;
        // For product "monthly" starting at 1000 ms the id is "monthly@1000"; the end date is not
        // in the id, so saving the same subscription with an end date updates the same row.
        _id = productId + "@" + (startDate == null ? "" : startDate.getTime());
    }

    public static Dao<Subscription, String> getDao() throws SQLException {
        return _persistenceManager.getDao(Subscription.class);
    }

    public Date getEndDate() {
        return _endDate;
    }

    public Signal<List<PropertyChange<Subscription>>> getChangedSignal() {
        return _changedSignal;
    }

    /**
     * A new key on each call; it compares by value, so it works as a map key.
     */
    public SubscriptionHashKey getHashKey() {
        return new SubscriptionHashKey(_productId, _startDate);
    }

    public void persist() throws SQLException {
        getDao().createOrUpdate(this);
    }

    /**
     * A subscription is the same one when product and start date agree.
     */
    public static final class SubscriptionHashKey {
        private final String _productId;
        private final Date _startDate;

        SubscriptionHashKey(String productId, Date startDate) {
            _productId = productId;
            _startDate = startDate;
        }

        @Override
        public boolean equals(Object other) {
            // Objects.equal handles nulls, so two keys with the same product and null start dates
            // are equal.
            return other instanceof SubscriptionHashKey
                    && Objects.equal(_productId, ((SubscriptionHashKey) other)._productId)
                    && Objects.equal(_startDate, ((SubscriptionHashKey) other)._startDate);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal keys have equal hashes.
            return Objects.hashCode(_productId, _startDate);
        }
    }
}
