/*
 * Dagger factory that builds the request handler from a Context provider and an installation UUID
 * provider. create, newRequestHandler and createHandler all call dispatch, which either constructs
 * this factory or runs provideRequestHandler. That method hands the module singleton, the Context
 * and the UUID to SimulatedCotsServiceModule.dispatch and null-checks the result. get delegates to
 * createHandler. Two private static counters are each written from the other, mod 128.
 */
package com.stripe.cots.simulator;

import android.content.Context;

import com.stripe.cots.aidlservice.CotsServiceRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SimulatedCotsServiceModule_ProvideCotsServiceRequestHandlerFactory implements Factory {
  // Written by createHandler and provideRequestHandler; read by get and by the construction path
  // of dispatch.
  private static int seedState;
  // Starts at 1; written by get and by the construction path, and read by createHandler and
  // provideRequestHandler.
  private static int stateIndex;
  private final Provider<Context> contextProvider;

  private final Provider<String> installationUuidProvider;

  static {
    stateIndex = 1;
  }

  // Selects the factory construction or the handler lookup path from the key pair.
  public static Object dispatch(Object[] args, int key, int salt, int hash) {
    int notKey = ~key;
    int notSalt = ~salt;
    int both = ~(notKey | notSalt);
    // Reduces bit by bit to key + salt, ignoring hash. create passes a pair summing to 1 and gets
    // a new factory; newRequestHandler and createHandler pass pairs summing to 0 and reach
    // provideRequestHandler.
    if (key * -445 + salt * -445 + (~(~hash | notSalt) | both) * 446
        + (~(key | notSalt | hash) | ~(salt | notKey)) * 446 + both * 446 != 1) {
      return provideRequestHandler(args);
    }
    // On the construction path, args[0] is the Context provider and args[1] is the UUID provider.
    Provider contextProvider = (Provider) args[0];
    Provider installationUuidProvider = (Provider) args[1];
    int zero = 2 % 2;
    SimulatedCotsServiceModule_ProvideCotsServiceRequestHandlerFactory factory =
        new SimulatedCotsServiceModule_ProvideCotsServiceRequestHandlerFactory(contextProvider,
            installationUuidProvider);
    int state = seedState;
    int different = state & ~0x15 | ~state & 0x15;
    int carry = -(-((state & 0x15) << 1));
    // next is seedState + 0x15, so 21 while seedState is still 0.
    int next = (different ^ carry) + ((carry & different) << 1);
    stateIndex = next % 128;
    int parity = next % 2;
    return factory;
  }

  @Override
  public Object get() {
    int zero = 2 % 2;
    int state = seedState;
    // next is seedState + 25; the later update gives seedState + 45.
    int next = (state ^ 0x1a) + ((state & 0x1a) << 1) - 1;
    stateIndex = next % 128;
    int parity = next % 2;
    CotsServiceRequestHandler proxySimulatedCotsServiceRequestHandler = createHandler();
    int laterState = seedState;
    int laterNext = ((laterState | 0x2e) << 1) - (laterState ^ 0x2e) - 1;
    stateIndex = laterNext % 128;
    int laterParity = laterNext % 2;
    return proxySimulatedCotsServiceRequestHandler;
  }

  public SimulatedCotsServiceModule_ProvideCotsServiceRequestHandlerFactory(
      Provider<Context> contextProvider,
      Provider<String> installationUuidProvider) {
    this.contextProvider = contextProvider;
    this.installationUuidProvider = installationUuidProvider;
  }

  public CotsServiceRequestHandler createHandler() {
    int zero = 2 % 2;
    int state = stateIndex;
    int doubledSum = (state ^ 0x7b | state & 0x7b) << 1;
    int negatedDiff = -(~state & 0x7b | state & ~0x7b);
    // next simplifies to stateIndex + 0x7b; with stateIndex at its initial 1, that is 124.
    int next = ((doubledSum | negatedDiff) << 1) - (negatedDiff ^ doubledSum);
    seedState = next % 128;
    int parity = next % 2;
    CotsServiceRequestHandler handler = (CotsServiceRequestHandler) dispatch(
        new Object[]{(Context) this.contextProvider.get(), (String) this.installationUuidProvider.get()},
        -2084603229, 2084603229, (int) System.currentTimeMillis());
    int laterState = stateIndex;
    // laterNext is stateIndex + 5. Dispatch on this path does not touch stateIndex, so from 1 this
    // gives 6, which is even, and the branch below is skipped.
    int laterNext = (laterState ^ 5) - ~((laterState & 5) << 1) - 1;
    seedState = laterNext % 128;
    if (laterNext % 2 != 0) {
      int trap = 75 / 0;
    }
    return handler;
  }

  private static Object provideRequestHandler(Object[] args) {
    // Filled in the order SimulatedCotsServiceModule's handler builder reads it: module, Context,
    // UUID.
    Object[] moduleArgs = new Object[3];
    Context context = (Context) args[0];
    String installationUuid = (String) args[1];
    int zero = 2 % 2;
    int state = stateIndex;
    // next is stateIndex + 0x30 - 1, for example 48 from stateIndex 1.
    int next = ((state | 0x30) << 1) - (state ^ 0x30) - 1;
    seedState = next % 128;
    int parity = next % 2;
    SimulatedCotsServiceModule module =
        (SimulatedCotsServiceModule) (moduleArgs[0] = SimulatedCotsServiceModule.INSTANCE);
    moduleArgs[1] = context;
    moduleArgs[2] = installationUuid;
    // This key pair sums to 0, which sends SimulatedCotsServiceModule.dispatch to its handler
    // builder; checkNotNullFromProvides rejects a null result.
    CotsServiceRequestHandler handler = Preconditions.checkNotNullFromProvides(
        (CotsServiceRequestHandler) SimulatedCotsServiceModule.dispatch(moduleArgs, -1836407398, 1836407398,
            System.identityHashCode(module)));
    int laterState = stateIndex;
    // laterNext is stateIndex + 0x59; from stateIndex 1 it is 90, which is even, so the handler is
    // returned.
    int laterNext = (laterState ^ 0x59) + ((laterState & 0x59) << 1);
    seedState = laterNext % 128;
    if (laterNext % 2 != 0) {
      throw null;
    }
    return handler;
  }

  public static CotsServiceRequestHandler newRequestHandler(Context context, String installationUuid) {
    return (CotsServiceRequestHandler) dispatch(new Object[]{context, installationUuid}, -2084603229, 2084603229,
        (int) System.currentTimeMillis());
  }

  // The pair sums to 1, so dispatch takes the construction path and returns a new factory holding
  // both providers.
  public static SimulatedCotsServiceModule_ProvideCotsServiceRequestHandlerFactory create(
      Provider<Context> contextProvider, Provider<String> installationUuidProvider) {
    return (SimulatedCotsServiceModule_ProvideCotsServiceRequestHandlerFactory) dispatch(
        new Object[]{contextProvider, installationUuidProvider}, -349334198, 349334199,
        (int) System.currentTimeMillis());
  }
}
