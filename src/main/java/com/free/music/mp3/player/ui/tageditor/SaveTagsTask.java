/*
 * Writes edited tag fields and optional cover art into one or more audio files in doInBackground,
 * while a progress dialog that cannot be cancelled counts the files, then pushes the edited song
 * into the media store, the local database and the playback queue. Any new cover is encoded to a
 * PNG file once, the same tag map and artwork go to every path, and after the loop the album-art
 * entry for the album is inserted or deleted. The returned SongTagData reaches applyResult through
 * onPostExecute or onCancelled. A failure on any file calls onFailure and returns null, which
 * makes applyResult do nothing.
 */
package com.free.music.mp3.player.ui.tageditor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import com.free.music.mp3.player.data.models.ArtworkInfo;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.pservices.utils.AlbumArtUtils;
import com.free.music.mp3.player.utils.media.MediaStoreUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;

/**
 * The type arguments are the SongTagData input, Integer progress values published as (current,
 * total) pairs, and the same SongTagData as the result.
 */
public class SaveTagsTask extends DialogAsyncTask<
        SaveTagsTask.SongTagData,
        Integer,
        SaveTagsTask.SongTagData> {

    Context context;

    /**
     * May be null, and every call site checks it. onSuccess fires only after the media store
     * update succeeds; onFailure fires when a file cannot be read or written, or when any other
     * exception leaves doInBackground.
     */
    BaseTagEditorDialog.TagEditListener callback;

    public SaveTagsTask(Context context, BaseTagEditorDialog.TagEditListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    /**
     * Needs a non-null result with a non-null path collection. toSong runs three times, so the
     * media store, the database and the queue each get an equal but separate Song. If
     * updateSongInMediaStore returns false, the database, queue and listeners are left alone and
     * onSuccess is not called.
     */
    private void applyResult(SongTagData songTagData) {
        if (songTagData != null && songTagData.songs != null) {

            if (MediaStoreUtils.updateSongInMediaStore(getContext(), songTagData.toSong())) {
                DatabaseManager.getInstance().getHelper().updateSong(songTagData.toSong());
                // Passes a one-element list that holds only the edited song.
                MusicPlayerManager.setQueue(Arrays.asList(songTagData.toSong()));
                // Tells EventBus subscribers that song data changed, so they can reload their
                // lists.
                EventBus.getDefault().post(new EventData(EventType.SONG_LIST_CHANGED));
                if (callback != null)
                    callback.onSuccess();
            }

        }
    }

    @Override
    protected void onPostExecute(SongTagData songTagData) {
        super.onPostExecute(songTagData);
        // After any failure songTagData is null, so applyResult skips all updates.
        applyResult(songTagData);
    }

    @Override
    protected SongTagData doInBackground(SongTagData... songTagData) {
        // The outer catch handles anything the per-file catch does not, such as a null path
        // collection or a call with no arguments.
        try {
            SongTagData tagData = songTagData[0];
            Artwork artwork = null;

            File coverFile = null;
            // A non-null ArtworkInfo with a null bitmap means remove the cover, one with a bitmap
            // means replace it, and a null ArtworkInfo leaves artwork untouched.
            if (tagData.artwork != null && tagData.artwork.artwork != null) {
                try {
                    // The cover is written once. The same file is embedded into every audio file
                    // in the loop and later handed to insertAlbumArt.
                    coverFile = AlbumArtUtils.createAlbumArtFile().getCanonicalFile();
                    try (FileOutputStream coverOut = new FileOutputStream(coverFile)) {
                        // PNG is lossless, so Bitmap.compress ignores the quality argument of 0.
                        tagData.artwork.artwork.compress(
                                Bitmap.CompressFormat.PNG, 0,
                                coverOut
                        );
                    }
                    artwork = ArtworkFactory.createArtworkFromFile(coverFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // These flags choose the single album-art action after the loop. Both depend only on
            // tagData.artwork, so they can never both be true in one run.
            boolean artworkRemoved = false;
            boolean artworkChanged = false;

            int progress = 0;

            for (String path : tagData.songs) {
                // Publishes (current, total), so the third of ten files publishes (3, 10).
                // onDialogProgress reads the values in this order.
                publishProgress(++progress, tagData.songs.size());

                try {
                    // getTagOrCreateAndSetDefault gives a file with no tag a new default one, so
                    // setField always has a target.
                    AudioFile audioFile = AudioFileIO.read(new File(path));
                    Tag tag = audioFile.getTagOrCreateAndSetDefault();

                    if (tagData.tags != null) {
                        // Each field is set on its own, so a value the tag rejects is logged and
                        // skipped while the other fields are still written.
                        for (Map.Entry<FieldKey, String> entry : tagData.tags.entrySet()) {
                            try {
                                tag.setField(entry.getKey(), entry.getValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // clear artwork field
                    if (tagData.artwork != null) {
                        if (tagData.artwork.artwork == null) {
                            tag.deleteArtworkField();
                            artworkRemoved = true;
                        } else if (artwork != null) {
                            // Deleting every existing picture first leaves the new cover as the
                            // only artwork in the tag.
                            tag.deleteArtworkField();
                            tag.setField(artwork);
                            artworkChanged = true;
                        }
                    }

                    // Changes stay in memory until commit writes them to the file.
                    audioFile.commit();
                } catch (CannotReadException
                        | IOException
                        | CannotWriteException
                        | TagException
                        | ReadOnlyFileException
                        | InvalidAudioFrameException e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onFailure();
                    // The first failing file stops the loop. Files earlier in the list keep their
                    // committed tags, and no album-art update runs.
                    return null;
                }
            }

            Context context = getContext();
            if (context != null) {
                // coverFile is non-null here, because artworkChanged is only set when artwork, and
                // therefore coverFile, was created.
                if (artworkChanged) {
                    AlbumArtUtils.insertAlbumArt(context, tagData.artwork.albumId, coverFile.getPath());
                } else if (artworkRemoved) {
                    AlbumArtUtils.deleteAlbumArt(context, tagData.artwork.albumId);
                }
            }

            // Returns the input object unchanged; toSong later builds the Song from its tags and
            // original song.
            return tagData;
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onFailure();
            return null;
        }
    }

    @Override
    protected void onCancelled(SongTagData songTagData) {
        super.onCancelled(songTagData);
        // Treats the result the same way as onPostExecute, so a cancelled run that still returned
        // data is applied.
        applyResult(songTagData);
    }

    @Override
    protected Dialog createDialog(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.saving_changes);
        // The dialog cannot be dismissed while files are being written. progress(false, 0) creates
        // a determinate bar with max 0, which the first progress update replaces.
        builder.cancelable(false);
        builder.progress(false, 0);
        return builder.build();
    }

    @Override
    protected void onDialogProgress(Dialog dialog, Integer... values) {
        super.onDialogProgress(dialog, values);
        MaterialDialog progressDialog = (MaterialDialog) dialog;
        // Setting the max before the value keeps the value within range on the first update, when
        // the max is still 0.
        progressDialog.setMaxProgress(values[1]);
        progressDialog.setProgress(values[0]);
    }

    /**
     * Bundles the file paths to write, the tag map applied to all of them, the optional artwork,
     * and the original Song whose identity fields toSong copies.
     */
    public static class SongTagData {
        public final Collection<String> songs;
        public final Map<FieldKey, String> tags;
        private ArtworkInfo artwork;
        private Song song;

        public SongTagData(Song song,
                           Collection<String> songs,
                           Map<FieldKey, String> tags,
                           ArtworkInfo artwork) {
            this.songs = songs;
            this.tags = tags;
            this.artwork = artwork;
            this.song = song;
        }

        /**
         * Returns null when tags is null; otherwise song must be non-null. An empty year or track
         * leaves that field unset. A track such as "3/12" keeps the number before the slash; other
         * non-numeric text leaves the field unset. IDs, path and flags come from the original song, so the update
         * targets the same record.
         */
        public Song toSong() {
            Song newSong = null;
            if (tags != null) {
                newSong = new Song();
                newSong.setTitle(tags.get(FieldKey.TITLE));
                newSong.setAlbumName(tags.get(FieldKey.ALBUM));
                newSong.setArtistName(tags.get(FieldKey.ARTIST));

                try {
                    if (!TextUtils.isEmpty(tags.get(FieldKey.YEAR)))
                        newSong.setYear(Integer.parseInt(tags.get(FieldKey.YEAR).trim()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                try {
                    if (!TextUtils.isEmpty(tags.get(FieldKey.TRACK)))
                        newSong.setTrackNumber(Integer.parseInt(tags.get(FieldKey.TRACK).split("/")[0].trim()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                newSong.setId(song.getId());
                newSong.setAlbumId(song.getAlbumId());
                newSong.setCursorId(song.getCursorId());
                newSong.setArtistId(song.getArtistId());
                newSong.setData(song.getData());
                newSong.setDateModified(song.getDateModified());
                newSong.setDuration(song.getDuration());
                newSong.setFolderId(song.getFolderId());
                newSong.setNameFile(song.getNameFile());
                newSong.setExclude(song.getExclude());
                newSong.setExcludeOnlySongList(song.getExcludeOnlySongList());

            }

            return newSong;
        }
    }

}
