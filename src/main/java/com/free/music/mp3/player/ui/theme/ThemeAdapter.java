/*
 * Shows each theme as a row with its preview image and marks the chosen one with a visible check
 * box. The choice starts as the theme saved in preferences and changes when a row is tapped, which
 * redraws the whole list. It is stored only when the activity reads getSelectedThemeName on save.
 */
package com.free.music.mp3.player.ui.theme;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.GsonBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseViewHolder;
import com.utility.SharedPreference;

import java.util.Arrays;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<BaseViewHolder> {


    private Context context;
    private List<ThemeItem> themes;
    private List<Integer> themeIcons;
    /**
     * A copy restored by Gson, so rows are matched to it by name rather than by reference.
     */
    private ThemeItem selectedTheme;

    public ThemeAdapter(Context context, List<ThemeItem> themes) {
        this.context = context;
        this.themes = themes;

        // Reads the same preference key that ThemeManager writes, holding a serialized ThemeItem.
        // It defaults to index 5, the theme ThemeManager uses when none is saved.
        selectedTheme = new GsonBuilder().create()
                .fromJson(SharedPreference.getString(context, "com.free.music.mp3.player.mp3.musicplayerproTHEME_NEWSELECTED",
                        new GsonBuilder().create().toJson(themes.get(5))),
                        ThemeItem.class);

        // Eight icons for the eight ThemeList entries, paired by position. A theme added without a
        // matching icon makes get(position) throw IndexOutOfBoundsException.
        themeIcons = Arrays.asList(R.drawable.theme_0, R.drawable.theme_1, R.drawable.theme_2,
                R.drawable.theme_3, R.drawable.theme_4, R.drawable.theme_5, R.drawable.theme_6, R.drawable.theme_random);
    }

    public String getSelectedThemeName() {
        return selectedTheme.name;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false));
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.rbSelected)
        CheckBox rbSelected;

        @BindView(R.id.iv_item_theme_art)
        ImageView ivItemThemeArt;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);

            ThemeItem item = themes.get(position);

            // Placeholder and error use the same drawable, so the preview shows while loading and
            // even if loading fails.
            DrawableRequestBuilder<Integer> request = Glide.with(context)
                    .load(themeIcons.get(position));

            request.placeholder(themeIcons.get(position));
            request.error(themeIcons.get(position));
            request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            request.centerCrop();
            request.crossFade();
            request.into(ivItemThemeArt);


            // The box is always checked; the selection is shown by visibility instead, and only
            // the row whose name equals selectedTheme's name shows it.
            rbSelected.setChecked(true);

            if (item.name.equals(selectedTheme.name)) {
                rbSelected.setVisibility(View.VISIBLE);
            } else {
                rbSelected.setVisibility(View.GONE);
            }

            // The tap changes only the local selection and redraws every row so the old mark
            // disappears; nothing is saved here.
            itemView.setOnClickListener(v -> {
                selectedTheme = item;
                notifyDataSetChanged();
            });
        }

        @Override
        protected void updateView() {
            rbSelected.setChecked(true);
        }
    }
}
