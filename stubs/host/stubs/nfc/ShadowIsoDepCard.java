// Stand-in wiring for the NFC card (a device): under Robolectric, IsoDep's transceive reaches the
// VirtualEmvCard whose tag was discovered. Registered in robolectric.properties.
package stubs.nfc;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.IOException;

@Implements(IsoDep.class)
public class ShadowIsoDepCard extends ShadowIsoDep {

    private Tag tag;

    @Implementation
    @Override
    protected void __constructor__(Tag tag) {
        this.tag = tag;
    }

    @Implementation
    @Override
    protected byte[] transceive(byte[] data) throws IOException {
        return VirtualEmvCard.inField(tag).transceive(data);
    }
}
