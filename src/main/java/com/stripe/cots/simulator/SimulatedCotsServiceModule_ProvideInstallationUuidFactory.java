/*
 * Dagger factory for the installation UUID string, with one shared factory held in InstanceHolder.
 * get calls uuid. uuid and newUuid send dispatch a key pair that leads inline to
 * SimulatedCotsServiceModule.dispatch with the module singleton; instance sends a pair that leads
 * to getInstance. The private static counters seedState, which starts at 1, and stateIndex are
 * rewritten from each other mod 128 along the way.
 */
package com.stripe.cots.simulator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SimulatedCotsServiceModule_ProvideInstallationUuidFactory implements Factory {
  private static int seedState;

  private static int stateIndex;

  static {
    seedState = 1;
  }

  // Selects the UUID lookup or the shared instance path from the key pair.
  public static Object dispatch(Object[] args, int key, int salt, int hash) {
    int notSalt = ~salt;
    int mask = ~(salt | (~hash | key));
    // Reduces to key + salt regardless of hash. uuid and newUuid pass pairs summing to 1 and take
    // the inline UUID path; instance passes a pair summing to 0 and reaches getInstance.
    if (key * 471 + salt * 471 + (key | salt) * -470 + (~(~key | notSalt) | ~(notSalt | hash) | mask) * -470
        + (~(key | notSalt | hash) | mask) * 470 != 1) {
      return getInstance(args);
    }
    int zero = 2 % 2;
    int state = seedState;
    int common = state & 0x75;
    int different = (state | 0x75) & ~common;
    int carry = -(-(common << 1));
    // next is seedState + 0x75, which is 118 from the initial seedState of 1.
    int next = (different & carry) + (carry | different);
    stateIndex = next % 128;
    int parity = next % 2;
    Object[] moduleArgs = new Object[1];
    // moduleArgs[0] is set inside the argument list before identityHashCode reads it, so the
    // module builder sees the singleton. The pair sums to 1, which selects its UUID path.
    String provideInstallationUuid = Preconditions.checkNotNullFromProvides(
        (String) SimulatedCotsServiceModule.dispatch(moduleArgs, -1873573138, 1873573139,
            System.identityHashCode(moduleArgs[0] = SimulatedCotsServiceModule.INSTANCE)));
    int laterState = seedState;
    int laterCommon = laterState & 0xb;
    // laterCommon + (x ^ 0xb | laterCommon) equals seedState + 0xb, so 12 from seedState 1.
    int laterNext = laterCommon + (laterState ^ 0xb | laterCommon);
    stateIndex = laterNext % 128;
    int laterParity = laterNext % 2;
    return provideInstallationUuid;
  }

  @Override
  public Object get() {
    int zero = 2 % 2;
    int state = seedState;
    // -2 - ~(seedState + 0x1c) is seedState + 0x1c - 1, which is 28 from seedState 1; that is
    // even, so the branch after uuid is skipped.
    int next = -2 - ~((state ^ 0x1c) + ((state & 0x1c) << 1));
    stateIndex = next % 128;
    int parity = next % 2;
    String installationUuid = uuid();
    if (parity != 0) {
      int trap = 35 / 0;
    }
    return installationUuid;
  }

  public String uuid() {
    int zero = 2 % 2;
    // next is seedState + 79.
    int next = seedState + 79;
    stateIndex = next % 128;
    int parity = next % 2;
    String uuid = (String) dispatch(new Object[0], -320216338, 320216339, (int) System.currentTimeMillis());
    int laterState = seedState;
    int low = laterState & 0xf;
    int high = laterState | 0xf;
    // low + high equals seedState + 0xf, 16 from seedState 1; that is even, so the UUID is
    // returned.
    int laterNext = ((low | high) << 1) - (high ^ low);
    stateIndex = laterNext % 128;
    if (laterNext % 2 != 0) {
      ((Object) null).hashCode();
      throw null;
    }
    return uuid;
  }

  private static Object getInstance(Object[] args) {
    int zero = 2 % 2;
    // next is stateIndex + 25; while stateIndex is still 0 it is 25, odd, so the else branch runs,
    // and both branches pick the same InstanceHolder singleton.
    int next = stateIndex + 25;
    seedState = next % 128;
    SimulatedCotsServiceModule_ProvideInstallationUuidFactory factory;
    if (next % 2 == 0) {
      factory = InstanceHolder.INSTANCE;
      int trap = 28 / 0;
    } else {
      factory = InstanceHolder.INSTANCE;
    }
    int state = stateIndex;
    // seedState becomes stateIndex + 0x1f, replacing the value set above.
    int laterNext = ((state | 0x1f) << 1) - (state ^ 0x1f);
    seedState = laterNext % 128;
    int parity = laterNext % 2;
    return factory;
  }

  public static String newUuid() {
    return (String) dispatch(new Object[0], -320216338, 320216339, (int) System.currentTimeMillis());
  }

  public static SimulatedCotsServiceModule_ProvideInstallationUuidFactory instance() {
    return (SimulatedCotsServiceModule_ProvideInstallationUuidFactory) dispatch(new Object[0], 1859877924,
        -1859877924, (int) System.currentTimeMillis());
  }

  // The JVM initialises this nested class on first access to INSTANCE, so the shared factory is
  // created lazily.
  static final class InstanceHolder {
    static final SimulatedCotsServiceModule_ProvideInstallationUuidFactory INSTANCE = new SimulatedCotsServiceModule_ProvideInstallationUuidFactory();

    private static int seedState = 1;

    private static int stateIndex;

    static {
      // -2 - ~(seedState + 78) is seedState + 77, which is 78 from 1; that is even, so
      // initialisation completes.
      int next = -2 - ~(seedState + 78);
      stateIndex = next % 128;
      if (next % 2 != 0) {
        throw null;
      }
    }

    private InstanceHolder() {
    }
  }
}
