/*
 * Supplies the LoggerFactory by combining a DefaultLoggerFactory with a LoggerFactoryProvider
 * through the JvmCoreLogModule instance. Its first input is the DefaultLoggerFactory type, so
 * whatever supplies that type runs before the module call on each get. Neither input nor the
 * result is kept between calls.
 */
package com.stripe.jvmcore.logging.terminal.dagger;

import com.stripe.jvmcore.logging.terminal.log.DefaultLoggerFactory;
import com.stripe.jvmcore.logging.terminal.log.LoggerFactory;
import com.stripe.logging.terminal.log.LoggerFactoryProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class JvmCoreLogModule_ProvideLoggerFactory$wiringFactory implements Factory<LoggerFactory> {
  private final Provider<DefaultLoggerFactory> defaultLoggerFactoryProvider;

  private final Provider<LoggerFactoryProvider> loggerFactoryProvider;

  public JvmCoreLogModule_ProvideLoggerFactory$wiringFactory(
      Provider<DefaultLoggerFactory> defaultLoggerFactoryProvider,
      Provider<LoggerFactoryProvider> loggerFactoryProvider) {
    this.defaultLoggerFactoryProvider = defaultLoggerFactoryProvider;
    this.loggerFactoryProvider = loggerFactoryProvider;
  }

  @Override
  public LoggerFactory get() {
    // defaultLoggerFactoryProvider is read before loggerFactoryProvider because Java evaluates
    // arguments left to right.
    return provideLoggerFactory$wiring(defaultLoggerFactoryProvider.get(), loggerFactoryProvider.get());
  }

  public static JvmCoreLogModule_ProvideLoggerFactory$wiringFactory create(
      Provider<DefaultLoggerFactory> defaultLoggerFactoryProvider,
      Provider<LoggerFactoryProvider> loggerFactoryProvider) {
    return new JvmCoreLogModule_ProvideLoggerFactory$wiringFactory(defaultLoggerFactoryProvider, loggerFactoryProvider);
  }

  public static LoggerFactory provideLoggerFactory$wiring(
      DefaultLoggerFactory defaultLoggerFactory, LoggerFactoryProvider loggerFactoryProvider) {
    // The module's result is passed through unchanged unless it is null, which throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(JvmCoreLogModule.INSTANCE.provideLoggerFactory$wiring(defaultLoggerFactory, loggerFactoryProvider));
  }
}
