/*
 * Gives typed access to the template category screen: an app bar with tabs and toolbar, a
 * ViewPager2, a loading indicator, an empty-state text, a wizard button and a BubbleDrawingView,
 * all under a FrameLayout root. inflate builds the view tree without attaching it, attaches it
 * only when asked, and passes the root to bind. bind looks up the eight required children in a
 * fixed order and throws on the first one absent, naming its resource ID. The TabLayout and
 * ViewPager2 are only held here; nothing in this class links them.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.obvovan.ptouch.mobilecablelabeltool2.model.BubbleDrawingView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class FragmentTemplateCategoryBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    /**
     * Typed as ExtendedFloatingActionButton, so the view with this ID must be of that class or a
     * subclass.
     */
    @NonNull
    public final ExtendedFloatingActionButton cableWizardButton;

    /**
     * Found only by its ID category_bubble_drawing_view; it is a view class from the app's model
     * package.
     */
    @NonNull
    public final BubbleDrawingView categoryBubbleDrawingView;

    @NonNull
    public final ProgressBar categoryLoadingProgressBar;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Shown or hidden by the caller; this class sets no visibility.
     */
    @NonNull
    public final TextView templateCategoryEmptyText;

    @NonNull
    public final Toolbar toolbar;

    /**
     * A ViewPager2 from androidx; it has no adapter until the caller sets one.
     */
    @NonNull
    public final ViewPager2 viewPager;

    private FragmentTemplateCategoryBinding(@NonNull FrameLayout rootView,
            @NonNull AppBarLayout appBarLayout,
            @NonNull ExtendedFloatingActionButton cableWizardButton,
            @NonNull BubbleDrawingView categoryBubbleDrawingView,
            @NonNull ProgressBar categoryLoadingProgressBar, @NonNull TabLayout tabLayout,
            @NonNull TextView templateCategoryEmptyText, @NonNull Toolbar toolbar,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.cableWizardButton = cableWizardButton;
        this.categoryBubbleDrawingView = categoryBubbleDrawingView;
        this.categoryLoadingProgressBar = categoryLoadingProgressBar;
        this.tabLayout = tabLayout;
        this.templateCategoryEmptyText = templateCategoryEmptyText;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTemplateCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attach means layout_ attributes on the root are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTemplateCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation, so bind sees the new root itself; parent must be
        // non-null whenever attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_template_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTemplateCategoryBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be named in the error.
        int id;
        // Each lookup overwrites id before searching, so after a break id names the first absent
        // view, e.g. tabLayout if appBarLayout and the three views before it were found.
        missingId: {
            id = R.id.appBarLayout;
            // findChildViewById searches the whole subtree under rootView, so views nested inside
            // the app bar, such as the toolbar and tabs, are found from the root as well.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.cableWizardButton;
            ExtendedFloatingActionButton cableWizardButton = ViewBindings.findChildViewById(rootView, id);
            if (cableWizardButton == null) {
                break missingId;
            }

            id = R.id.category_bubble_drawing_view;
            BubbleDrawingView categoryBubbleDrawingView = ViewBindings.findChildViewById(rootView, id);
            if (categoryBubbleDrawingView == null) {
                break missingId;
            }

            id = R.id.categoryLoadingProgressBar;
            ProgressBar categoryLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (categoryLoadingProgressBar == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.templateCategoryEmptyText;
            TextView templateCategoryEmptyText = ViewBindings.findChildViewById(rootView, id);
            if (templateCategoryEmptyText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.viewPager;
            // A found view of another type fails the implicit cast with ClassCastException instead
            // of reaching the missing-view error.
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // All eight children must be found before construction; the cast also requires the
            // layout root to be a FrameLayout.
            return new FragmentTemplateCategoryBinding((FrameLayout) rootView, appBarLayout,
                    cableWizardButton, categoryBubbleDrawingView, categoryLoadingProgressBar,
                    tabLayout, templateCategoryEmptyText, toolbar, viewPager);
        }
        // Converts the failing ID into its full resource name, such as package:id/viewPager, for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
