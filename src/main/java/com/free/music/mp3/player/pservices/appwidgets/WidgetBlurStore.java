/*
 * Keeps each widget's background settings (opacity and rounding) as one JSON array of WidgetBlur
 * entries under a single shared-preference key, using Gson. saveBlur reads the array, updates the
 * entry with a matching id or appends a new one, and writes the whole list back. getBlur returns
 * the matching entry, or opacity 1 and not rounded when none is found or the stored value can't be
 * read.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.content.Context;

import com.free.music.mp3.player.data.models.WidgetBlur;
import com.utility.SharedPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WidgetBlurStore {
    private static WidgetBlurStore instance;

    public static WidgetBlurStore getInstance() {
        if (instance == null) {
            instance = new WidgetBlurStore();
        }
        return instance;
    }

    /**
     * Any exception while reading or parsing is caught. The list then holds whatever was added
     * before the failure, empty when addAll itself threw, and the new entry is appended and
     * written over the stored value.
     */
    public void saveBlur(Context context, WidgetBlur widgetBlur) {
        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
        List<WidgetBlur> list = new ArrayList<>();
        boolean isItem = false;
        try {
            list.addAll(Arrays.asList(gson.fromJson(SharedPreference.getString(context, "com.free.music.mp3.player.mp3.musicplayerproNEW_WIDGET_SELECTED2", null), WidgetBlur[].class)));
            for (WidgetBlur item : list) {
                // Only the first entry with the same id is updated in place; later duplicates are
                // left as they are.
                if (item.id == widgetBlur.id) {
                    item.opacity = widgetBlur.opacity;
                    item.isRound = widgetBlur.isRound;
                    isItem = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isItem) {
            list.add(widgetBlur);
        }
        // The whole list is serialized again, so an entry appended here is stored together with
        // the existing ones.
        SharedPreference.setString(context, "com.free.music.mp3.player.mp3.musicplayerproNEW_WIDGET_SELECTED2", gson.toJson(list));
    }

    public WidgetBlur getBlur(Context context, int id) {
        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
        try {
            List<WidgetBlur> list = Arrays.asList(gson.fromJson(SharedPreference.getString(context, "com.free.music.mp3.player.mp3.musicplayerproNEW_WIDGET_SELECTED2", null), WidgetBlur[].class));

            for (WidgetBlur item : list) {
                if (item.id == id) {
                    return item;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Default when the id is absent or parsing fails: opacity 1 and square corners.
        return new WidgetBlur(id, 1, false);
    }
}
