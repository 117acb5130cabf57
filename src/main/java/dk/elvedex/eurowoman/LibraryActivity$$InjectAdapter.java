/*
 * Dagger binding for LibraryActivity that fills its eight own injected fields and then delegates
 * to the PurchasingActivity members binding for the inherited ones. attach resolves every
 * dependency by key, including the superclass binding under its "members/" key. getDependencies
 * reports all nine bindings as members-injection dependencies. injectMembers assigns the
 * activity's own fields first and then calls the superclass binding, so fields declared in
 * PurchasingActivity are filled by that binding and not here. get builds a new activity with the
 * no-argument constructor and injects it the same way.
 */
package dk.elvedex.eurowoman;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.eurowoman.auth.AuthProgressDialogFactory;
import dk.elvedex.eurowoman.auth.AuthenticationHandlerFactory;
import dk.elvedex.eurowoman.configuration.SettingsService;
import dk.elvedex.eurowoman.library.model.LibraryModel;
import dk.elvedex.eurowoman.purchasing.PurchasingActivity;
import dk.elvedex.eurowoman.utils.AssetUtils;
import dk.elvedex.eurowoman.utils.DeviceUtils;
import dk.elvedex.eurowoman.utils.ExternalIntentHandler;
import dk.elvedex.eurowoman.utils.NetworkUtils;

import java.util.Set;

import javax.inject.Provider;

public final class LibraryActivity$$InjectAdapter extends Binding<LibraryActivity>
    implements MembersInjector<LibraryActivity>, Provider<LibraryActivity> {
  private Binding<AssetUtils> _assetUtils;
  private Binding<AuthProgressDialogFactory> _authProgressDialogFactory;
  private Binding<AuthenticationHandlerFactory> _authenticationHandlerFactory;
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<ExternalIntentHandler> _externalIntentHandler;
  private Binding<LibraryModel> _libraryModel;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<SettingsService> _settingsService;
  /**
   * Binding for the fields declared in PurchasingActivity. It does not provide a
   * PurchasingActivity; it only injects members into an existing LibraryActivity.
   */
  private Binding<PurchasingActivity> supertype;

  public LibraryActivity$$InjectAdapter() {
    // The false flag leaves LibraryActivity unscoped, so each get() produces a separate instance.
    super("dk.elvedex.eurowoman.LibraryActivity", "members/dk.elvedex.eurowoman.LibraryActivity", false, LibraryActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Every key is the fully qualified type name of the matching field, and each request is
    // attributed to LibraryActivity for error reporting.
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("dk.elvedex.eurowoman.utils.DeviceUtils", LibraryActivity.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("dk.elvedex.eurowoman.library.model.LibraryModel", LibraryActivity.class);
    _externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("dk.elvedex.eurowoman.utils.ExternalIntentHandler", LibraryActivity.class);
    _authenticationHandlerFactory = (Binding<AuthenticationHandlerFactory>) linker.requestBinding("dk.elvedex.eurowoman.auth.AuthenticationHandlerFactory", LibraryActivity.class);
    _authProgressDialogFactory = (Binding<AuthProgressDialogFactory>) linker.requestBinding("dk.elvedex.eurowoman.auth.AuthProgressDialogFactory", LibraryActivity.class);
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("dk.elvedex.eurowoman.utils.NetworkUtils", LibraryActivity.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("dk.elvedex.eurowoman.configuration.SettingsService", LibraryActivity.class);
    _assetUtils = (Binding<AssetUtils>) linker.requestBinding("dk.elvedex.eurowoman.utils.AssetUtils", LibraryActivity.class);
    // The "members/" prefix asks for the superclass's members-injection binding rather than a
    // provider of the type, and this call passes two extra flags that the per-field requests do
    // not.
    supertype = (Binding<PurchasingActivity>) linker.requestBinding("members/dk.elvedex.eurowoman.purchasing.PurchasingActivity", LibraryActivity.class, false, true);
  }

  /**
   * Used internally to obtain dependency information.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All nine bindings go into the members set and none into getBindings, since the activity has
    // no constructor dependencies.
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_externalIntentHandler);
    injectMembersBindings.add(_authenticationHandlerFactory);
    injectMembersBindings.add(_authProgressDialogFactory);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_assetUtils);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LibraryActivity get() {
    // The LibraryActivity constructor also injects itself from the application graph, so fields
    // set there are assigned again below.
    LibraryActivity result = new LibraryActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LibraryActivity object) {
    object._deviceUtils = _deviceUtils.get();
    object._libraryModel = _libraryModel.get();
    object._externalIntentHandler = _externalIntentHandler.get();
    object._authenticationHandlerFactory = _authenticationHandlerFactory.get();
    object._authProgressDialogFactory = _authProgressDialogFactory.get();
    object._networkUtils = _networkUtils.get();
    object._settingsService = _settingsService.get();
    object._assetUtils = _assetUtils.get();
    // The superclass fields are filled last, after every field declared in LibraryActivity has
    // been set.
    supertype.injectMembers(object);
  }

}
