/*
 * Dagger singleton component exposing one CotsService, assembled from the listed modules including
 * SimulatedCotsServiceModule.
 */
package com.stripe.cots.simulator;

import com.stripe.cots.aidlservice.CotsService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
    modules = {
      Object.class,
      Object.class,
      Object.class,
      SimulatedCotsServiceModule.class
    })
public interface SimulatedCotsComponent {

  CotsService cotsService();
}
