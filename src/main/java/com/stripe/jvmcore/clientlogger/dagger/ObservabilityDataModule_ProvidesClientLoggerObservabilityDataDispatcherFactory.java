/*
 * Dagger factory that produces the observability-data Dispatcher from a module, the client logger
 * API, an IO coroutine dispatcher, a network-availability provider and the monitor log system. get
 * passes the API as a DoubleCheck.lazy, so it is resolved only when that dispatcher first uses it.
 * The coroutine dispatcher and monitor log system are fetched eagerly. The network flag goes
 * through as the Provider itself, so the module can query it repeatedly instead of receiving one
 * fixed value.
 */
package com.stripe.jvmcore.clientlogger.dagger;

import com.stripe.jvmcore.batchdispatcher.Dispatcher;
import com.stripe.monitorlogsystem.MonitorLogSystem;
import com.stripe.proto.terminal.clientlogger.pub.api.ClientLoggerApi;
import com.stripe.proto.terminal.clientlogger.pub.message.observability_schema.ObservabilityData;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ObservabilityDataModule_ProvidesClientLoggerObservabilityDataDispatcherFactory implements Factory<Dispatcher<ObservabilityData>> {
  private final ObservabilityDataModule module;

  private final Provider<ClientLoggerApi> apiProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  // Never resolved in this class; it is passed through unchanged.
  private final Provider<Boolean> isNetworkAvailableProvider;

  private final Provider<MonitorLogSystem> monitorLogSystemProvider;

  public ObservabilityDataModule_ProvidesClientLoggerObservabilityDataDispatcherFactory(
      ObservabilityDataModule module, Provider<ClientLoggerApi> apiProvider,
      Provider<CoroutineDispatcher> ioProvider, Provider<Boolean> isNetworkAvailableProvider,
      Provider<MonitorLogSystem> monitorLogSystemProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.ioProvider = ioProvider;
    this.isNetworkAvailableProvider = isNetworkAvailableProvider;
    this.monitorLogSystemProvider = monitorLogSystemProvider;
  }

  @Override
  public Dispatcher<ObservabilityData> get() {
    // Each get makes a fresh lazy wrapper, so API memoisation is per dispatcher instance.
    return providesClientLoggerObservabilityDataDispatcher(module, DoubleCheck.lazy(apiProvider), ioProvider.get(), isNetworkAvailableProvider, monitorLogSystemProvider.get());
  }

  public static ObservabilityDataModule_ProvidesClientLoggerObservabilityDataDispatcherFactory create(
      ObservabilityDataModule module, Provider<ClientLoggerApi> apiProvider,
      Provider<CoroutineDispatcher> ioProvider, Provider<Boolean> isNetworkAvailableProvider,
      Provider<MonitorLogSystem> monitorLogSystemProvider) {
    return new ObservabilityDataModule_ProvidesClientLoggerObservabilityDataDispatcherFactory(module, apiProvider, ioProvider, isNetworkAvailableProvider, monitorLogSystemProvider);
  }

  public static Dispatcher<ObservabilityData> providesClientLoggerObservabilityDataDispatcher(
      ObservabilityDataModule instance, Lazy<ClientLoggerApi> api, CoroutineDispatcher io,
      Provider<Boolean> isNetworkAvailable, MonitorLogSystem monitorLogSystem) {
    // A null result from the module method is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesClientLoggerObservabilityDataDispatcher(api, io, isNetworkAvailable, monitorLogSystem));
  }
}
