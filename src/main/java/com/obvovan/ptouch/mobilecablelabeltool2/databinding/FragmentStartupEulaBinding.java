/*
 * Gives typed access to the startup EULA screen: two buttons and a nested EULA content binding
 * under a LinearLayout root. inflate builds the view tree without attaching it, adds it to the
 * parent only when asked, then passes the root to bind. bind looks up each required child by ID in
 * a fixed order and throws on the first one missing, naming its resource.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class FragmentStartupEulaBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button eulaNoButton;

    @NonNull
    public final Button eulaYesButton;

    /**
     * A binding over the included view with ID fragment_eula, not a plain view.
     */
    @NonNull
    public final FragmentEulaBinding fragmentEula;

    private FragmentStartupEulaBinding(@NonNull LinearLayout rootView, @NonNull Button eulaNoButton,
            @NonNull Button eulaYesButton, @NonNull FragmentEulaBinding fragmentEula) {
        this.rootView = rootView;
        this.eulaNoButton = eulaNoButton;
        this.eulaYesButton = eulaYesButton;
        this.fragmentEula = fragmentEula;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStartupEulaBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build layout params for, so layout_
        // attributes on the root are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStartupEulaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so bind always receives the new root itself; when
        // attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_startup_eula, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStartupEulaBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be named in the error.
        int id;
        // Any failed lookup breaks out of this block with id still holding that view's ID; a
        // successful pass returns from inside it.
        missingId: {
            id = R.id.eula_no_button;
            Button eulaNoButton = ViewBindings.findChildViewById(rootView, id);
            if (eulaNoButton == null) {
                break missingId;
            }

            id = R.id.eula_yes_button;
            Button eulaYesButton = ViewBindings.findChildViewById(rootView, id);
            if (eulaYesButton == null) {
                break missingId;
            }

            id = R.id.fragment_eula;
            View fragmentEula = ViewBindings.findChildViewById(rootView, id);
            if (fragmentEula == null) {
                break missingId;
            }
            // The found view is wrapped with FragmentEulaBinding.bind, which resolves the children
            // of that included layout.
            FragmentEulaBinding binding_fragmentEula = FragmentEulaBinding.bind(fragmentEula);

            // The cast requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new FragmentStartupEulaBinding((LinearLayout) rootView, eulaNoButton,
                    eulaYesButton, binding_fragmentEula);
        }
        // getResourceName turns the numeric ID into a full name such as package:id/eula_yes_button
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
