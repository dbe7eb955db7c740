/*
 * Builds an ObjectAnimator that moves two float properties of a target along a Path. On API 21 and
 * later it uses the framework Path overload, and before that a sampled fallback.
 */
package app.anim;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.os.Build;

public class PathAnimator {
    public static ObjectAnimator create(Object target, String xPropertyName, String yPropertyName, Path path) {
        // The API 21 class is only referenced on the LOLLIPOP-or-newer branch.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? PathAnimatorApi21.create(target, xPropertyName, yPropertyName, path) : PathAnimatorCompat.create(target, xPropertyName, yPropertyName, path);
    }
}
