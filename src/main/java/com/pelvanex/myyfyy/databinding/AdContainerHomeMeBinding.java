/*
 * Implements ViewBinding by returning a NativeAdContainer as the root from getRoot; the class
 * keeps no reference to other views.
 */
package com.pelvanex.myyfyy.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public final class AdContainerHomeMeBinding implements ViewBinding {
    @NonNull
    private NativeAdContainer rootView;
    
    @NonNull
    @Override
    public NativeAdContainer getRoot() {
        return rootView;
    }
}
