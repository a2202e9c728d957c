// Stands in for the device's media store (the "media" authority of android.provider.MediaStore):
// a ContentProvider whose one table holds the audio files found under a folder of this machine,
// with the tags (title, artist, album, track, year, duration) that jaudiotagger reads from them.
// It answers the MediaStore.Audio / MediaStore.Files queries the app makes (projection, simple
// selections such as "_data=?", "_id = ?" or "is_music != 0" joined by AND, sort orders) and takes
// its inserts, updates and deletes. The app's manifest does not declare it: the tests and the
// start (src/test/java) register it as the host's part, e.g.
//     FolderMediaStore.setFolder(dir); Robolectric.setupContentProvider(FolderMediaStore.class, "media");
package host.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the scanned rows in memory and filters them in Java, so it behaves differently from the
 * SQLite-backed media provider in several ways. A selection may hold only column-operator-value
 * terms joined by AND; OR, IN or nested queries throw IllegalArgumentException. A null column
 * fails "=" but passes "!=" and sorts below any value, where SQL would give NULL and match
 * nothing. A projected column the row lacks reads as null rather than raising an error. Sorting on
 * a *_key column uses the lower-cased plain column. getType gives the directory type even for a
 * single-row URI.
 */
public class FolderMediaStore extends ContentProvider {
    static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "artist", "artist_id",
            "album", "album_id", "track", "year", "duration", "date_added", "date_modified", "mime_type",
            "_size", "is_music", "is_ringtone", "is_alarm", "is_notification"};
    static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "m4a", "wav", "ogg", "flac", "aac",
            "wma", "amr", "mid", "3gp", "opus");
    private static final Pattern TERM = Pattern.compile(
            "\\s*(\\w+)\\s*(==|=|!=|<>|>=|<=|>|<|(?i:like))\\s*(\\?|'[^']*'|-?\\d+)\\s*");

    private static volatile File folder;

    private final List<Map<String, Object>> rows = new ArrayList<>();
    private final Map<String, Long> albumIds = new HashMap<>();
    private final Map<String, Long> artistIds = new HashMap<>();
    private long nextId = 1;

    /** The folder whose audio files the next created store holds. */
    public static void setFolder(File dir) {
        folder = dir;
    }

    @Override
    public boolean onCreate() {
        List<File> files = new ArrayList<>();
        if (folder != null) {
            collect(folder, files);
        }
        files.sort(Comparator.comparing(File::getPath));
        for (File file : files) {
            rows.add(readRow(file));
        }
        return true;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else if (AUDIO_EXTENSIONS.contains(extension(child.getName()))) {
                out.add(child);
            }
        }
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** A row as the media scanner makes it: tags where present, else the file name and folder. */
    private Map<String, Object> readRow(File file) {
        String name = file.getName();
        String title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        String artist = MediaStore.UNKNOWN_STRING;
        String album = file.getParentFile().getName();
        long track = 0, year = 0, duration = 0;
        try {
            AudioFile audio = AudioFileIO.read(file);
            duration = Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
            Tag tag = audio.getTag();
            if (tag != null) {
                title = orElse(tag.getFirst(FieldKey.TITLE), title);
                artist = orElse(tag.getFirst(FieldKey.ARTIST), artist);
                album = orElse(tag.getFirst(FieldKey.ALBUM), album);
                track = number(tag.getFirst(FieldKey.TRACK));
                year = number(tag.getFirst(FieldKey.YEAR));
            }
        } catch (Exception e) {
            // unreadable audio keeps the file-name values, as the device's scanner does
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("_id", nextId++);
        row.put("_data", file.getPath());
        row.put("_display_name", name);
        row.put("title", title);
        row.put("artist", artist);
        row.put("album", album);
        row.put("track", track);
        row.put("year", year);
        row.put("duration", duration);
        row.put("date_added", file.lastModified() / 1000);
        row.put("date_modified", file.lastModified() / 1000);
        row.put("mime_type", "audio/" + ("mp3".equals(extension(name)) ? "mpeg" : extension(name)));
        row.put("_size", file.length());
        row.put("is_music", 1L);
        row.put("is_ringtone", 0L);
        row.put("is_alarm", 0L);
        row.put("is_notification", 0L);
        assignIds(row);
        return row;
    }

    private static String orElse(String value, String fallback) {
        return value == null || value.trim().isEmpty() ? fallback : value.trim();
    }

    private static long number(String value) {
        Matcher m = Pattern.compile("\\d+").matcher(value == null ? "" : value);
        return m.find() ? Long.parseLong(m.group()) : 0;
    }

    private void assignIds(Map<String, Object> row) {
        if (row.get("album_id") == null && row.get("album") != null) {
            row.put("album_id", idFor(albumIds, String.valueOf(row.get("album"))));
        }
        if (row.get("artist_id") == null && row.get("artist") != null) {
            row.put("artist_id", idFor(artistIds, String.valueOf(row.get("artist"))));
        }
    }

    private static long idFor(Map<String, Long> ids, String name) {
        Long id = ids.get(name);
        if (id == null) {
            id = (long) ids.size() + 1;
            ids.put(name, id);
        }
        return id;
    }

    /**
     * Audio and generic-file (MediaStore.Files) URIs share the one table; images, video and album
     * art are empty.
     */
    private static boolean isAudioTable(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 2 && (segments.contains("audio") && segments.contains("media")
                || segments.get(1).equals("file"));
    }

    private static Long idOf(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.valueOf(last) : null;
    }

    private synchronized List<Map<String, Object>> select(Uri uri, String selection, String[] args) {
        List<Map<String, Object>> result = new ArrayList<>();
        if (!isAudioTable(uri)) return result;
        Long id = idOf(uri);
        List<String[]> terms = parse(selection, args);
        for (Map<String, Object> row : rows) {
            if (id != null && !id.equals(row.get("_id"))) continue;
            boolean match = true;
            for (String[] term : terms) {
                match &= matches(row.get(term[0]), term[1], term[2]);
            }
            if (match) result.add(row);
        }
        return result;
    }

    /** Splits "a=? AND b != 0" into {column, operator, value} terms. */
    private static List<String[]> parse(String selection, String[] args) {
        List<String[]> terms = new ArrayList<>();
        if (selection == null || selection.trim().isEmpty()) return terms;
        int arg = 0;
        for (String part : selection.split("(?i)\\s+and\\s+")) {
            Matcher m = TERM.matcher(part.replaceAll("^\\s*\\(|\\)\\s*$", ""));
            if (!m.matches()) {
                throw new IllegalArgumentException("media store stand-in cannot read selection: " + selection);
            }
            String value = m.group(3);
            if (value.equals("?")) {
                value = args[arg++];
            } else if (value.startsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            terms.add(new String[]{m.group(1), m.group(2).toLowerCase(Locale.ROOT), value});
        }
        return terms;
    }

    private static boolean matches(Object actual, String op, String value) {
        if (op.equals("like")) {
            String regex = Pattern.quote(value).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
            return actual != null && String.valueOf(actual).toLowerCase(Locale.ROOT)
                    .matches(regex.toLowerCase(Locale.ROOT));
        }
        int cmp = compare(actual, value);
        switch (op) {
            case "=":
            case "==":
                return cmp == 0;
            case "!=":
            case "<>":
                return cmp != 0;
            case ">":
                return cmp > 0;
            case "<":
                return cmp < 0;
            case ">=":
                return cmp >= 0;
            default:
                return cmp <= 0;
        }
    }

    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : (a == null ? -1 : 1);
        try {
            return Double.compare(Double.parseDouble(String.valueOf(a)), Double.parseDouble(String.valueOf(b)));
        } catch (NumberFormatException e) {
            return String.valueOf(a).compareTo(String.valueOf(b));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> found = select(uri, selection, selectionArgs);
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            Comparator<Map<String, Object>> order = null;
            for (String key : sortOrder.split(",")) {
                String[] words = key.trim().split("\\s+");
                String column = words[0].replace("_key", "");
                boolean desc = Arrays.asList(words).contains("DESC") || Arrays.asList(words).contains("desc");
                Comparator<Map<String, Object>> one = (x, y) -> compare(lower(x.get(column)), lower(y.get(column)));
                one = desc ? one.reversed() : one;
                order = order == null ? one : order.thenComparing(one);
            }
            found.sort(order);
        }
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static Object lower(Object value) {
        return value instanceof String ? ((String) value).toLowerCase(Locale.ROOT) : value;
    }

    private static Object stored(Object value) {
        return value instanceof Boolean ? ((Boolean) value ? 1L : 0L) : value;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // only audio rows are kept: other files (images, video, documents) are not the app's concern
        if (!uri.getPathSegments().contains("audio") || !isAudioTable(uri) || values == null) return null;
        Map<String, Object> row = new LinkedHashMap<>();
        synchronized (this) {
            // _data is unique in the device's table, so a second row for a path is refused
            Object data = values.get("_data");
            if (data != null && !select(uri, "_data=?", new String[]{String.valueOf(data)}).isEmpty()) {
                return null;
            }
            row.put("_id", nextId++);
            for (String key : values.keySet()) {
                row.put(key, stored(values.get(key)));
            }
            assignIds(row);
            rows.add(row);
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, (Long) row.get("_id"));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<Map<String, Object>> found;
        synchronized (this) {
            found = select(uri, selection, selectionArgs);
            for (Map<String, Object> row : found) {
                for (String key : values.keySet()) {
                    row.put(key, stored(values.get(key)));
                }
            }
        }
        if (!found.isEmpty()) notifyChange(uri);
        return found.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Map<String, Object>> found;
        synchronized (this) {
            found = select(uri, selection, selectionArgs);
            rows.removeAll(found);
        }
        if (!found.isEmpty()) notifyChange(uri);
        return found.size();
    }

    private void notifyChange(Uri uri) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public String getType(Uri uri) {
        return isAudioTable(uri) ? "vnd.android.cursor.dir/audio" : null;
    }
}
