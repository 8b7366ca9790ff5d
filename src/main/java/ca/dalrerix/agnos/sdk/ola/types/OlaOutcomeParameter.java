/*
 * Immutable outcome record for a contactless transaction, plus the enums that describe its parts.
 * The constructor copies each argument into a public final field, so callers read the values
 * directly. The nested enums give the choices for outcome, restart point, online response data,
 * cardholder verification, alternate interface and transaction step. Two of them, kernel id and
 * message id, carry fixed int codes that callers read through getValue.
 */
package ca.dalrerix.agnos.sdk.ola.types;

public final class OlaOutcomeParameter {
    public final Outcome outcome;
    public final StartingPoint startingPoint;
    public final OnlineResponseData onlineResponseData;
    public final CVMethodContactless cvm;
    public final boolean UIReqOnOutcomePresent;
    public final boolean UIReqOnRestartPresent;
    public final boolean receipt;
    public final boolean dataRecordPresent;
    public final boolean discretionaryDataPresent;
    public final AlternateInterfacePreference alternateInterfacePreference;
    /**
     * fieldOffReq and removalTimeout are stored as given, with no unit or range check here.
     */
    public final long fieldOffReq;
    public final long removalTimeout;

    /**
     * Five booleans follow each other, so swapping two of them still compiles but changes the
     * meaning. No argument is checked for null.
     */
    public OlaOutcomeParameter(Outcome outcome,
                               StartingPoint startingPoint,
                               OnlineResponseData onlineResponseData,
                               CVMethodContactless cvm,
                               boolean UIReqOnOutcomePresent,
                               boolean UIReqOnRestartPresent,
                               boolean receipt,
                               boolean dataRecordPresent,
                               boolean discretionaryDataPresent,
                               AlternateInterfacePreference alternateInterfacePreference,
                               long fieldOffReq,
                               long removalTimeout) {
        this.outcome = outcome;
        this.startingPoint = startingPoint;
        this.onlineResponseData = onlineResponseData;
        this.cvm = cvm;
        this.UIReqOnOutcomePresent = UIReqOnOutcomePresent;
        this.UIReqOnRestartPresent = UIReqOnRestartPresent;
        this.receipt = receipt;
        this.dataRecordPresent = dataRecordPresent;
        this.discretionaryDataPresent = discretionaryDataPresent;
        this.alternateInterfacePreference = alternateInterfacePreference;
        this.fieldOffReq = fieldOffReq;
        this.removalTimeout = removalTimeout;
    }


    /**
     * Outcome and the enums after it up to OlaKernelId have no explicit codes, so any mapping that
     * uses ordinal() depends on the declaration order staying fixed.
     */
    public enum Outcome {
        None,
        SelectNext,
        TryAgain,
        Approved,
        Declined,
        OnlineRequest,
        TryAnotherInterface,
        EndApplication
    }

    public enum StartingPoint {
        NoStart,
        StartA,
        StartB,
        StartC,
        StartD
    }

    public enum OnlineResponseData {
        oNone,
        oEmv,
        oAny
    }

    public enum CVMethodContactless {
        None,
        NoCvm,
        Signature,
        OnlinePin,
        ConfirmationCodeVerified
    }

    public enum AlternateInterfacePreference {
        None,
        ContactChip,
        MagneticStripe
    }

    /**
     * Each kernel id keeps an explicit int code, so MASTERCARD maps to 2 and CUP to 7 whatever the
     * order of the constants. No constant uses 0 or 1.
     */
    public enum OlaKernelId {
        MASTERCARD(2),
        VISA(3),
        AMEX(4),
        JCB(5),
        DISCOVER(6),
        CUP(7);

        private final int value;

        public int getValue() {
            return value;
        }

        OlaKernelId(int value) {
            this.value = value;
        }

    }

    /**
     * The message codes have gaps (3, 7, 24, 27, 28, 32), so getValue and ordinal() differ for
     * every constant, and code that needs the message id must use getValue.
     */
    public enum OlaMsdId {
        APPROVED(3),
        NOT_AUTHORISED(7),
        PLEASE_INSERT_OR_SWIPE_CARD(24),
        AUTHORISING_PLEASE_WAIT(27),
        INSERT_SWIPE_OR_TRY_ANOTHER_CARD(28),
        SEE_PHONE_FOR_INSTRUCTIONS(32);

        private final int value;

        public int getValue() {
            return value;
        }

        OlaMsdId(int value) {
            this.value = value;
        }
    }

    public enum OlaContactlessTransactionStep {
        None,
        Preprocess,
        BuildCandidate,
        FinalSelect,
        Activate
    }

}
