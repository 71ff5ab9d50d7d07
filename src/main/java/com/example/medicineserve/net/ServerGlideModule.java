// Glide module (named in the manifest) that sends Glide's image requests through the server address setting, as NetManager does.
package com.example.medicineserve.net;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Glide finds this module through the manifest and asks it to register components; it changes no
 * builder options.
 */
public class ServerGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace, not append, removes Glide's built-in GlideUrl-to-stream loaders, so every
        // network image Glide loads from a GlideUrl goes through the loader built here.
        registry.replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
                        // The cache key stays the caller's original GlideUrl, while the fetch uses
                        // a new GlideUrl made from NetManager.serverUrl applied to that URL's
                        // string, with a 2500 ms HttpUrlFetcher timeout.
                        return new LoadData<>(model, new HttpUrlFetcher(new GlideUrl(NetManager.serverUrl(model.toStringUrl())), 2500));
                    }

                    @Override
                    public boolean handles(GlideUrl model) {
                        // Claims every GlideUrl, so no model falls through to another loader.
                        return true;
                    }
                };
            }

            // Nothing to release; the factory holds no resources.
            @Override
            public void teardown() {
            }
        });
    }
}
