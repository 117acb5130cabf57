package dk.elvedex.eurowoman.library.model;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.eurowoman.auth.AuthenticationProvider;
import dk.elvedex.eurowoman.configuration.SettingsService;
import dk.elvedex.eurowoman.library.operation.OperationFactory;
import dk.elvedex.eurowoman.model.FolioFactory;
import dk.elvedex.eurowoman.persistence.PersistenceManager;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.utils.AssetUtils;
import dk.elvedex.eurowoman.utils.concurrent.BackgroundExecutor;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 *
 * <p>Strictly speaking these are only a single component of an object's dependencies: those
 * dependencies that an {@code @Provides} method or constructor depend on directly.  When an
 * object's non-constructor injection methods, its fields, its supertypes and the transitive
 * dependencies of all of the above are considered they also form part of the object's
 * dependencies.
 *
 * <p>In this class, constructor depend on directly is uniformly referred to as just
 * <em>dependencies</em>.
 */
public final class LibraryModel$$InjectAdapter extends Binding<LibraryModel> implements Provider<LibraryModel>, MembersInjector<LibraryModel> {
  /**
   * The first two feed the constructor. The rest are injected into fields after construction.
   */
  private Binding<SignalFactory> signalFactory;
  private Binding<AuthenticationProvider> authenticationProvider;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<OperationFactory> _operationFactory;
  private Binding<BackgroundExecutor> _executor;
  private Binding<SignalFactory> _signalFactory;
  private Binding<FolioFactory> _folioFactory;
  private Binding<AssetUtils> _assetUtils;
  private Binding<SettingsService> _settingsService;

  public LibraryModel$$InjectAdapter() {
    super("dk.elvedex.eurowoman.library.model.LibraryModel", "members/dk.elvedex.eurowoman.library.model.LibraryModel", true, LibraryModel.class);
  }
  
  /**
   * Used internally link bindings/provides methods together.
   */
  @Override 
  public void attach(Linker linker) {
    signalFactory = (Binding<SignalFactory>) linker.requestBinding("dk.elvedex.eurowoman.signal.SignalFactory", LibraryModel.class);
    authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("dk.elvedex.eurowoman.auth.AuthenticationProvider", LibraryModel.class);
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("dk.elvedex.eurowoman.persistence.PersistenceManager", LibraryModel.class);
    _operationFactory = (Binding<OperationFactory>) linker.requestBinding("dk.elvedex.eurowoman.library.operation.OperationFactory", LibraryModel.class);
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("dk.elvedex.eurowoman.utils.concurrent.BackgroundExecutor", LibraryModel.class);
    // SignalFactory is requested twice: once as a constructor argument and once for the
    // _signalFactory field.
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("dk.elvedex.eurowoman.signal.SignalFactory", LibraryModel.class);
    _folioFactory = (Binding<FolioFactory>) linker.requestBinding("dk.elvedex.eurowoman.model.FolioFactory", LibraryModel.class);
    _assetUtils = (Binding<AssetUtils>) linker.requestBinding("dk.elvedex.eurowoman.utils.AssetUtils", LibraryModel.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("dk.elvedex.eurowoman.configuration.SettingsService", LibraryModel.class);
  }
  
  /**
   * Used internally to gather error messages.
   */
  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments are reported as get bindings and fields as members-injection bindings.
    // Dagger uses this split when it reports missing dependencies.
    getBindings.add(signalFactory);
    getBindings.add(authenticationProvider);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_folioFactory);
    injectMembersBindings.add(_assetUtils);
    injectMembersBindings.add(_settingsService);
  }
  
  /**
   * Used internally to provide a constructed and injected instance.
   */
  @Override 
  public LibraryModel get() {
    // The constructor runs before any field is set, so it may use only its two arguments. The
    // authentication handler it registers must not touch injected fields until injectMembers has
    // run.
    LibraryModel result = new LibraryModel(signalFactory.get(), authenticationProvider.get());
    injectMembers(result);
    return result;
  }
  
  /**
   * Used internally to inject ctor-injected fields and methods.
   */
  @Override 
  public void injectMembers(LibraryModel object) {
    // These assignments are independent. No field is read while the others are set, so their order
    // does not matter.
    object._persistenceManager = _persistenceManager.get();
    object._operationFactory = _operationFactory.get();
    object._executor = _executor.get();
    object._signalFactory = _signalFactory.get();
    object._folioFactory = _folioFactory.get();
    object._assetUtils = _assetUtils.get();
    object._settingsService = _settingsService.get();
  }
  
}
