/*
 * Immutable bundle for one user-interface request: a message id, a status, a hold time, and an
 * amount value with its qualifier and currency code, each read through a getter.
 */
package ca.dalrerix.agnos.sdk.ola.types;

public final class OlaUiRequest {
    private final byte messageIdentifier;

    public final byte getMessageIdentifier() {
        return messageIdentifier;
    }

    private final OlaStatus status;

    public final OlaStatus getStatus() {
        return status;
    }

    private final long holdTime;

    public final long getHoldTime() {
        return holdTime;
    }

    private final OlaValueQualifier qualifier;

    public final OlaValueQualifier getQualifier() {
        return qualifier;
    }

    /**
     * The byte arrays are stored and returned without copying. A caller that changes one after
     * construction or after a get also changes this request.
     */
    private final byte[] value;

    public final byte[] getValue() {
        return value;
    }

    private final byte[] currencyCode;

    public final byte[] getCurrencyCode() {
        return currencyCode;
    }

    private final byte[] languagePreference;

    public final byte[] getLanguagePreference() {
        return languagePreference;
    }

    public OlaUiRequest(byte messageIdentifier,
                        OlaStatus status,
                        long holdTime,
                        OlaValueQualifier qualifier,
                        byte[] value,
                        byte[] currencyCode) {
        this.messageIdentifier = messageIdentifier;
        this.status = status;
        this.holdTime = holdTime;
        this.qualifier = qualifier;
        this.value = value;
        this.currencyCode = currencyCode;
        // languagePreference is not a constructor argument; it always starts as a new eight-byte
        // array filled with zeros.
        this.languagePreference = new byte[8];

    }
}
