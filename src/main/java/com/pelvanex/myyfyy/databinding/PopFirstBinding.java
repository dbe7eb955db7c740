/*
 * Binds an already inflated view tree to PopFirstBinding; the class has no inflate method, so
 * callers pass in a view they inflated themselves. bind looks up seven children by id in a fixed
 * order. When all seven are found, it calls the private constructor, which keeps the root,
 * contentText and tvClose as fields. The first lookup that fails ends the search, and bind throws
 * a NullPointerException that names the missing id's resource.
 */
package com.pelvanex.myyfyy.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import codec.StringDecoder;

import com.pelvanex.myyfyy.R;
import com.pelvanex.myyfyy.views.view.textview.UiTextView;

public final class PopFirstBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    
    @NonNull
    public final UiTextView contentText;
    
    @NonNull
    public final UiTextView tvClose;
    
    /**
     * Only bind calls this, after all seven lookups have succeeded, so every argument is non-null;
     * the arguments arrive in lookup order.
     */
    private PopFirstBinding(@NonNull ConstraintLayout rootView, @NonNull ScrollView scrollView,
            @NonNull UiTextView titleText, @NonNull UiTextView summoyText, @NonNull UiTextView contentText,
            @NonNull UiTextView sourceText, @NonNull View space, @NonNull UiTextView tvClose) {
        this.rootView = rootView;
        this.contentText = contentText;
        this.tvClose = tvClose;
    }
    
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static PopFirstBinding bind(@NonNull View rootView) {
        // id holds the id being looked up at each step, so the failure path can report exactly
        // which one was absent.
        int id;
        // Any null lookup breaks out of this labelled block; a binding is returned only if the
        // block runs to its end.
        missingId: {
            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            
            id = R.id.titleText;
            UiTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            
            id = R.id.summoyText;
            UiTextView summoyText = ViewBindings.findChildViewById(rootView, id);
            if (summoyText == null) {
                break missingId;
            }
            
            id = R.id.contentText;
            UiTextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }
            
            id = R.id.sourceText;
            UiTextView sourceText = ViewBindings.findChildViewById(rootView, id);
            if (sourceText == null) {
                break missingId;
            }
            
            // space is fetched as a plain View, so a view of any type carrying that id passes this
            // check.
            id = R.id.space;
            View space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }
            
            id = R.id.tv_close;
            UiTextView tvClose = ViewBindings.findChildViewById(rootView, id);
            if (tvClose == null) {
                break missingId;
            }
            
            // The cast requires the layout's root to be a ConstraintLayout; a different root type
            // throws ClassCastException.
            return new PopFirstBinding((ConstraintLayout) rootView, scrollView, titleText, summoyText, contentText,
                    sourceText, space, tvClose);
        }
        // Example: if scroll_view through sourceText are all found but space is not, id equals
        // R.id.space here, and its resource name ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{},
                new byte[]{}).concat(missingId));
    }
}
