/*
 * Builds a BatchDispatcher of LogEvent for injection by pulling a collector, two dispatchers, a
 * scheduler, feature flags and a log writer from their providers and handing them to the held
 * module's composite dispatcher method. get resolves every provider and calls the static
 * provideCompositeBatchDispatcher, which also serves callers that already hold the dependencies.
 * Nothing is cached here, so each get call asks every provider again and calls the module method
 * again.
 */
package com.stripe.jvmcore.logging.dagger;

import com.stripe.jvmcore.batchdispatcher.BatchDispatcher;
import com.stripe.jvmcore.batchdispatcher.Collector;
import com.stripe.jvmcore.batchdispatcher.Dispatcher;
import com.stripe.jvmcore.batchdispatcher.Scheduler;
import com.stripe.jvmcore.logging.ObservabilityFeatureFlags;
import com.stripe.logwriter.LogWriter;
import com.stripe.proto.api.gator.LogEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventLoggerModule_ProvideCompositeBatchDispatcherFactory implements Factory<BatchDispatcher<LogEvent>> {
  private final EventLoggerModule module;

  private final Provider<Collector<LogEvent>> collectorProvider;

  /**
   * The two Dispatcher providers share one type, so only their position tells them apart: gator is
   * passed second and clientLogger third.
   */
  private final Provider<Dispatcher<LogEvent>> gatorProvider;

  private final Provider<Dispatcher<LogEvent>> clientLoggerProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<ObservabilityFeatureFlags> observabilityFeatureFlagsProvider;

  private final Provider<LogWriter> logWriterProvider;

  public EventLoggerModule_ProvideCompositeBatchDispatcherFactory(EventLoggerModule module,
      Provider<Collector<LogEvent>> collectorProvider,
      Provider<Dispatcher<LogEvent>> gatorProvider,
      Provider<Dispatcher<LogEvent>> clientLoggerProvider, Provider<Scheduler> schedulerProvider,
      Provider<ObservabilityFeatureFlags> observabilityFeatureFlagsProvider,
      Provider<LogWriter> logWriterProvider) {
    this.module = module;
    this.collectorProvider = collectorProvider;
    this.gatorProvider = gatorProvider;
    this.clientLoggerProvider = clientLoggerProvider;
    this.schedulerProvider = schedulerProvider;
    this.observabilityFeatureFlagsProvider = observabilityFeatureFlagsProvider;
    this.logWriterProvider = logWriterProvider;
  }

  @Override
  public BatchDispatcher<LogEvent> get() {
    // Java evaluates arguments left to right, so the providers run in field order, collector first
    // and log writer last; an exception from any provider stops the call before the module is
    // reached.
    return provideCompositeBatchDispatcher(module, collectorProvider.get(), gatorProvider.get(), clientLoggerProvider.get(), schedulerProvider.get(), observabilityFeatureFlagsProvider.get(), logWriterProvider.get());
  }

  public static EventLoggerModule_ProvideCompositeBatchDispatcherFactory create(
      EventLoggerModule module, Provider<Collector<LogEvent>> collectorProvider,
      Provider<Dispatcher<LogEvent>> gatorProvider,
      Provider<Dispatcher<LogEvent>> clientLoggerProvider, Provider<Scheduler> schedulerProvider,
      Provider<ObservabilityFeatureFlags> observabilityFeatureFlagsProvider,
      Provider<LogWriter> logWriterProvider) {
    return new EventLoggerModule_ProvideCompositeBatchDispatcherFactory(module, collectorProvider, gatorProvider, clientLoggerProvider, schedulerProvider, observabilityFeatureFlagsProvider, logWriterProvider);
  }

  public static BatchDispatcher<LogEvent> provideCompositeBatchDispatcher(
      EventLoggerModule instance, Collector<LogEvent> collector, Dispatcher<LogEvent> gator,
      Dispatcher<LogEvent> clientLogger, Scheduler scheduler,
      ObservabilityFeatureFlags observabilityFeatureFlags, LogWriter logWriter) {
    // A null from the module method fails here with a NullPointerException instead of reaching
    // whatever consumes the BatchDispatcher.
    return Preconditions.checkNotNullFromProvides(instance.provideCompositeBatchDispatcher(collector, gator, clientLogger, scheduler, observabilityFeatureFlags, logWriter));
  }
}
