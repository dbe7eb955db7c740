/*
 * Implements ViewBinding by returning its RelativeLayout root from getRoot; the class keeps no
 * reference to other views.
 */
package com.pelvanex.myyfyy.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DownloadProgressBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;
    
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
