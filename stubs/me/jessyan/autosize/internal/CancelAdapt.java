// Stand-in for AndroidAutoSize's CancelAdapt (me.jessyan.autosize.internal): marks an activity that is not adapted.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
