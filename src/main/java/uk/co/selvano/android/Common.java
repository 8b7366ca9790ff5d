package uk.co.selvano.android;

/**
 * Scan-to-pay state shared between screens: ScanCardActivity stores the card it read, RadarActivity
 * the portal's session id, and MainActivity reads both when the scan goes on to payment.
 */
public class Common {

    /**
     * Empty until a card is scanned. Being static, these values outlive any one screen but not the
     * process, and each scan overwrites the last.
     */
    public static String s2p_card = "";
    public static String s2p_exp_month = "";
    public static String s2p_year = "";
    /**
     * Empty means no portal session has been set yet.
     */
    public static String radarSessionId = "";

    public static void setRadarSessionId(String id) {
        radarSessionId = id;
    }
}
