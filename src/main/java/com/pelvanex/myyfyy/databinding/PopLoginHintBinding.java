/*
 * Binds an already inflated view tree to PopLoginHintBinding. bind looks up five children by id in
 * a fixed order and then calls the private constructor, which exposes four text views as fields.
 * Some field names differ from their ids: actionText is filled from R.id.cancelText, and titleText
 * from R.id.tv_title. The first id that is not found stops the lookups, and bind throws a
 * NullPointerException naming that id's resource.
 */
package com.pelvanex.myyfyy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import codec.StringDecoder;

import com.pelvanex.myyfyy.R;
import com.pelvanex.myyfyy.views.view.shapeview.ShapeConstraintLayout;
import com.pelvanex.myyfyy.views.view.textview.UiTextView;

public final class PopLoginHintBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    
    @NonNull
    public final UiTextView messageText;
    
    @NonNull
    public final UiTextView actionText;
    
    @NonNull
    public final UiTextView titleText;
    
    @NonNull
    public final UiTextView confirmText;
    
    /**
     * The parameter order (container, confirmText, messageText, cancelText, titleText) follows the
     * lookup order in bind, not the order in which the fields are declared.
     */
    private PopLoginHintBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeConstraintLayout container,
            @NonNull UiTextView confirmText, @NonNull UiTextView messageText, @NonNull UiTextView cancelText,
            @NonNull UiTextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.confirmText = confirmText;
        this.messageText = messageText;
        // The view found under R.id.cancelText is exposed to callers as actionText, so code that
        // changes this field affects the cancelText view.
        this.actionText = cancelText;
    }
    
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static PopLoginHintBinding bind(@NonNull View rootView) {
        // id tracks the current lookup so the failure path after the block knows which id was
        // absent.
        int id;
        // Each null result breaks out of this labelled block; the method returns a binding only
        // when all five lookups succeed.
        missingId: {
            id = R.id.container;
            // container must be a ShapeConstraintLayout; the lookup result is assigned to that
            // type, so a view of another type with this id fails to fit.
            ShapeConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            
            id = R.id.confirmText;
            UiTextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }
            
            id = R.id.messageText;
            UiTextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }
            
            id = R.id.cancelText;
            UiTextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }
            
            // titleText is looked up under R.id.tv_title, not R.id.titleText, so the layout must
            // carry the tv_title id for bind to succeed.
            id = R.id.tv_title;
            UiTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            
            // The cast requires a ConstraintLayout as the layout's root; any other root type
            // throws ClassCastException.
            return new PopLoginHintBinding((ConstraintLayout) rootView, container, confirmText, messageText,
                    cancelText, titleText);
        }
        // Example: if container, confirmText and messageText are found but cancelText is not, id
        // equals R.id.cancelText here, and that resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{},
                new byte[]{}).concat(missingId));
    }
}
