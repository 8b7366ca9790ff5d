/*
 * Wraps a native key store: each method passes its arguments straight to a static entry point on
 * OlaImpl and, except flush, turns the int status that comes back into an OlaError through the
 * companion's FromInt. Holder arguments go to the native call unchanged.
 */
package ca.dalrerix.agnos.sdk.ola;

import ca.dalrerix.agnos.impl.ola.OlaImpl;
import ca.dalrerix.agnos.sdk.ola.types.OlaError;
import ca.dalrerix.agnos.sdk.ola.types.PublicKeyData;
import ca.dalrerix.agnos.sdk.ola.utils.Holders;

public final class OlaPublicKey {
    public final OlaError add(PublicKeyData keyData, byte[] data, Holders.SingleObjectHolder<Boolean> success) {
        return OlaError.Companion.FromInt(OlaImpl.addNative(keyData, data, success));
    }

    public final OlaError find(OlaPublicKey key, byte[] data) {
        return OlaError.Companion.FromInt(OlaImpl.findNative(key, data));
    }

    public final OlaError getNextID(boolean flag, Holders.SingleObjectHolder<Byte> byteHolder1, Holders.SingleObjectHolder<Byte> byteHolder2) {
        return OlaError.Companion.FromInt(OlaImpl.getNextIdNative(flag, byteHolder1, byteHolder2));
    }

    /**
     * flush gives the caller no status, while commit reports its result as an OlaError.
     */
    public final void flush() {
        OlaImpl.flushNative();
    }

    public final OlaError commit() {
        return OlaError.Companion.FromInt(OlaImpl.commitNative());
    }
}
