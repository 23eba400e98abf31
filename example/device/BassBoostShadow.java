package device;

import android.media.audiofx.BassBoost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * The device's bass boost: Robolectric's has no strength until one is set, where a device starts
 * at 0. Named in robolectric.properties.
 */
@Implements(BassBoost.class)
public class BassBoostShadow extends ShadowAudioEffect {

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        // The request is matched byte for byte against a four-byte, native-order strength
        // parameter id.
        ByteBuffer strength = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(0, BassBoost.PARAM_STRENGTH);
        if (parameter.equals(strength)) {
            // Strength is a 16-bit value, so the answer is two bytes holding 0.
            return Optional.of(ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(0, (short) 0));
        }
        return super.getDefaultParameter(parameter);
    }
}
