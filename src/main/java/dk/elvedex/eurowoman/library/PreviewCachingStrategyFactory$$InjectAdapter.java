package dk.elvedex.eurowoman.library;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.eurowoman.library.preview.FolioPreviewProvider;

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
public final class PreviewCachingStrategyFactory$$InjectAdapter extends Binding<PreviewCachingStrategyFactory> implements Provider<PreviewCachingStrategyFactory>, MembersInjector<PreviewCachingStrategyFactory> {
  private Binding<FolioPreviewProvider> _folioPreviewProvider;

  public PreviewCachingStrategyFactory$$InjectAdapter() {
    // The first key is for providing instances and the second for injecting members. True marks
    // the binding as a singleton, matching the @Singleton annotation on the class.
    super("dk.elvedex.eurowoman.library.PreviewCachingStrategyFactory", "members/dk.elvedex.eurowoman.library.PreviewCachingStrategyFactory", true, dk.elvedex.eurowoman.library.PreviewCachingStrategyFactory.class);
  }
  
  /**
   * Used internally link bindings/provides methods together.
   */
  @Override 
  public void attach(Linker linker) {
    // The factory class is passed as the requester so a missing FolioPreviewProvider binding can
    // be reported against it.
    _folioPreviewProvider = (Binding<FolioPreviewProvider>) linker.requestBinding("dk.elvedex.eurowoman.library.preview.FolioPreviewProvider", dk.elvedex.eurowoman.library.PreviewCachingStrategyFactory.class);
  }
  
  /**
   * Used internally to gather error messages.
   */
  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // This is listed only as a members-injection dependency, because the constructor takes no
    // arguments.
    injectMembersBindings.add(_folioPreviewProvider);
  }
  
  /**
   * Used internally to provide a constructed and injected instance.
   */
  @Override 
  public dk.elvedex.eurowoman.library.PreviewCachingStrategyFactory get() {
    // The field is filled only after construction, so it is still null inside the constructor.
    // create() relies on injectMembers having run.
    dk.elvedex.eurowoman.library.PreviewCachingStrategyFactory result = new dk.elvedex.eurowoman.library.PreviewCachingStrategyFactory();
    injectMembers(result);
    return result;
  }
  
  /**
   * Used internally to inject ctor-injected fields and methods.
   */
  @Override 
  public void injectMembers(dk.elvedex.eurowoman.library.PreviewCachingStrategyFactory object) {
    object._folioPreviewProvider = _folioPreviewProvider.get();
  }
  
}
