/*
 * Glide path for embedded artwork: the Factory builds the loader, the loader creates one fetcher
 * per request, and the fetcher reads the picture bytes with MediaMetadataRetriever and hands them
 * to Glide as an in-memory stream.
 */
package com.free.music.mp3.player.ui.custom.glide.model;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Loads the picture embedded in an audio file; a file without one fails, so the request shows its
 * error drawable.
 */
public class FilePathModelLoader implements StreamModelLoader<FilePathModel> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(FilePathModel model, int width, int height) {
        // The requested width and height are not used; Glide gets the full embedded picture and
        // resizes it itself.
        return new EmbeddedPictureFetcher(model);
    }

    public static class Factory implements ModelLoaderFactory<FilePathModel, InputStream> {
        @Override
        public ModelLoader<FilePathModel, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new FilePathModelLoader();
        }

        @Override
        public void teardown() {
        }
    }

    static class EmbeddedPictureFetcher implements DataFetcher<InputStream> {
        private final FilePathModel model;

        EmbeddedPictureFetcher(FilePathModel model) {
            this.model = model;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // Any exception from reading the file, or the one thrown below, reaches Glide as a
                // failed load.
                retriever.setDataSource(model.path);
                byte[] picture = retriever.getEmbeddedPicture();
                if (picture == null) {
                    throw new FileNotFoundException("No embedded picture in " + model.path);
                }
                return new ByteArrayInputStream(picture);
            } finally {
                // The retriever is released whether or not a picture was found.
                retriever.release();
            }
        }

        @Override
        public void cleanup() {
        }

        @Override
        public String getId() {
            // The path is the cache id, so loads for the same path share one cached result.
            return model.path;
        }

        @Override
        public void cancel() {
        }
    }
}
