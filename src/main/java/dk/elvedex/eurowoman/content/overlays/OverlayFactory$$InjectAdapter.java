/*
 * Supplies ready-to-use OverlayFactory instances to Dagger 1's runtime object graph. attach looks
 * up one dependency binding per injected OverlayFactory field by its type-name key, and
 * getDependencies reports those bindings so the graph can link them. get builds a new
 * OverlayFactory with its no-argument constructor and then calls injectMembers, which copies each
 * binding's current instance into the matching field. attach has to run before get or
 * injectMembers, because until then every binding field here is null and the first get() call
 * would throw a NullPointerException.
 */
package dk.elvedex.eurowoman.content.overlays;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.eurowoman.content.MediaPlaybackManager;
import dk.elvedex.eurowoman.content.RendererFactory;
import dk.elvedex.eurowoman.content.overlays.binding.OverlayBindingActionService;
import dk.elvedex.eurowoman.folioview.controller.FolioViewUtils;
import dk.elvedex.eurowoman.folioview.model.FolioViewModel;
import dk.elvedex.eurowoman.image.BitmapFactory;
import dk.elvedex.eurowoman.pdf.PdfManager;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.utils.ActivityLifecycleService;
import dk.elvedex.eurowoman.utils.BitmapUtils;
import dk.elvedex.eurowoman.utils.MediaUtils;
import dk.elvedex.eurowoman.utils.concurrent.BackgroundExecutor;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

import java.util.Set;

import javax.inject.Provider;

public final class OverlayFactory$$InjectAdapter extends Binding<OverlayFactory> implements MembersInjector<OverlayFactory>, Provider<OverlayFactory> {
  private Binding<ActivityLifecycleService> _activityLifecycleService;
  private Binding<OverlayBindingActionService> _bindingService;
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<SignalFactory> _signalFactory;
  private Binding<BitmapUtils> _bitmapUtils;
  private Binding<BackgroundExecutor> _executor;
  private Binding<MediaPlaybackManager> _mediaManager;
  private Binding<MediaUtils> _mediaUtils;

  public OverlayFactory$$InjectAdapter() {
    // The first key is the plain class name and the second is the same name with the "members/"
    // prefix, so this binding can serve both full provision and members-only injection. The true
    // flag marks the binding as a singleton, which matches the @Singleton annotation on
    // OverlayFactory.
    super("dk.elvedex.eurowoman.content.overlays.OverlayFactory", "members/dk.elvedex.eurowoman.content.overlays.OverlayFactory", true, OverlayFactory.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified type name of the field, and OverlayFactory.class names the
    // class asking for it. A key that differs from the key the dependency is registered under will
    // not resolve to that dependency.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("dk.elvedex.eurowoman.content.RendererFactory", OverlayFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("dk.elvedex.eurowoman.folioview.controller.FolioViewUtils", OverlayFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("dk.elvedex.eurowoman.image.BitmapFactory", OverlayFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("dk.elvedex.eurowoman.pdf.PdfManager", OverlayFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("dk.elvedex.eurowoman.folioview.model.FolioViewModel", OverlayFactory.class);
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("dk.elvedex.eurowoman.utils.concurrent.ThreadUtils", OverlayFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("dk.elvedex.eurowoman.signal.SignalFactory", OverlayFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("dk.elvedex.eurowoman.utils.ActivityLifecycleService", OverlayFactory.class);
    _bindingService = (Binding<OverlayBindingActionService>) linker.requestBinding("dk.elvedex.eurowoman.content.overlays.binding.OverlayBindingActionService", OverlayFactory.class);
    _bitmapUtils = (Binding<BitmapUtils>) linker.requestBinding("dk.elvedex.eurowoman.utils.BitmapUtils", OverlayFactory.class);
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("dk.elvedex.eurowoman.utils.concurrent.BackgroundExecutor", OverlayFactory.class);
    _mediaManager = (Binding<MediaPlaybackManager>) linker.requestBinding("dk.elvedex.eurowoman.content.MediaPlaybackManager", OverlayFactory.class);
    _mediaUtils = (Binding<MediaUtils>) linker.requestBinding("dk.elvedex.eurowoman.utils.MediaUtils", OverlayFactory.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All thirteen bindings go into injectMembersBindings and none go into getBindings.
    // OverlayFactory gets every dependency through its fields and none through constructor
    // parameters.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
    injectMembersBindings.add(_bindingService);
    injectMembersBindings.add(_bitmapUtils);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_mediaManager);
    injectMembersBindings.add(_mediaUtils);
  }

  @Override
  public OverlayFactory get() {
    // The no-argument constructor leaves every dependency field null until injectMembers runs on
    // the next line.
    OverlayFactory result = new OverlayFactory();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OverlayFactory object) {
    // These direct assignments only compile because OverlayFactory's fields are package-visible
    // and both classes share a package. A new @Inject field needs four changes here: a binding
    // field, a request in attach, an entry in getDependencies and an assignment in this method.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._threadUtils = _threadUtils.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
    object._bindingService = _bindingService.get();
    object._bitmapUtils = _bitmapUtils.get();
    object._executor = _executor.get();
    object._mediaManager = _mediaManager.get();
    object._mediaUtils = _mediaUtils.get();
  }
}
