package com.free.music.mp3.player.ui.editor;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only if the field still reads a number from min to max afterwards, or is empty
 * or a lone decimal point while the user types.
 */
class InputRangeFilter implements InputFilter {
    private final double min;
    private final double max;

    InputRangeFilter(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || result.equals(".")) {
            return null;
        }
        try {
            double value = Double.parseDouble(result);
            if (value >= min && value <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
        }
        return "";
    }
}
