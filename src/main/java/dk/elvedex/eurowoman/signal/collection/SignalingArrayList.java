package dk.elvedex.eurowoman.signal.collection;

import dk.elvedex.eurowoman.signal.SignalFactory;

import javax.inject.Inject;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it. Dagger's static injection
 * of a listed class needs at least one injected static field.
 */
public class SignalingArrayList {
    @Inject static SignalFactory _signalFactory;
}
