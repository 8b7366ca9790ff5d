// Stand-in for a contactless bank card (a device): a virtual EMV card made from a card number and
// an expiry. It answers the reader's commands (SELECT of the payment environment and of its
// application, GET PROCESSING OPTIONS, READ RECORD) with the card's data in EMV's TLV form, so the
// app reads it through its real NFC code. ShadowIsoDepCard routes IsoDep's transceive to it.
package stubs.nfc;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class VirtualEmvCard {

    private static final Map<String, VirtualEmvCard> IN_FIELD = new HashMap<>();
    private static int nextId = 1;

    private static final byte[] PPSE = "2PAY.SYS.DDF01".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] VISA_AID = hex("A0000000031010");
    private static final byte[] OK = hex("9000");
    private static final byte[] FILE_NOT_FOUND = hex("6A82");
    private static final byte[] RECORD_NOT_FOUND = hex("6A83");
    private static final byte[] NOT_SUPPORTED = hex("6D00");

    private final String track2;
    private int commandsLeft = Integer.MAX_VALUE;
    private boolean applicationSelected = false;

    /**
     * A card with a payment application for the given number and expiry ("MM/YY").
     */
    public VirtualEmvCard(String cardNumber, String expiry) {
        String[] parts = expiry.split("/");
        String digits = cardNumber + "D" + parts[1] + parts[0] + "2010000000000";
        track2 = digits.length() % 2 == 0 ? digits : digits + "F";
    }

    private VirtualEmvCard() {
        track2 = null;
    }

    /**
     * A smart card without a payment application, such as a transit or ID card.
     */
    public static VirtualEmvCard withoutPaymentApplication() {
        return new VirtualEmvCard();
    }

    /**
     * Lets the card be pulled out of the field after this many commands: later ones lose the tag.
     */
    public VirtualEmvCard removeAfter(int commands) {
        commandsLeft = commands;
        return this;
    }

    /**
     * Brings the card into the reader's field: the tag the system would discover for it.
     */
    public Tag tap() {
        byte[] id = {0x08, 0, 0, (byte) nextId++};
        IN_FIELD.put(Arrays.toString(id), this);
        applicationSelected = false;
        return Tag.createMockTag(id, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0);
    }

    static VirtualEmvCard inField(Tag tag) throws TagLostException {
        VirtualEmvCard card = IN_FIELD.get(Arrays.toString(tag.getId()));
        if (card == null) {
            throw new TagLostException();
        }
        return card;
    }

    byte[] transceive(byte[] apdu) throws TagLostException {
        if (commandsLeft-- <= 0) {
            IN_FIELD.values().remove(this);
            throw new TagLostException("Tag was lost.");
        }
        int ins = apdu[1] & 0xff;
        if (ins == 0xA4) {
            byte[] name = Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xff));
            return select(name);
        }
        if (track2 == null || !applicationSelected) {
            return ins == 0xA8 || ins == 0xB2 ? hex("6985") : NOT_SUPPORTED;
        }
        if (ins == 0xA8) {
            // Format 2: application interchange profile and a file locator of SFI 1, record 1.
            return response(tlv("77", concat(tlv("82", hex("1980")), tlv("94", hex("08010100")))));
        }
        if (ins == 0xB2) {
            boolean firstRecordOfSfi1 = apdu[2] == 1 && (apdu[3] & 0xff) >> 3 == 1;
            return firstRecordOfSfi1 ? response(tlv("70", tlv("57", hex(track2)))) : RECORD_NOT_FOUND;
        }
        return NOT_SUPPORTED;
    }

    private byte[] select(byte[] name) {
        if (track2 == null) {
            return FILE_NOT_FOUND;
        }
        if (Arrays.equals(name, PPSE)) {
            byte[] entry = tlv("61", concat(tlv("4F", VISA_AID), tlv("87", hex("01"))));
            return response(tlv("6F", concat(tlv("84", PPSE), tlv("A5", tlv("BF0C", entry)))));
        }
        if (Arrays.equals(name, VISA_AID)) {
            applicationSelected = true;
            byte[] label = "VISA".getBytes(StandardCharsets.US_ASCII);
            return response(tlv("6F", concat(tlv("84", VISA_AID), tlv("A5", tlv("50", label)))));
        }
        return FILE_NOT_FOUND;
    }

    private static byte[] response(byte[] data) {
        return concat(data, OK);
    }

    private static byte[] tlv(String tag, byte[] value) {
        return concat(hex(tag), new byte[]{(byte) value.length}, value);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static byte[] hex(String s) {
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
