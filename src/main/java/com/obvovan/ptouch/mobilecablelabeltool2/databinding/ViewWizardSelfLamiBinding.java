/*
 * Wraps the inflated view_wizard_self_lami layout, whose root is a LinearLayout, in a ViewBinding;
 * both inflate overloads end in bind, which casts the root and holds it for getRoot.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class ViewWizardSelfLamiBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ViewWizardSelfLamiBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewWizardSelfLamiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewWizardSelfLamiBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false and adds the view by hand, so the root is attached at most
        // once; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.view_wizard_self_lami, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewWizardSelfLamiBinding bind(@NonNull View rootView) {
        // Explicit check because the @NonNull annotation is not enforced at runtime.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ViewWizardSelfLamiBinding((LinearLayout) rootView);
    }
}
