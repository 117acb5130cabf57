package dk.elvedex.eurowoman.utils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Provides inject method for dependency injection (DI).
 *
 *         <ul>
 *         <li>
 *         <h5>Usage</h5> This class is defined by the DI framework Dagger and usually
 *         should not be altered directly</li>
 *         </ul>
 */

public final class StorageLocation$$InjectAdapter extends Binding<StorageLocation> implements MembersInjector<StorageLocation>
{
  private Binding<StorageUtils> _storageUtils;
  private Binding<FileUtils> _fileUtils;

  public StorageLocation$$InjectAdapter()
  {
    // The provide key is null, so only members injection is bound. The constructor's own
    // inject(this) call relies on this.
    super(null, "members/dk.elvedex.eurowoman.utils.StorageLocation", false, StorageLocation.class);
  }

  @Override
  public void attach(Linker linker)
  {
    _storageUtils = (Binding<StorageUtils>) linker.requestBinding("dk.elvedex.eurowoman.utils.StorageUtils", StorageLocation.class);
    _fileUtils = (Binding<FileUtils>) linker.requestBinding("dk.elvedex.eurowoman.utils.FileUtils", StorageLocation.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // Both are field dependencies, so they go to the members set.
    injectMembersBindings.add(_storageUtils);
    injectMembersBindings.add(_fileUtils);
  }

  @Override
  public void injectMembers(StorageLocation object)
  {
    object._storageUtils = _storageUtils.get();
    object._fileUtils = _fileUtils.get();
  }

}
