/*
 * Immutable holder for one public key entry (rid, one-byte index, modulus, exponent and expiry
 * date), passed to OlaPublicKey.add, which hands it to the native store.
 */
package ca.dalrerix.agnos.sdk.ola.types;

public final class PublicKeyData {

    private final byte[] rid;
    private final byte idx;
    private final byte[] modulus;
    private final byte[] exponentValue;
    private final byte[] expirDate;


    public final byte[] getRid() {
        return rid;
    }

    public final byte getIdx() {
        return idx;
    }

    public final byte[] getModulus() {
        return modulus;
    }

    public final byte[] getExponentValue() {
        return exponentValue;
    }

    public final byte[] getExpirDate() {
        return expirDate;
    }

    /**
     * The arrays are kept by reference and nothing is validated, so the code that builds or reads
     * the key is responsible for lengths and null checks.
     */
    public PublicKeyData(byte[] rid,
                         byte idx,
                         byte[] modulus,
                         byte[] exponentValue,
                         byte[] expirDate) {
        this.rid = rid;
        this.idx = idx;
        this.modulus = modulus;
        this.exponentValue = exponentValue;
        this.expirDate = expirDate;
    }
}
