/*
 * Dagger module that supplies an installation UUID string, scoped @Singleton, and a
 * SimulatedCotsServiceRequestHandler built from a Context and that UUID. Both @Provides methods go
 * through dispatch, which picks a private builder from the key and salt they pass.
 * createInstallationUuid returns a fresh UUID.randomUUID string, and createRequestHandler
 * constructs the handler. Each builder also rewrites the static stateIndex from seedState.
 */
package com.stripe.cots.simulator;

import android.content.Context;

import com.stripe.cots.aidlservice.CotsServiceRequestHandler;
import com.stripe.jvmcore.dagger.InstallationUuid;

import dagger.Module;
import dagger.Provides;

import java.util.UUID;

import javax.inject.Singleton;

@Module
public final class SimulatedCotsServiceModule {
  /**
   * Private and never assigned in this class, so it stays 0 and every counter update below starts
   * from 0.
   */
  private static int seedState;
  public static final SimulatedCotsServiceModule INSTANCE;
  private static int stateIndex;

  static {
    stateIndex = 1;
    INSTANCE = new SimulatedCotsServiceModule();
    // Scrambled counter; its parity guards the trap branch.
    int state = seedState;
    int doubled = (state | 0x57) << 1;
    int negated = -(state ^ 0x57);
    // With seedState 0, doubled is 174 and negated is -87, and next works out to their sum, 87.
    // That is odd, so class initialisation completes.
    int next = ((doubled | negated) << 1) - (negated ^ doubled);
    stateIndex = next % 128;
    if (next % 2 == 0) {
      ((Object) null).hashCode();
      throw null;
    }
  }

  // Selects the request handler or the installation UUID path from the key pair.
  public static Object dispatch(Object[] args, int key, int salt, int hash) {
    int notSalt = ~salt;
    int notSaltOrKey = notSalt | key;
    // The weighted bitwise sum reduces, bit by bit, to key + salt, whatever hash is.
    // provideRequestHandler passes a pair summing to 0 and reaches createRequestHandler;
    // provideInstallationUuid passes a pair summing to 1 and reaches createInstallationUuid.
    if (key * 624 + salt * -622 + ~(notSaltOrKey | hash) * 623 + (~(salt | ~key) | ~hash) * -623
        + (~(key | hash) | (~notSaltOrKey | ~(notSalt | hash))) * 623 != 1) {
      return createRequestHandler(args);
    }
    return createInstallationUuid(args);
  }

  private SimulatedCotsServiceModule() {
  }

  private static Object createInstallationUuid(Object[] args) {
    SimulatedCotsServiceModule module = (SimulatedCotsServiceModule) args[0];
    int zero = 2 % 2;
    int state = seedState;
    // next is seedState + 0x11, so 17 while seedState is 0; being odd, the branch below is
    // skipped.
    int next = ((state | 0x11) << 1) - (state ^ 0x11);
    stateIndex = next % 128;
    int parity = next % 2;
    // A new random UUID is made on each call; within a @Singleton component the scope on
    // provideInstallationUuid keeps one per component.
    String uuid = UUID.randomUUID().toString();
    if (parity == 0) {
      int trap = 26 / 0;
    }
    return uuid;
  }

  private static Object createRequestHandler(Object[] args) {
    // args must hold the module, a Context and the UUID string in that order, as
    // provideRequestHandler packs them.
    SimulatedCotsServiceModule module = (SimulatedCotsServiceModule) args[0];
    Context context = (Context) args[1];
    String installationUuid = (String) args[2];
    int zero = 2 % 2;
    CotsServiceRequestHandler handler =
        (CotsServiceRequestHandler) new SimulatedCotsServiceRequestHandler(context, installationUuid);
    int state = seedState;
    int common = state & 0x71;
    int different = (state | 0x71) & ~common;
    int carry = common << 1;
    // common and different split seedState against 0x71, so next is seedState + 0x71, which is 113
    // when seedState is 0; being odd, the branch is skipped.
    int next = (different & carry) + (different | carry);
    stateIndex = next % 128;
    if (next % 2 == 0) {
      int trap = 24 / 0;
    }
    return handler;
  }

  @Provides
  public final CotsServiceRequestHandler provideRequestHandler(
      final Context context, @InstallationUuid final String installationUuid) {
    return (CotsServiceRequestHandler) dispatch(new Object[]{this, context, installationUuid}, -1836407398,
        1836407398, System.identityHashCode(this));
  }

  @Provides
  @InstallationUuid
  @Singleton
  public final String provideInstallationUuid() {
    return (String) dispatch(new Object[]{this}, -1873573138, 1873573139, System.identityHashCode(this));
  }
}
