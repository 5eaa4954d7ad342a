/*
 * Builds a PresenterClass from a Context and a model object, each taken from a held provider. get
 * fetches both values on each call and hands them to newInstance, which callers can also use
 * directly.
 */
package factory;

import android.content.Context;

import m3.b_2;
import xa.a_2;

public final class PresenterFactory implements b_2<PresenterClass> {
  private final a_2<Context> contextProvider;

  private final a_2<Object> modelProvider;

  public PresenterFactory(
      a_2<Context> contextProvider, a_2<Object> modelProvider) {
    this.contextProvider = contextProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public PresenterClass get() {
    return newInstance(contextProvider.get(), modelProvider.get());
  }

  public static PresenterFactory create(
      a_2<Context> contextProvider, a_2<Object> modelProvider) {
    return new PresenterFactory(contextProvider, modelProvider);
  }

  public static PresenterClass newInstance(Context context, Object model) {
    // The model is cast to RepositoryClass, so any other type throws ClassCastException here.
    return new PresenterClass(context, (RepositoryClass) model);
  }
}
