package com.belridex.companion.util;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Glide's generated entry point for {@link CompanionGlideModule} (written as Glide's annotation
 * processor makes it; only the members the app calls). The requests it gives are
 * {@link GlideRequests}, made by com.bumptech.glide.GeneratedRequestManagerFactory.
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}
