/*
 * Groups a song list into albums or artists, each returned as an Observable that emits one list
 * and completes. Albums are matched by name and artists by name, using linear searches of the
 * lists built so far; each new entry gets an album art URI built from the first matching song's
 * album id. buildArtists also builds a local album list, only to count how many albums each artist
 * has.
 */
package com.free.music.mp3.player.scan;

import android.content.ContentUris;
import android.net.Uri;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.free.music.mp3.player.data.models.Album;
import com.free.music.mp3.player.data.models.Artist;
import com.free.music.mp3.player.data.models.Song;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class SongGrouper {

    public static Observable<List<Album>> buildAlbums(List<Song> songs) {
        return Observable.create((ObservableOnSubscribe<List<Album>>) emitter -> {
            List<Album> albumList = new ArrayList<>();
            // A null or empty song list emits an empty list.
            if (songs != null && !songs.isEmpty()) {
                Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                for (Song song : songs) {
                    try {
                        // Only the first song with a given album name creates the Album, so it
                        // sets the id, artist and art. For example, songs in albums "Hits", "Hits"
                        // and "Live" give "Hits" with 2 tracks and "Live" with 1.
                        if (!addTrackToAlbum(String.valueOf(song.albumName), albumList, song)) {
                            Uri uri = ContentUris.withAppendedId(sArtworkUri, song.albumId);
                            albumList.add(new Album(song.albumId, String.valueOf(song.albumName), String.valueOf(song.artistName), 1, uri));
                        }
                    } catch (Exception e) {
                        DebugLog.loge(e);
                    }
                }
            }
            emitter.onNext(albumList);
            emitter.onComplete();
        });
    }

    public static Observable<List<Artist>> buildArtists(List<Song> songs) {
        return Observable.create((ObservableOnSubscribe<List<Artist>>) emitter -> {
            List<Artist> artistList = new ArrayList<>();
            List<Album> albumList = new ArrayList<>();
            if (songs != null && !songs.isEmpty()) {
                Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                for (Song song : songs) {
                    try {
                        // A new artist starts with 1 track and 0 albums; later songs with the same
                        // name add a track.
                        if (!addTrackToArtist(String.valueOf(song.artistName), artistList, song)) {
                            Uri uri = ContentUris.withAppendedId(sArtworkUri, song.albumId);
                            artistList.add(new Artist(String.valueOf(song.artistName), 1, 0, uri));
                        }
                        // An album name seen for the first time counts one album for this song's
                        // artist. For example, artist X with songs in albums P, P and Q ends with
                        // 3 tracks and 2 albums; a later artist whose song is also in P gets no
                        // count for it, because albums are matched by name alone.
                        if (!addTrackToAlbum(String.valueOf(song.albumName), albumList, song)) {
                            Uri uri = ContentUris.withAppendedId(sArtworkUri, song.albumId);
                            albumList.add(new Album(song.albumId, String.valueOf(song.albumName), song.getArtistName(), 1, uri));
                            incrementArtistAlbums(song.artistName, artistList);
                        }
                    } catch (Exception e) {
                        DebugLog.loge(e);
                    }
                }
            }
            emitter.onNext(artistList);
            emitter.onComplete();
        });
    }

    public static boolean addTrackToAlbum(String albumName, List<Album> albumList, Song song) {
        // Returns false for a null or empty name or an empty list, so the first song always
        // creates an entry and every song with an empty name gets its own entry.
        if (albumName == null || albumName.isEmpty() || albumList.isEmpty()) return false;
        for (Album album : albumList) {
            try {
                if (album != null && album.getAlbumName() != null && album.getAlbumName().equals(albumName)) {
                    album.setNoOfTracks(album.getNoOfTracks() + 1);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void incrementArtistAlbums(String artistName, List<Artist> artistList) {
        // A null artist name, or one not found, changes nothing.
        if (artistName == null || artistName.isEmpty() || artistList.isEmpty()) return;
        for (Artist artist : artistList) {
            try {
                if (artist != null && artist.getArtistName() != null && artist.getArtistName().equals(artistName)) {
                    artist.setNoOfAlbums(artist.getNoOfAlbums() + 1);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean addTrackToArtist(String artistName, List<Artist> artistList, Song song) {
        // Same matching as addTrackToAlbum, but by artist name and counting tracks.
        if (artistName == null || artistName.isEmpty() || artistList.isEmpty()) return false;
        for (Artist artist : artistList) {
            try {
                if (artist != null && artist.getArtistName() != null && artist.getArtistName().equals(artistName)) {
                    artist.setNoOfTracks(artist.getNoOfTracks() + 1);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
