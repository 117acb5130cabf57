package dk.elvedex.eurowoman.distribution;

import dk.elvedex.eurowoman.entitlement.EntitlementService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The authentication provider in content-viewer mode. It signs in at the same server in the
 * settings, with the same protocol, so it only differs from EntitlementService in being its own
 * singleton.
 */
@Singleton
public class DistributionService extends EntitlementService {
    @Inject
    public DistributionService() {
    }
}
