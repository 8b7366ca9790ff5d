/*
 * Supplies the SdkLoggerFactoryProvider from the DefaultTerminalSdkLoggerFactoryProviderModule
 * instance with no inputs, so every get call goes straight to the module method.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.stripeterminal.SdkLoggerFactoryProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DefaultTerminalSdkLoggerFactoryProviderModule_ProvidesTerminalSdkLoggerFactoryProviderFactory implements Factory<SdkLoggerFactoryProvider> {
  @Override
  public SdkLoggerFactoryProvider get() {
    return providesTerminalSdkLoggerFactoryProvider();
  }

  public static DefaultTerminalSdkLoggerFactoryProviderModule_ProvidesTerminalSdkLoggerFactoryProviderFactory create(
      ) {
    // The factory holds no state, so create hands out one shared object instead of building a new
    // one.
    return InstanceHolder.INSTANCE;
  }

  public static SdkLoggerFactoryProvider providesTerminalSdkLoggerFactoryProvider() {
    return Preconditions.checkNotNullFromProvides(DefaultTerminalSdkLoggerFactoryProviderModule.INSTANCE.providesTerminalSdkLoggerFactoryProvider());
  }

  /**
   * The nested class delays building INSTANCE until create first touches it, and JVM class
   * initialization makes that one-time step thread-safe.
   */
  private static final class InstanceHolder {
    private static final DefaultTerminalSdkLoggerFactoryProviderModule_ProvidesTerminalSdkLoggerFactoryProviderFactory INSTANCE = new DefaultTerminalSdkLoggerFactoryProviderModule_ProvidesTerminalSdkLoggerFactoryProviderFactory();
  }
}
