package app.anim;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.os.Build;

public class PathAnimator {
    public static ObjectAnimator create(Object obj, String x, String y, Path path) {
        return Build.VERSION.SDK_INT >= 21 ? PathAnimatorApi21.create(obj, x, y, path) : PathAnimatorCompat.create(obj, x, y, path);
    }
}
