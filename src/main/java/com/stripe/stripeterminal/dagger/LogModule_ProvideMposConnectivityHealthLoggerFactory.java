/*
 * Supplies a HealthLogger typed for the connectivity domain and MPOS scope, each with its builder,
 * by asking LogModule to make one from a HealthLoggerBuilder. get obtains the builder from its
 * provider and delegates to the static method, which can also be called directly with a builder in
 * hand.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.jvmcore.logging.HealthLogger;
import com.stripe.jvmcore.logging.HealthLoggerBuilder;
import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.connectivity.ConnectivityDomain;
import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.connectivity.MposScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The four type arguments pair ConnectivityDomain and MposScope with their Builder types, so
 * consumers must request exactly this combination to receive this logger.
 */
public final class LogModule_ProvideMposConnectivityHealthLoggerFactory implements Factory<HealthLogger<ConnectivityDomain, ConnectivityDomain.Builder, MposScope, MposScope.Builder>> {
  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  public LogModule_ProvideMposConnectivityHealthLoggerFactory(
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
  }

  @Override
  public HealthLogger<ConnectivityDomain, ConnectivityDomain.Builder, MposScope, MposScope.Builder> get() {
    return provideMposConnectivityHealthLogger(healthLoggerBuilderProvider.get());
  }

  public static LogModule_ProvideMposConnectivityHealthLoggerFactory create(
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    return new LogModule_ProvideMposConnectivityHealthLoggerFactory(healthLoggerBuilderProvider);
  }

  public static HealthLogger<ConnectivityDomain, ConnectivityDomain.Builder, MposScope, MposScope.Builder> provideMposConnectivityHealthLogger(
      HealthLoggerBuilder healthLoggerBuilder) {
    // A null HealthLogger from LogModule throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(LogModule.INSTANCE.provideMposConnectivityHealthLogger(healthLoggerBuilder));
  }
}
