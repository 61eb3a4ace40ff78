/*
 * Glide module that makes images decode as ARGB_8888 by default and keeps Glide's disk cache in a
 * GlideCache folder on external storage.
 */
package com.lorvono.ydapp.utils;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

public class GlideCache implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
        String cacheDir = Environment.getExternalStorageDirectory()+"/GlideCache";
        // 100*1000*1000 gives a cache limit of 100,000,000 bytes.
        builder.setDiskCache(new DiskLruCacheFactory(cacheDir, 100*1000*1000));
    }
    /**
     * No extra components are registered, so Glide keeps its default registry.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
