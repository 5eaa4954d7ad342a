/*
 * Builds a RepositoryClass from a Context and two Settings values, each held as a provider. get
 * reads all three on every call and passes them to newInstance, which create's callers and direct
 * callers can use alike.
 */
package factory;

import android.content.Context;

import config.Settings;
import m3.b_2;
import xa.a_2;

public final class RepositoryFactory implements b_2<RepositoryClass> {
  private final a_2<Context> contextProvider;

  private final a_2<Settings> storeProvider;

  private final a_2<Settings> settingsProvider;

  public RepositoryFactory(
      a_2<Context> contextProvider,
      a_2<Settings> storeProvider,
      a_2<Settings> settingsProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public RepositoryClass get() {
    // store and settings share a type, so swapping these arguments would still compile and pass
    // each value into the other's slot.
    return newInstance(contextProvider.get(), storeProvider.get(), settingsProvider.get());
  }

  public static RepositoryFactory create(
      a_2<Context> contextProvider,
      a_2<Settings> storeProvider,
      a_2<Settings> settingsProvider) {
    return new RepositoryFactory(contextProvider, storeProvider, settingsProvider);
  }

  public static RepositoryClass newInstance(Context context, Settings store, Settings settings) {
    return new RepositoryClass(context, store, settings);
  }
}
