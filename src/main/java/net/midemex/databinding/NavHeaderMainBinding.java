package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pkmmte.view.CircularImageView;

import net.midemex.R;

/**
 * Holds the views of the nav_header_main layout, the user block at the top of the drawer.
 */
public final class NavHeaderMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout blocAuth;

    @NonNull
    public final LinearLayout blocInfoPerfil;

    @NonNull
    public final TextView profileCompany;

    @NonNull
    public final CircularImageView profileImage;

    @NonNull
    public final TextView profileName;

    @NonNull
    public final TextView profilePhone;

    @NonNull
    public final TextView profilePosition;

    private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout blocAuth,
            @NonNull LinearLayout blocInfoPerfil, @NonNull TextView profileCompany,
            @NonNull CircularImageView profileImage, @NonNull TextView profileName,
            @NonNull TextView profilePhone, @NonNull TextView profilePosition) {
        this.rootView = rootView;
        this.blocAuth = blocAuth;
        this.blocInfoPerfil = blocInfoPerfil;
        this.profileCompany = profileCompany;
        this.profileImage = profileImage;
        this.profileName = profileName;
        this.profilePhone = profilePhone;
        this.profilePosition = profilePosition;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent still supplies layout params; the root
        // is added by hand below only when asked.
        View root = inflater.inflate(R.layout.nav_header_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required view under rootView and fails as soon as one is absent, so a
     * returned binding never holds a null field.
     */
    @NonNull
    public static NavHeaderMainBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out of this labeled block with id still set to the view that
        // was missing, and the code after the block reports it.
        int id;
        missingId: {
            id = R.id.bloc_auth;
            LinearLayout blocAuth = ViewBindings.findChildViewById(rootView, id);
            if (blocAuth == null) {
                break missingId;
            }

            id = R.id.bloc_info_perfil;
            LinearLayout blocInfoPerfil = ViewBindings.findChildViewById(rootView, id);
            if (blocInfoPerfil == null) {
                break missingId;
            }

            id = R.id.profileCompany;
            TextView profileCompany = ViewBindings.findChildViewById(rootView, id);
            if (profileCompany == null) {
                break missingId;
            }

            id = R.id.profileImage;
            CircularImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }

            id = R.id.profileName;
            TextView profileName = ViewBindings.findChildViewById(rootView, id);
            if (profileName == null) {
                break missingId;
            }

            id = R.id.profilePhone;
            TextView profilePhone = ViewBindings.findChildViewById(rootView, id);
            if (profilePhone == null) {
                break missingId;
            }

            id = R.id.profilePosition;
            TextView profilePosition = ViewBindings.findChildViewById(rootView, id);
            if (profilePosition == null) {
                break missingId;
            }

            return new NavHeaderMainBinding((LinearLayout) rootView, blocAuth, blocInfoPerfil,
                    profileCompany, profileImage, profileName, profilePhone, profilePosition);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
