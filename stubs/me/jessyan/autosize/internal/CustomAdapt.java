// Stand-in for AndroidAutoSize's CustomAdapt (me.jessyan.autosize.internal; no registry serves AutoSize):
// an activity that gives its own design size.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
