/*
 * Injects the eight service fields of a LibraryApiMediator and then the fields inherited from
 * JsApiMediator. attach requests one binding per service type plus the superclass members binding.
 * getDependencies reports them all as members-injection dependencies. injectMembers copies each
 * instance into its field before delegating to the superclass binding. The mediator's constructor
 * reads these fields right after its super call runs the graph's inject, so every field must be
 * set by then.
 */
package dk.elvedex.eurowoman.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dependency injection adapter for {@code LibraryApiMediator}.
 */
public final class LibraryApiMediator$$InjectAdapter extends Binding<LibraryApiMediator> implements MembersInjector<LibraryApiMediator> {

  private Binding<AuthenticationApi> _authenticationApi;
  private Binding<LibraryApi> _libraryApi;
  private Binding<TransactionApi> _transactionApi;
  private Binding<DialogApi> _dialogApi;
  private Binding<DeviceApi> _deviceApi;
  private Binding<SettingsApi> _settingsApi;
  private Binding<ConfigurationApi> _configurationApi;
  private Binding<AnalyticsApi> _analyticsApi;
  private Binding<JsApiMediator> supertype;

  public LibraryApiMediator$$InjectAdapter() {
    // The null provide key means there is no provider: the graph only injects members into a
    // mediator built elsewhere with its WebView.
    super(null, "members/dk.elvedex.eurowoman.jsapi.LibraryApiMediator", false, LibraryApiMediator.class);
  }

  @Override
  public void attach(Linker linker) {
    _authenticationApi = (Binding<AuthenticationApi>) linker.requestBinding("dk.elvedex.eurowoman.jsapi.AuthenticationApi", LibraryApiMediator.class);
    _libraryApi = (Binding<LibraryApi>) linker.requestBinding("dk.elvedex.eurowoman.jsapi.LibraryApi", LibraryApiMediator.class);
    _transactionApi = (Binding<TransactionApi>) linker.requestBinding("dk.elvedex.eurowoman.jsapi.TransactionApi", LibraryApiMediator.class);
    _dialogApi = (Binding<DialogApi>) linker.requestBinding("dk.elvedex.eurowoman.jsapi.DialogApi", LibraryApiMediator.class);
    _deviceApi = (Binding<DeviceApi>) linker.requestBinding("dk.elvedex.eurowoman.jsapi.DeviceApi", LibraryApiMediator.class);
    _settingsApi = (Binding<SettingsApi>) linker.requestBinding("dk.elvedex.eurowoman.jsapi.SettingsApi", LibraryApiMediator.class);
    _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("dk.elvedex.eurowoman.jsapi.ConfigurationApi", LibraryApiMediator.class);
    _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("dk.elvedex.eurowoman.jsapi.AnalyticsApi", LibraryApiMediator.class);
    // Resolves the JsApiMediator members binding so the thread-utility field inherited by the
    // subclass is also filled.
    supertype = (Binding<JsApiMediator>) linker.requestBinding("members/dk.elvedex.eurowoman.jsapi.JsApiMediator", LibraryApiMediator.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> addTo, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_authenticationApi);
    injectMembersBindings.add(_libraryApi);
    injectMembersBindings.add(_transactionApi);
    injectMembersBindings.add(_dialogApi);
    injectMembersBindings.add(_deviceApi);
    injectMembersBindings.add(_settingsApi);
    injectMembersBindings.add(_configurationApi);
    injectMembersBindings.add(_analyticsApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(LibraryApiMediator object) {
    object._authenticationApi = _authenticationApi.get();
    // The LibraryApi binding is a singleton, so each mediator receives the same service instance,
    // and that instance keeps one shared mediator set for its updates.
    object._libraryApi = _libraryApi.get();
    object._transactionApi = _transactionApi.get();
    object._dialogApi = _dialogApi.get();
    object._deviceApi = _deviceApi.get();
    object._settingsApi = _settingsApi.get();
    object._configurationApi = _configurationApi.get();
    object._analyticsApi = _analyticsApi.get();
    // Fills the inherited thread-utility field, which sendToBridge later uses to post page loads
    // onto the UI thread.
    supertype.injectMembers(object);
  }

}
