package dk.elvedex.eurowoman.content.overlays.binding;

import android.content.Context;

import dk.elvedex.eurowoman.foliomodel.GoToStateAction;
import dk.elvedex.eurowoman.foliomodel.OnEventOverlayBinding;
import dk.elvedex.eurowoman.foliomodel.OpenLinkAction;
import dk.elvedex.eurowoman.foliomodel.OverlayAction;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs the actions that overlays bind to their events.
 */
@Singleton
public class OverlayBindingActionService {
    private final SignalFactory.SignalImpl<GoToStateAction> _goToStateSignal;

    @Inject
    public OverlayBindingActionService(SignalFactory signalFactory) {
        _goToStateSignal = signalFactory.createSignal();
    }

    /**
     * Runs together the actions of the bindings for this event; context starts what they open.
     */
    public void runBindings(List<OnEventOverlayBinding> bindings, OnEventOverlayBinding.Type type, Context context) {
        List<Runnable> tasks = new ArrayList<Runnable>();
        for (OnEventOverlayBinding binding : bindings) {
            if (binding.type == type) {
                tasks.add(taskFor(binding.action, context));
            }
        }
        new OverlayActionTasks.ParallelActionTask(tasks).run();
    }

    /**
     * Carries each go-to-state action run; every multi-state overlay on screen hears it and acts
     * on the ones that target it.
     */
    public Signal<GoToStateAction> getGoToStateSignal() {
        return _goToStateSignal;
    }

    private Runnable taskFor(final OverlayAction action, Context context) {
        if (action instanceof OpenLinkAction) {
            return new OverlayActionTasks.OpenLinkActionTask(context, (OpenLinkAction) action);
        }
        return new Runnable() {
            @Override
            public void run() {
                _goToStateSignal.dispatch((GoToStateAction) action);
            }
        };
    }
}
