package dk.elvedex.eurowoman.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Handed by the content factories to the views they build; the reader's own views use none of it.
 */
@Singleton
public class ActivityLifecycleService {
    @Inject
    public ActivityLifecycleService() {
    }
}
