/*
 * Builds and injects LibraryApi for the dependency graph. attach resolves the library model, which
 * becomes the constructor argument, and the FolioApiService members binding. get then constructs
 * the service with the model and runs the superclass field injection through injectMembers.
 */
package dk.elvedex.eurowoman.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.eurowoman.library.model.LibraryModel;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dependency injection adapter for {@code LibraryApi}.
 */
public final class LibraryApi$$InjectAdapter extends Binding<LibraryApi> implements MembersInjector<LibraryApi>, Provider<LibraryApi> {

  private Binding<LibraryModel> libraryModel;
  private Binding<FolioApiService> supertype;

  public LibraryApi$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching the @Singleton annotation on
    // LibraryApi, so the graph reuses one instance.
    super("dk.elvedex.eurowoman.jsapi.LibraryApi", "members/dk.elvedex.eurowoman.jsapi.LibraryApi", true, LibraryApi.class);
  }

  @Override
  public void attach(Linker linker) {
    libraryModel = (Binding<LibraryModel>) linker.requestBinding("dk.elvedex.eurowoman.library.model.LibraryModel", LibraryApi.class);
    supertype = (Binding<FolioApiService>) linker.requestBinding("members/dk.elvedex.eurowoman.jsapi.FolioApiService", LibraryApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> addTo, Set<Binding<?>> injectMembersBindings) {
    // The model is a constructor dependency and the supertype a field dependency, hence the two
    // different sets.
    addTo.add(libraryModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LibraryApi get() {
    LibraryApi result = new LibraryApi(libraryModel.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LibraryApi object) {
    supertype.injectMembers(object);
  }

}
