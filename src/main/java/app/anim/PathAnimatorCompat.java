/*
 * Approximates path animation on older platforms. It samples the Path at evenly spaced distances
 * and animates the x and y properties through those points as keyframes: create allocates two
 * arrays, sample fills them, and both become PropertyValuesHolders on one animator.
 */
package app.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PathMeasure;

import androidx.annotation.Size;

class PathAnimatorCompat {
    private static void sample(Path path, @Size(201) float[] xValues, @Size(201) float[] yValues) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float length = pathMeasure.getLength();
        float[] position = new float[2];
        // There are 201 samples at fractions i/200 of the length, so both ends are included; with
        // length 100, i=0 gives distance 0, i=100 gives 50 and i=200 gives 100.
        for (int i = 0; i < 201; i++) {
            // Tangent is not needed, so null is passed. For an empty path getPosTan leaves
            // position untouched, so every sample stays at (0, 0).
            pathMeasure.getPosTan((i * length) / 200.0f, position, null);
            xValues[i] = position[0];
            yValues[i] = position[1];
        }
    }

    public static ObjectAnimator create(Object target, String xPropertyName, String yPropertyName, Path path) {
        float[] xValues = new float[201];
        float[] yValues = new float[201];
        sample(path, xValues, yValues);
        return ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofFloat(xPropertyName, xValues), PropertyValuesHolder.ofFloat(yPropertyName, yValues));
    }
}
