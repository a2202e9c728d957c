/*
 * Keeps the user's excluded folder paths as one JSON array string in shared preferences, under a
 * single key. addExcludedFolder appends to it, removeExcludedFolder rewrites it without the
 * matching entries, and getExcludedFolders parses it back into a list, which MediaScanner reads
 * while it loads songs. Each call reads, edits and writes the whole string again, and a missing
 * value is read as an empty array "[]".
 */
package com.free.music.mp3.player.scan;

import android.content.Context;

import com.utility.DebugLog;
import com.utility.SharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ExcludedFolders {
    private static final String EXCLUDE_FOLDERS = "com.free.music.mp3.player.mp3.musicplayerproEXCLUDE_FOLDERS";

    public static void addExcludedFolder(Context context, String folderPath) {
        if (context == null || folderPath == null) return;
        // Adding does not check for duplicates, so adding the same path twice stores two entries;
        // a JSON parse failure logs the error and leaves the stored value as it was.
        String jsonString = SharedPreference.getString(context, EXCLUDE_FOLDERS, "[]");
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            jsonArray.put(folderPath);
            SharedPreference.setString(context, EXCLUDE_FOLDERS, jsonArray.toString());
        } catch (JSONException e) {
            DebugLog.loge(e);
        }
    }

    public static void removeExcludedFolder(Context context, String folderPath) {
        if (context == null || folderPath == null) return;
        String jsonString = SharedPreference.getString(context, EXCLUDE_FOLDERS, "[]");
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            JSONArray newJsonArray = new JSONArray();
            // Keeps every entry that is not equal to folderPath, so all copies of a duplicated
            // path are removed in one call.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (!jsonArray.get(i).equals(folderPath)) {
                    newJsonArray.put(jsonArray.get(i));
                }
            }
            SharedPreference.setString(context, EXCLUDE_FOLDERS, newJsonArray.toString());
        } catch (JSONException e) {
            DebugLog.loge(e);
        }
    }

    public static List<String> getExcludedFolders(Context context) {
        List<String> excludedFolders = new ArrayList<>();
        if (context == null) return excludedFolders;
        String jsonString = SharedPreference.getString(context, EXCLUDE_FOLDERS, "[]");
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            // If parsing fails partway, the list returned holds the entries read before the
            // failure; a null context returns an empty list.
            for (int i = 0; i < jsonArray.length(); i++) {
                DebugLog.loge("folder: " + jsonArray.getString(i));
                excludedFolders.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return excludedFolders;
    }

}
