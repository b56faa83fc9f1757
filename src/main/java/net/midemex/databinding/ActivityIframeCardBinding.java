/*
 * Binds the activity_iframe_card layout, a FrameLayout holding a WebView and a ProgressBar. It
 * follows the same steps as the other bindings here. Inflate builds the tree without attaching it
 * and attaches only on request. Bind then resolves each child by ID or throws, naming the first
 * one missing.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityIframeCardBinding implements ViewBinding {
    /**
     * The root is typed as FrameLayout, and getRoot returns it with that type.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final WebView webview;

    private ActivityIframeCardBinding(@NonNull FrameLayout rootView,
            @NonNull ProgressBar progressBar, @NonNull WebView webview) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.webview = webview;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIframeCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the tree detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIframeCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false so that the FrameLayout root, not parent, comes back for bind.
        View root = inflater.inflate(R.layout.activity_iframe_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIframeCardBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // progress_bar is looked up before webview, so if both are missing the error names
        // progress_bar.
        missingId: {
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.webview;
            WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless bind was given a FrameLayout.
            return new ActivityIframeCardBinding((FrameLayout) rootView, progressBar, webview);
        }
        // id here is the ID whose lookup returned null, turned into its full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
