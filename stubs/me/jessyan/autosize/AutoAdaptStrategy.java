// Stand-in for AndroidAutoSize's AutoAdaptStrategy (me.jessyan.autosize): what to do for each created activity.
package me.jessyan.autosize;

import android.app.Activity;

public interface AutoAdaptStrategy {
    void applyAdapt(Object target, Activity activity);
}
