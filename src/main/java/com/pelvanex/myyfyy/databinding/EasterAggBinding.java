/*
 * Implements ViewBinding by returning its ScrollView root from getRoot; the class keeps no other
 * view references.
 */
package com.pelvanex.myyfyy.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class EasterAggBinding implements ViewBinding {
    @NonNull
    private ScrollView rootView;
    
    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
