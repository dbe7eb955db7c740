// Stand-in for AndroidAutoSize's AutoSize (me.jessyan.autosize): sets an activity's (and the application's)
// density so that the screen width (or height) is the design size in dp, or puts the system density back.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CustomAdapt;

public final class AutoSize {
    private AutoSize() {
    }

    public static void autoConvertDensityOfCustomAdapt(Activity activity, CustomAdapt customAdapt) {
        DisplayMetrics screen = AutoSizeConfig.getInstance().screenMetrics();
        int sizeInPx = customAdapt.isBaseOnWidth() ? screen.widthPixels : screen.heightPixels;
        // A size of 0 or less is divided by as it stands, giving infinity or a negative density,
        // unlike AndroidAutoSize, which then uses the design size from the manifest.
        float density = sizeInPx / customAdapt.getSizeInDp();
        float scaledDensity = density * (screen.scaledDensity / screen.density);
        setDensity(activity, density, scaledDensity, Math.round(density * DisplayMetrics.DENSITY_DEFAULT));
    }

    public static void cancelAdapt(Activity activity) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        setDensity(activity, system.density, system.scaledDensity, system.densityDpi);
    }

    private static void setDensity(Activity activity, float density, float scaledDensity, int densityDpi) {
        apply(activity.getResources().getDisplayMetrics(), density, scaledDensity, densityDpi);
        if (AutoSizeConfig.getInstance().getApplication() != null) {
            apply(AutoSizeConfig.getInstance().getApplication().getResources().getDisplayMetrics(), density, scaledDensity, densityDpi);
        }
    }

    private static void apply(DisplayMetrics metrics, float density, float scaledDensity, int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }
}
