/*
 * Dagger binding that builds RenditionUtils and fills its three injected fields. The linker must
 * call attach first, because it looks up the DeviceUtils, LibraryModel and FolioDescriptorUtils
 * bindings that getDependencies reports and injectMembers reads; get then constructs the object
 * and injects it.
 */
package dk.elvedex.eurowoman.utils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.eurowoman.library.model.LibraryModel;

import java.util.Set;

import javax.inject.Provider;

/**
 * Provides inject method for dependency injection (DI).
 *
 *         <ul>
 *         <li>
 *         <h5>Usage</h5> This class is defined by the DI framework Dagger and usually
 *         should not be altered directly</li>
 *         </ul>
 */

public final class RenditionUtils$$InjectAdapter extends Binding<RenditionUtils> implements Provider<RenditionUtils>, MembersInjector<RenditionUtils>
{
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<LibraryModel> _libraryModel;
  private Binding<FolioDescriptorUtils> _folioDescriptorUtils;

  public RenditionUtils$$InjectAdapter()
  {
    // Registers both the provider key and the members key for RenditionUtils, and passes true to
    // mark the binding as a singleton, matching the class's own Singleton annotation.
    super("dk.elvedex.eurowoman.utils.RenditionUtils", "members/dk.elvedex.eurowoman.utils.RenditionUtils", true, RenditionUtils.class);
  }

  @Override
  public void attach(Linker linker)
  {
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("dk.elvedex.eurowoman.utils.DeviceUtils", RenditionUtils.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("dk.elvedex.eurowoman.library.model.LibraryModel", RenditionUtils.class);
    _folioDescriptorUtils = (Binding<FolioDescriptorUtils>) linker.requestBinding("dk.elvedex.eurowoman.utils.FolioDescriptorUtils", RenditionUtils.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // All three go into the members set rather than the get set, because the no-argument
    // constructor takes nothing and every dependency arrives through fields.
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_folioDescriptorUtils);
  }

  @Override
  public RenditionUtils get()
  {
    RenditionUtils result = new RenditionUtils();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RenditionUtils object)
  {
    // Each get call resolves through the linked binding, so attach must already have run or these
    // fields are null.
    object._deviceUtils = _deviceUtils.get();
    object._libraryModel = _libraryModel.get();
    object._folioDescriptorUtils = _folioDescriptorUtils.get();
  }

}
