/*
 * Registers a Glide library module, discovered through the GlideModule annotation. It swaps
 * Glide's GlideUrl-to-InputStream loader for OkHttp's loader built on OkHttpProvider's client, so
 * image requests go through that shared client and its settings.
 */
package com.lorvono.module_base.utils.imageloader.glide.progress;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.LibraryGlideModule;

import java.io.InputStream;

import network.OkHttpProvider;

/**
 * <pre>
 *     desc   : GlideModule
 * </pre>
 */
@GlideModule
public class PolyvProgressLibraryGlideModule extends LibraryGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // 注册okhttp联网方式
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(OkHttpProvider.getClient()));
    }
}
