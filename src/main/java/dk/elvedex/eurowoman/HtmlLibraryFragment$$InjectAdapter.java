/*
 * Dagger binding for HtmlLibraryFragment that both creates the fragment and fills its three
 * injected fields. Dagger calls attach first, which looks up one binding per dependency by its
 * fully qualified key. getDependencies then reports those bindings, and get or injectMembers
 * copies each binding's current instance into the matching package-visible field. The same binding
 * classes must resolve in the application graph, or linking fails when HtmlLibraryFragment is
 * requested.
 */
package dk.elvedex.eurowoman;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.eurowoman.analytics.TrackerServiceUtils;
import dk.elvedex.eurowoman.configuration.SettingsService;
import dk.elvedex.eurowoman.utils.PreferencesService;

import java.util.Set;

import javax.inject.Provider;

public final class HtmlLibraryFragment$$InjectAdapter extends Binding<HtmlLibraryFragment>
    implements MembersInjector<HtmlLibraryFragment>, Provider<HtmlLibraryFragment> {
  private Binding<PreferencesService> _preferencesService;
  private Binding<SettingsService> _settingsService;
  private Binding<TrackerServiceUtils> _trackerServiceUtils;

  public HtmlLibraryFragment$$InjectAdapter() {
    // The keys are the provide key, the members-injection key with the "members/" prefix, a false
    // flag that leaves the fragment unscoped so each get() builds a new one, and the class the
    // binding belongs to.
    super("dk.elvedex.eurowoman.HtmlLibraryFragment", "members/dk.elvedex.eurowoman.HtmlLibraryFragment", false, HtmlLibraryFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each request names HtmlLibraryFragment as the requiring class, so a missing binding is
    // reported against it. The key string must match the field's declared type exactly.
    _preferencesService = (Binding<PreferencesService>) linker.requestBinding("dk.elvedex.eurowoman.utils.PreferencesService", HtmlLibraryFragment.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("dk.elvedex.eurowoman.configuration.SettingsService", HtmlLibraryFragment.class);
    _trackerServiceUtils = (Binding<TrackerServiceUtils>) linker.requestBinding("dk.elvedex.eurowoman.analytics.TrackerServiceUtils", HtmlLibraryFragment.class);
  }

  /**
   * Used internally to obtain dependency information.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members-injection dependencies are listed, because the fragment is built with its
    // no-argument constructor and has no constructor parameters.
    injectMembersBindings.add(_preferencesService);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_trackerServiceUtils);
  }

  @Override
  public HtmlLibraryFragment get() {
    // The HtmlLibraryFragment constructor already injects itself from the application graph, so a
    // fragment made here has its fields assigned twice. The second assignment comes from these
    // bindings.
    HtmlLibraryFragment result = new HtmlLibraryFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HtmlLibraryFragment object) {
    // Assignment happens directly on the fields, which is why they are package-private rather than
    // private in the fragment.
    object._preferencesService = _preferencesService.get();
    object._settingsService = _settingsService.get();
    object._trackerServiceUtils = _trackerServiceUtils.get();
  }

}
