package dk.elvedex.eurowoman.entitlement;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class DirectEntitlementParser {
}
