package device;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * The device's equalizer: Robolectric's reports a band level range of {0,0}, where a device gives
 * a real one; this one answers -1500..1500 millibels. Named in robolectric.properties.
 */
@Implements(Equalizer.class)
public class EqualizerShadow extends ShadowEqualizer {

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        // The request is matched byte for byte against the four-byte, native-order id of the level
        // range request.
        ByteBuffer levelRange = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(0, Equalizer.PARAM_LEVEL_RANGE);
        if (parameter.equals(levelRange)) {
            // Two 16-bit values: the minimum at offset 0 and the maximum at offset 2, here -1500
            // and 1500 millibels.
            return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort(0, (short) -1500).putShort(2, (short) 1500));
        }
        return super.getDefaultParameter(parameter);
    }
}
