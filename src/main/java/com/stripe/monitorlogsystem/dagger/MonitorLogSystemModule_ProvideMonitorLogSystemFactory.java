/*
 * Supplies a MonitorLogSystem built by the held MonitorLogSystemModule from a Clock. get fetches
 * the clock from its provider on each call and hands it, with the module, to the static
 * provideMonitorLogSystem, which rejects a null result.
 */
package com.stripe.monitorlogsystem.dagger;

import com.stripe.monitorlogsystem.MonitorLogSystem;
import com.stripe.time.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MonitorLogSystemModule_ProvideMonitorLogSystemFactory implements Factory<MonitorLogSystem> {
  /**
   * Unlike modules reached through INSTANCE, this module object is passed in at construction, so
   * each factory can use its own module instance.
   */
  private final MonitorLogSystemModule module;

  private final Provider<Clock> clockProvider;

  public MonitorLogSystemModule_ProvideMonitorLogSystemFactory(MonitorLogSystemModule module,
      Provider<Clock> clockProvider) {
    this.module = module;
    this.clockProvider = clockProvider;
  }

  @Override
  public MonitorLogSystem get() {
    return provideMonitorLogSystem(module, clockProvider.get());
  }

  public static MonitorLogSystemModule_ProvideMonitorLogSystemFactory create(
      MonitorLogSystemModule module, Provider<Clock> clockProvider) {
    return new MonitorLogSystemModule_ProvideMonitorLogSystemFactory(module, clockProvider);
  }

  public static MonitorLogSystem provideMonitorLogSystem(MonitorLogSystemModule instance,
      Clock clock) {
    return Preconditions.checkNotNullFromProvides(instance.provideMonitorLogSystem(clock));
  }
}
