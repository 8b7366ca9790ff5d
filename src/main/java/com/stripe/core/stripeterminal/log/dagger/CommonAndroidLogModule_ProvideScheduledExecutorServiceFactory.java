/*
 * Dagger factory that supplies the log module's ScheduledExecutorService. Both get and the static
 * provider delegate to the CommonAndroidLogModule singleton.
 */
package com.stripe.core.stripeterminal.log.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ScheduledExecutorService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CommonAndroidLogModule_ProvideScheduledExecutorServiceFactory implements Factory<ScheduledExecutorService> {
  @Override
  public ScheduledExecutorService get() {
    return provideScheduledExecutorService();
  }

  // create returns one shared factory, built lazily in InstanceHolder; sharing is possible because
  // the factory keeps no state.
  public static CommonAndroidLogModule_ProvideScheduledExecutorServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScheduledExecutorService provideScheduledExecutorService() {
    // checkNotNullFromProvides throws if the module returns null, so an injection site never
    // receives a null executor.
    return Preconditions.checkNotNullFromProvides(CommonAndroidLogModule.INSTANCE.provideScheduledExecutorService());
  }

  private static final class InstanceHolder {
    private static final CommonAndroidLogModule_ProvideScheduledExecutorServiceFactory INSTANCE = new CommonAndroidLogModule_ProvideScheduledExecutorServiceFactory();
  }
}
