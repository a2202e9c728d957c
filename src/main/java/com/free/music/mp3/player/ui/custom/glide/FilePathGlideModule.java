/*
 * At setup Glide calls registerComponents, which maps FilePathModel requests to an InputStream
 * loader. Any Glide load given a FilePathModel then goes through FilePathModelLoader.
 */
package com.free.music.mp3.player.ui.custom.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.free.music.mp3.player.ui.custom.glide.model.FilePathModel;
import com.free.music.mp3.player.ui.custom.glide.model.FilePathModelLoader;

import java.io.InputStream;

/**
 * Registers the FilePathModel loader (declared in the manifest as a GlideModule meta-data entry).
 */
public class FilePathGlideModule implements GlideModule {
    /**
     * Leaves Glide's default options unchanged.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(FilePathModel.class, InputStream.class, new FilePathModelLoader.Factory());
    }
}
