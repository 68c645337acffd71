/*
 * Hands Glide's configuration calls to the one CompanionGlideModule made in the constructor.
 * Options and component registration go to that module, and manifest parsing follows its answer.
 * No module class is excluded. Request managers come from GeneratedRequestManagerFactory, which
 * makes every one a GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belridex.companion.util.CompanionGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Glide's generated hook for the app's {@link CompanionGlideModule} (written as Glide's annotation
 * processor makes it): Glide finds it by name and builds requests through
 * {@link GeneratedRequestManagerFactory}.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final CompanionGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        // The context is not used; the module takes no arguments.
        appGlideModule = new CompanionGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    @NonNull
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // A new factory on each call; it holds no state.
        return new GeneratedRequestManagerFactory();
    }
}
