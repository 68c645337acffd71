/*
 * A request builder whose load returns this same type, so chains begun from GlideRequests stay
 * GlideRequest. One constructor copies another builder's settings under a new transcode class. The
 * other starts a fresh request bound to a Glide instance, a manager and a context.
 */
package com.belridex.companion.util;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Glide's generated RequestBuilder for {@link CompanionGlideModule} (only the members the app
 * calls return it).
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        // The cast relies on super.load returning a builder of this same class.
        return (GlideRequest<TranscodeType>) super.load(string);
    }
}
