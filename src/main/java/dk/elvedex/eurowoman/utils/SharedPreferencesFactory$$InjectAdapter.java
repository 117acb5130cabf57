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

public final class SharedPreferencesFactory$$InjectAdapter extends Binding<SharedPreferencesFactory> implements Provider<SharedPreferencesFactory>
{

  public SharedPreferencesFactory$$InjectAdapter()
  {
    // The singleton flag is true. The class has no injected fields, so get() only calls the
    // constructor.
    super("dk.elvedex.eurowoman.utils.SharedPreferencesFactory", "members/dk.elvedex.eurowoman.utils.SharedPreferencesFactory", true, SharedPreferencesFactory.class);
  }

  @Override
  public SharedPreferencesFactory get()
  {
    SharedPreferencesFactory result = new SharedPreferencesFactory();
    return result;
  }

}
