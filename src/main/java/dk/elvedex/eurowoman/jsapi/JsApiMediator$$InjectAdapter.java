/*
 * Lets the dependency graph fill the thread-utility field of an existing JsApiMediator. attach
 * looks up the binding, getDependencies lists it, and injectMembers copies its instance into the
 * field, so attach must run first.
 */
package dk.elvedex.eurowoman.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

import java.util.Set;

/**
 * Dependency injection adapter for {@code JsApiMediator}.
 */
public final class JsApiMediator$$InjectAdapter extends Binding<JsApiMediator> implements MembersInjector<JsApiMediator> {

  private Binding<ThreadUtils> _threadUtils;

  public JsApiMediator$$InjectAdapter() {
    // The null provide key means the graph never builds a mediator itself; it only injects one,
    // which calls inject on itself in its constructor.
    super(null, "members/dk.elvedex.eurowoman.jsapi.JsApiMediator", false, JsApiMediator.class);
  }

  @Override
  public void attach(Linker linker) {
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("dk.elvedex.eurowoman.utils.concurrent.ThreadUtils", JsApiMediator.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> addTo, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_threadUtils);
  }

  @Override
  public void injectMembers(JsApiMediator object) {
    object._threadUtils = _threadUtils.get();
  }

}
