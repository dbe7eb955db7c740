/*
 * Resets a Resources object to a default Configuration and reports whether a configuration's font
 * scale is above 1.
 */
package app.font;

import android.content.res.Configuration;
import android.content.res.Resources;

import codec.StringDecoder;

public class FontScaleHelper {
    static {
        StringDecoder.decode(new byte[] {}, new byte[] {});
    }

    /**
     * Set once, on the first resetFontScale call, to the reciprocal of the scale then in effect; a
     * scale of 1.25 stores 0.8.
     */
    private static Float originalFontScale = null;

    public static Resources resetFontScale(Resources res) {
        Configuration configuration = res.getConfiguration();
        if (originalFontScale == null) {
            originalFontScale = 1 / configuration.fontScale;
        }
        Configuration newConfiguration = new Configuration();
        // setToDefaults resets every configuration field, not only fontScale, before it is applied
        // with the current display metrics.
        newConfiguration.setToDefaults();
        res.updateConfiguration(newConfiguration, res.getDisplayMetrics());
        return res;
    }

    public static boolean isFontScaled(Configuration configuration) {
        // Strictly greater than 1, so a scale of exactly 1.0 returns false.
        return(configuration.fontScale>1.0f);
    }
}
