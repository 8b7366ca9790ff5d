/*
 * Dagger factory that produces the client logger's observability-data Collector from a module and
 * four providers. get resolves the log writer, exception listener and monitor log system on every
 * call. It wraps the files-directory provider in DoubleCheck.lazy, so the File is fetched only
 * when the collector first asks for it. The static create and provide methods let callers build
 * the factory or call the module method without one.
 */
package com.stripe.jvmcore.clientlogger.dagger;

import com.stripe.jvmcore.batchdispatcher.Collector;
import com.stripe.loggingmodels.LoggerExceptionListener;
import com.stripe.logwriter.LogWriter;
import com.stripe.monitorlogsystem.MonitorLogSystem;
import com.stripe.proto.terminal.clientlogger.pub.message.observability_schema.ObservabilityData;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ObservabilityDataModule_ProvideClientLoggerObservabilityDataCollectorFactory implements Factory<Collector<ObservabilityData>> {
  // get calls a method on this instance, so it must not be null.
  private final ObservabilityDataModule module;

  private final Provider<LogWriter> logWriterProvider;

  private final Provider<File> filesDirProvider;

  private final Provider<LoggerExceptionListener> loggerExceptionListenerProvider;

  private final Provider<MonitorLogSystem> monitorLogSystemProvider;

  public ObservabilityDataModule_ProvideClientLoggerObservabilityDataCollectorFactory(
      ObservabilityDataModule module, Provider<LogWriter> logWriterProvider,
      Provider<File> filesDirProvider, Provider<LoggerExceptionListener> loggerExceptionListenerProvider,
      Provider<MonitorLogSystem> monitorLogSystemProvider) {
    this.module = module;
    this.logWriterProvider = logWriterProvider;
    this.filesDirProvider = filesDirProvider;
    this.loggerExceptionListenerProvider = loggerExceptionListenerProvider;
    this.monitorLogSystemProvider = monitorLogSystemProvider;
  }

  @Override
  public Collector<ObservabilityData> get() {
    // A new DoubleCheck.lazy is made on each get, so the File is memoised per collector, not
    // across calls.
    return provideClientLoggerObservabilityDataCollector(module, logWriterProvider.get(), DoubleCheck.lazy(filesDirProvider), loggerExceptionListenerProvider.get(), monitorLogSystemProvider.get());
  }

  public static ObservabilityDataModule_ProvideClientLoggerObservabilityDataCollectorFactory create(
      ObservabilityDataModule module, Provider<LogWriter> logWriterProvider,
      Provider<File> filesDirProvider, Provider<LoggerExceptionListener> loggerExceptionListenerProvider,
      Provider<MonitorLogSystem> monitorLogSystemProvider) {
    return new ObservabilityDataModule_ProvideClientLoggerObservabilityDataCollectorFactory(module, logWriterProvider, filesDirProvider, loggerExceptionListenerProvider, monitorLogSystemProvider);
  }

  public static Collector<ObservabilityData> provideClientLoggerObservabilityDataCollector(
      ObservabilityDataModule instance, LogWriter logWriter, Lazy<File> filesDir,
      LoggerExceptionListener loggerExceptionListener, MonitorLogSystem monitorLogSystem) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideClientLoggerObservabilityDataCollector(logWriter, filesDir, loggerExceptionListener, monitorLogSystem));
  }
}
