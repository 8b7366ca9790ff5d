/*
 * Supplies a DefaultLoggerFactory by passing a LogWriter and an ApplicationTrace terminal logger
 * from their providers to the shared JvmCoreLogModule instance. get resolves both providers on
 * every call, log writer first, and the static method makes the module call and null check, so it
 * can also be used without providers.
 */
package com.stripe.jvmcore.logging.terminal.dagger;

import com.stripe.jvmcore.logging.terminal.log.DefaultLoggerFactory;
import com.stripe.jvmcore.logging.terminal.log.SimpleLogger;
import com.stripe.loggingmodels.ApplicationTrace;
import com.stripe.loggingmodels.ApplicationTraceResult;
import com.stripe.logwriter.LogWriter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class JvmCoreLogModule_ProvideDefaultLoggerFactory$wiringFactory implements Factory<DefaultLoggerFactory> {
  private final Provider<LogWriter> logWriterProvider;

  private final Provider<SimpleLogger<ApplicationTrace, ApplicationTraceResult>> terminalLoggerProvider;

  public JvmCoreLogModule_ProvideDefaultLoggerFactory$wiringFactory(
      Provider<LogWriter> logWriterProvider,
      Provider<SimpleLogger<ApplicationTrace, ApplicationTraceResult>> terminalLoggerProvider) {
    this.logWriterProvider = logWriterProvider;
    this.terminalLoggerProvider = terminalLoggerProvider;
  }

  @Override
  public DefaultLoggerFactory get() {
    return provideDefaultLoggerFactory$wiring(logWriterProvider.get(), terminalLoggerProvider.get());
  }

  /**
   * create only wraps the two providers, and no dependency is resolved until get is called.
   */
  public static JvmCoreLogModule_ProvideDefaultLoggerFactory$wiringFactory create(
      Provider<LogWriter> logWriterProvider,
      Provider<SimpleLogger<ApplicationTrace, ApplicationTraceResult>> terminalLoggerProvider) {
    return new JvmCoreLogModule_ProvideDefaultLoggerFactory$wiringFactory(logWriterProvider, terminalLoggerProvider);
  }

  public static DefaultLoggerFactory provideDefaultLoggerFactory$wiring(LogWriter logWriter,
      SimpleLogger<ApplicationTrace, ApplicationTraceResult> terminalLogger) {
    // The module is reached through its static INSTANCE rather than a stored field, so this
    // factory holds no module reference; a null result throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(JvmCoreLogModule.INSTANCE.provideDefaultLoggerFactory$wiring(logWriter, terminalLogger));
  }
}
