/*
 * Turns an SdkLoggerFactoryProvider into the LoggerFactoryProvider that the logging layer
 * consumes, by passing it to LogModule's shared instance. Each get call resolves the SDK provider
 * again before the conversion.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.logging.terminal.log.LoggerFactoryProvider;
import com.stripe.stripeterminal.SdkLoggerFactoryProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogModule_ProvideLoggerFactoryProviderFactory implements Factory<LoggerFactoryProvider> {
  private final Provider<SdkLoggerFactoryProvider> sdkLoggerFactoryProvider;

  public LogModule_ProvideLoggerFactoryProviderFactory(
      Provider<SdkLoggerFactoryProvider> sdkLoggerFactoryProvider) {
    this.sdkLoggerFactoryProvider = sdkLoggerFactoryProvider;
  }

  @Override
  public LoggerFactoryProvider get() {
    return provideLoggerFactoryProvider(sdkLoggerFactoryProvider.get());
  }

  public static LogModule_ProvideLoggerFactoryProviderFactory create(
      Provider<SdkLoggerFactoryProvider> sdkLoggerFactoryProvider) {
    return new LogModule_ProvideLoggerFactoryProviderFactory(sdkLoggerFactoryProvider);
  }

  public static LoggerFactoryProvider provideLoggerFactoryProvider(
      SdkLoggerFactoryProvider sdkLoggerFactoryProvider) {
    // The result is not cached; a null from LogModule raises NullPointerException here instead of
    // reaching consumers of LoggerFactoryProvider.
    return Preconditions.checkNotNullFromProvides(LogModule.INSTANCE.provideLoggerFactoryProvider(sdkLoggerFactoryProvider));
  }
}
