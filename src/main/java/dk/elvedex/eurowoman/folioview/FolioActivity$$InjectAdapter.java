/*
 * Connects FolioActivity's injected fields to a Dagger object graph. attach looks up one Binding
 * per dependency key through the Linker, plus a members binding for the DpsActivity superclass.
 * getDependencies reports all of these as field dependencies. injectMembers copies each binding's
 * value into the activity. get builds a fresh activity and runs the same injection. attach must
 * run before getDependencies, get or injectMembers, because those read the binding fields, which
 * stay null until attach assigns them.
 */
package dk.elvedex.eurowoman.folioview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.eurowoman.content.ContentFactory;
import dk.elvedex.eurowoman.content.MediaPlaybackManager;
import dk.elvedex.eurowoman.content.RendererFactory;
import dk.elvedex.eurowoman.foliomodel.parser.FolioXmlReader;
import dk.elvedex.eurowoman.folioview.controller.NavigationController;
import dk.elvedex.eurowoman.folioview.controller.ViewControllerFactory;
import dk.elvedex.eurowoman.folioview.gesture.FolioViewGestureDetector;
import dk.elvedex.eurowoman.folioview.gesture.FolioViewGestureListener;
import dk.elvedex.eurowoman.folioview.model.FolioViewModel;
import dk.elvedex.eurowoman.image.BitmapFactory;
import dk.elvedex.eurowoman.image.BitmapPool;
import dk.elvedex.eurowoman.library.model.LibraryModel;
import dk.elvedex.eurowoman.library.operation.OperationFactory;
import dk.elvedex.eurowoman.pdf.PdfManager;
import dk.elvedex.eurowoman.persistence.PersistenceManager;
import dk.elvedex.eurowoman.utils.DeviceUtils;
import dk.elvedex.eurowoman.utils.DpsActivity;
import dk.elvedex.eurowoman.utils.StorageUtils;
import dk.elvedex.eurowoman.utils.concurrent.BackgroundExecutor;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding Binding} of injectable members on {@link dk.elvedex.eurowoman.folioview.FolioActivity FolioActivity}.
 */
public final class FolioActivity$$InjectAdapter extends Binding<FolioActivity> implements MembersInjector<FolioActivity>, Provider<FolioActivity>  {
  /**
   * Each field holds the graph's binding for one injected field of FolioActivity, keyed by the
   * dependency's class name; all are null until attach runs.
   */
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<NavigationController> _navigationController;
  private Binding<ContentFactory> _contentFactory;
  private Binding<FolioXmlReader> _folioXmlReader;
  private Binding<ViewControllerFactory> _controllerFactory;
  private Binding<LibraryModel> _libraryModel;
  private Binding<OperationFactory> _operationFactory;
  private Binding<BackgroundExecutor> _executor;
  private Binding<FolioViewModel> _viewModel;
  private Binding<RendererFactory> _rendererFactory;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<BitmapPool> _bitmapPool;
  private Binding<PdfManager> _pdfManager;
  private Binding<MediaPlaybackManager> _mediaPlaybackManager;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<StorageUtils> _storageUtils;
  private Binding<FolioViewGestureDetector> _gestureDetector;
  private Binding<FolioViewGestureListener> _gestureListener;
  /**
   * Binding that injects the fields declared on DpsActivity, so the superclass's dependencies are
   * filled through the same graph.
   */
  private Binding<DpsActivity> supertype;

  /**
   * Registers two keys: the plain class name, under which the graph can provide new FolioActivity
   * instances, and the members/ key, under which it injects an existing one. false marks the
   * binding as unscoped, so every provide request goes through get and builds a new activity.
   */
  public FolioActivity$$InjectAdapter() {
    super("dk.elvedex.eurowoman.folioview.FolioActivity", "members/dk.elvedex.eurowoman.folioview.FolioActivity", false, FolioActivity.class);
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // The key is the fully qualified class name of the dependency. FolioActivity.class is passed
    // as the requester, so a missing binding can be reported against it.
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("dk.elvedex.eurowoman.utils.DeviceUtils", FolioActivity.class);
    _navigationController = (Binding<NavigationController>) linker.requestBinding("dk.elvedex.eurowoman.folioview.controller.NavigationController", FolioActivity.class);
    _contentFactory = (Binding<ContentFactory>) linker.requestBinding("dk.elvedex.eurowoman.content.ContentFactory", FolioActivity.class);
    _folioXmlReader = (Binding<FolioXmlReader>) linker.requestBinding("dk.elvedex.eurowoman.foliomodel.parser.FolioXmlReader", FolioActivity.class);
    _controllerFactory = (Binding<ViewControllerFactory>) linker.requestBinding("dk.elvedex.eurowoman.folioview.controller.ViewControllerFactory", FolioActivity.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("dk.elvedex.eurowoman.library.model.LibraryModel", FolioActivity.class);
    _operationFactory = (Binding<OperationFactory>) linker.requestBinding("dk.elvedex.eurowoman.library.operation.OperationFactory", FolioActivity.class);
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("dk.elvedex.eurowoman.utils.concurrent.BackgroundExecutor", FolioActivity.class);
    _viewModel = (Binding<FolioViewModel>) linker.requestBinding("dk.elvedex.eurowoman.folioview.model.FolioViewModel", FolioActivity.class);
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("dk.elvedex.eurowoman.content.RendererFactory", FolioActivity.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("dk.elvedex.eurowoman.image.BitmapFactory", FolioActivity.class);
    _bitmapPool = (Binding<BitmapPool>) linker.requestBinding("dk.elvedex.eurowoman.image.BitmapPool", FolioActivity.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("dk.elvedex.eurowoman.pdf.PdfManager", FolioActivity.class);
    _mediaPlaybackManager = (Binding<MediaPlaybackManager>) linker.requestBinding("dk.elvedex.eurowoman.content.MediaPlaybackManager", FolioActivity.class);
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("dk.elvedex.eurowoman.persistence.PersistenceManager", FolioActivity.class);
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("dk.elvedex.eurowoman.utils.concurrent.ThreadUtils", FolioActivity.class);
    _storageUtils = (Binding<StorageUtils>) linker.requestBinding("dk.elvedex.eurowoman.utils.StorageUtils", FolioActivity.class);
    _gestureDetector = (Binding<FolioViewGestureDetector>) linker.requestBinding("dk.elvedex.eurowoman.folioview.gesture.FolioViewGestureDetector", FolioActivity.class);
    _gestureListener = (Binding<FolioViewGestureListener>) linker.requestBinding("dk.elvedex.eurowoman.folioview.gesture.FolioViewGestureListener", FolioActivity.class);
    // Uses the members/ key instead of a plain type key, asking for field injection of the
    // superclass rather than for a provided DpsActivity instance.
    supertype = (Binding<DpsActivity>) linker.requestBinding("members/dk.elvedex.eurowoman.utils.DpsActivity", FolioActivity.class, false, true);
  }

  /**
   * {@inheritDoc}
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into injectMembersBindings and none into getBindings. The activity is
    // built with its no-argument constructor, so all it needs from the graph are field values,
    // including the superclass members binding.
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_navigationController);
    injectMembersBindings.add(_contentFactory);
    injectMembersBindings.add(_folioXmlReader);
    injectMembersBindings.add(_controllerFactory);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_viewModel);
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_bitmapPool);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_mediaPlaybackManager);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_storageUtils);
    injectMembersBindings.add(_gestureDetector);
    injectMembersBindings.add(_gestureListener);
    injectMembersBindings.add(supertype);
  }

  /**
   * Building the object and injecting it are separate steps: the constructor takes no
   * dependencies, and the fields are filled afterwards by injectMembers.
   */
  @Override public FolioActivity get() {
    FolioActivity result = new FolioActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Each value comes from that binding's get, so whether an instance is shared or new is decided
   * by the binding, not here. A field is overwritten even if it already holds a value.
   */
  @Override public void injectMembers(FolioActivity object) {
    object._deviceUtils = _deviceUtils.get();
    object._navigationController = _navigationController.get();
    object._contentFactory = _contentFactory.get();
    object._folioXmlReader = _folioXmlReader.get();
    object._controllerFactory = _controllerFactory.get();
    object._libraryModel = _libraryModel.get();
    object._operationFactory = _operationFactory.get();
    object._executor = _executor.get();
    object._viewModel = _viewModel.get();
    object._rendererFactory = _rendererFactory.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._bitmapPool = _bitmapPool.get();
    object._pdfManager = _pdfManager.get();
    object._mediaPlaybackManager = _mediaPlaybackManager.get();
    object._persistenceManager = _persistenceManager.get();
    object._threadUtils = _threadUtils.get();
    object._storageUtils = _storageUtils.get();
    object._gestureDetector = _gestureDetector.get();
    object._gestureListener = _gestureListener.get();
    // The superclass fields are injected after all FolioActivity fields, through the DpsActivity
    // members binding requested in attach.
    supertype.injectMembers(object);
  }

}
