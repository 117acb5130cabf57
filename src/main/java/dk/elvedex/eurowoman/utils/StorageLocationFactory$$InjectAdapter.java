package dk.elvedex.eurowoman.utils;

import dagger.internal.Binding;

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

public final class StorageLocationFactory$$InjectAdapter extends Binding<StorageLocationFactory> implements Provider<StorageLocationFactory>
{

  public StorageLocationFactory$$InjectAdapter()
  {
    // The singleton flag mirrors @Singleton. With no injected fields, there is no attach or
    // injectMembers override.
    super("dk.elvedex.eurowoman.utils.StorageLocationFactory", "members/dk.elvedex.eurowoman.utils.StorageLocationFactory", true, StorageLocationFactory.class);
  }

  @Override
  public StorageLocationFactory get()
  {
    StorageLocationFactory result = new StorageLocationFactory();
    return result;
  }

}
