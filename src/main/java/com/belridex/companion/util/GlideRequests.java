/*
 * A request manager whose builders are all GlideRequest. as creates each one directly. asBitmap
 * and load go through RequestManager, which builds through as before applying its own options, and
 * their results are narrowed to the app's type.
 */
package com.belridex.companion.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Glide's generated RequestManager for {@link CompanionGlideModule}: its requests are
 * {@link GlideRequest}s.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every builder this manager hands out starts here, which is what the casts in asBitmap
        // and load rely on.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<android.graphics.drawable.Drawable> load(String string) {
        return (GlideRequest<android.graphics.drawable.Drawable>) super.load(string);
    }
}
