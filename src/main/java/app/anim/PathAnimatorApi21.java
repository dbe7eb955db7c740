/*
 * Hands the x and y property names and the Path to the API 21 ObjectAnimator.ofFloat overload,
 * which reads coordinates from the path itself.
 */
package app.anim;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Path;

@TargetApi(21)
class PathAnimatorApi21 {
    public static ObjectAnimator create(Object target, String xPropertyName, String yPropertyName, Path path) {
        return ObjectAnimator.ofFloat(target, xPropertyName, yPropertyName, path);
    }
}
