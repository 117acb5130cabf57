/*
 * Dagger 1 binding that creates ContentFactory and fills its seven injected fields. The linker
 * first calls attach, which resolves one binding for each dependency by its fully qualified key.
 * getDependencies then reports those bindings so the graph can be checked. get builds an instance
 * with the no-argument constructor and hands it to injectMembers, which pulls a value from each
 * binding. attach must run before get or injectMembers, because the binding fields stay null until
 * then.
 */
package dk.elvedex.eurowoman.content;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.eurowoman.folioview.controller.FolioViewUtils;
import dk.elvedex.eurowoman.folioview.model.FolioViewModel;
import dk.elvedex.eurowoman.image.BitmapFactory;
import dk.elvedex.eurowoman.pdf.PdfManager;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.utils.ActivityLifecycleService;

import java.util.Set;

import javax.inject.Provider;

public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory> implements MembersInjector<ContentFactory>, Provider<ContentFactory> {
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;

  public ContentFactory$$InjectAdapter() {
    // The keys are the provide key and the members-injection key. true marks the binding as a
    // singleton, matching @Singleton on ContentFactory, and ContentFactory.class is recorded as
    // the requester.
    super("dk.elvedex.eurowoman.content.ContentFactory", "members/dk.elvedex.eurowoman.content.ContentFactory", true, ContentFactory.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each key is the dependency's bare fully qualified class name with no qualifier, so some
    // module or injectable class must bind exactly that type for the lookup to resolve.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("dk.elvedex.eurowoman.content.RendererFactory", ContentFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("dk.elvedex.eurowoman.folioview.controller.FolioViewUtils", ContentFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("dk.elvedex.eurowoman.image.BitmapFactory", ContentFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("dk.elvedex.eurowoman.pdf.PdfManager", ContentFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("dk.elvedex.eurowoman.folioview.model.FolioViewModel", ContentFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("dk.elvedex.eurowoman.signal.SignalFactory", ContentFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("dk.elvedex.eurowoman.utils.ActivityLifecycleService", ContentFactory.class);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven bindings go into the members set rather than the get set, because ContentFactory's
    // constructor takes no arguments and every dependency arrives through a field.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
  }

  @Override
  public ContentFactory get() {
    // Fields are assigned only after construction, so the ContentFactory constructor cannot use
    // any injected field.
    ContentFactory result = new ContentFactory();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ContentFactory object) {
    // These direct writes require the ContentFactory fields to stay non-private and in this
    // package.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
  }

}
