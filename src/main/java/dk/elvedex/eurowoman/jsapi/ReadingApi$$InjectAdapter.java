/*
 * Builds and injects ReadingApi for the dependency graph. attach resolves the folio view model and
 * the FolioApiService members binding. get passes the view model to the constructor and then calls
 * injectMembers, which only delegates to the superclass binding because ReadingApi declares no
 * injected fields itself.
 */
package dk.elvedex.eurowoman.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.eurowoman.folioview.model.FolioViewModel;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dependency injection adapter for {@code ReadingApi}.
 */
public final class ReadingApi$$InjectAdapter extends Binding<ReadingApi> implements MembersInjector<ReadingApi>, Provider<ReadingApi> {

  private Binding<FolioViewModel> folioViewModel;
  private Binding<FolioApiService> supertype;

  public ReadingApi$$InjectAdapter() {
    // The singleton flag mirrors @Singleton on ReadingApi, so every request gets the same instance
    // along with its activation state.
    super("dk.elvedex.eurowoman.jsapi.ReadingApi", "members/dk.elvedex.eurowoman.jsapi.ReadingApi", true, ReadingApi.class);
  }

  @Override
  public void attach(Linker linker) {
    folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("dk.elvedex.eurowoman.folioview.model.FolioViewModel", ReadingApi.class);
    supertype = (Binding<FolioApiService>) linker.requestBinding("members/dk.elvedex.eurowoman.jsapi.FolioApiService", ReadingApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> addTo, Set<Binding<?>> injectMembersBindings) {
    addTo.add(folioViewModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ReadingApi get() {
    ReadingApi result = new ReadingApi(folioViewModel.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ReadingApi object) {
    supertype.injectMembers(object);
  }

}
