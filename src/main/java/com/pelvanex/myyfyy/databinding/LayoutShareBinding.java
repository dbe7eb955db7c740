/*
 * Binds the views of R.layout.layout_share to typed fields. inflate builds the view tree and hands
 * its root to bind. bind looks up five children by id in a fixed order and passes them to the
 * private constructor. The lookups stop at the first id that is not found. bind then throws a
 * NullPointerException whose message ends with that id's resource name, so a layout lacking any of
 * the five ids yields no binding.
 */
package com.pelvanex.myyfyy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import codec.StringDecoder;

import com.android.base.view.RadiusImageView;
import com.pelvanex.myyfyy.R;
import com.pelvanex.myyfyy.views.view.textview.UiTextView;

public final class LayoutShareBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    
    @NonNull
    public final RadiusImageView radiusImage;
    
    @NonNull
    public final ImageView image;
    
    @NonNull
    public final UiTextView subtitleText;
    
    @NonNull
    public final UiTextView titleText;
    
    /**
     * Only bind calls this, and only after every lookup has succeeded, so each argument is
     * non-null here.
     */
    private LayoutShareBinding(@NonNull ConstraintLayout rootView, @NonNull RadiusImageView radiusImage,
            @NonNull ImageView image, @NonNull UiTextView titleText, @NonNull UiTextView subtitleText,
            @NonNull UiTextView extraText) {
        this.rootView = rootView;
        this.radiusImage = radiusImage;
        this.image = image;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
    
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static LayoutShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated with attach set to false and added by hand below, so parent still
        // supplies its layout params. When attachToParent is true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.layout_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing child id in the freshly inflated tree surfaces from this call as a
        // NullPointerException.
        return bind(root);
    }
    
    @NonNull
    public static LayoutShareBinding bind(@NonNull View rootView) {
        // id keeps the most recently requested id, so the code after the labelled block can name
        // the lookup that failed.
        int id;
        // Each failed lookup breaks out of this labelled block; the method returns from inside it
        // only when all five views are found.
        missingId: {
            id = R.id.radiusImage;
            RadiusImageView radiusImage = ViewBindings.findChildViewById(rootView, id);
            if (radiusImage == null) {
                break missingId;
            }
            
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            
            id = R.id.titleText;
            UiTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            
            id = R.id.subtitleText;
            UiTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            
            id = R.id.extraText;
            UiTextView extraText = ViewBindings.findChildViewById(rootView, id);
            if (extraText == null) {
                break missingId;
            }
            
            // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new LayoutShareBinding((ConstraintLayout) rootView, radiusImage, image, titleText, subtitleText,
                    extraText);
        }
        // Example: if radiusImage and image are found but titleText is not, id still equals
        // R.id.titleText here, so that resource name is appended to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{},
                new byte[]{}).concat(missingId));
    }
}
