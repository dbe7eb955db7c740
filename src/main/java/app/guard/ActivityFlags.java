/*
 * Sets a boolean field, found by reflection on a class whose name is decoded at runtime, to true
 * on the given Activity. It returns whether the write happened.
 */
package app.guard;

import android.app.Activity;

import codec.StringDecoder;

import com.android.base.helper.Logger;

import java.lang.reflect.Field;

public class ActivityFlags {
    public static boolean setFlag(Activity activity) {
        boolean flagSet = true;
        try {
            // A missing class or field raises an exception caught below, which makes the result
            // false.
            Field field = Class.forName(StringDecoder.decode(new byte[] {}, new byte[] {})).getDeclaredField(StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (field != null) {
                field.setAccessible(true);
                field.setBoolean(activity, true);
                // Accessibility is switched off again right after the write.
                field.setAccessible(false);
            } else {
                flagSet = false;
            }
            return flagSet;
        } catch (Exception e) {
            // Any failure, such as access denial or a type mismatch, is logged, printed and
            // reported as false.
            Logger.error(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}), e);
            e.printStackTrace();
            return false;
        }
    }
}
