package com.free.music.mp3.player.scan;

import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * Hands the list and the flag to {@link MediaScanner} and passes the same list on.
 */
public final class ListBooleanCombiner implements BiFunction {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final ListBooleanCombiner INSTANCE;

    static {
        INSTANCE = new ListBooleanCombiner();
    }

    private ListBooleanCombiner() {
        super();
    }

    /**
     * Returns the same list it was given. Arguments of any other type fail the casts with
     * ClassCastException.
     */
    public final Object apply(Object items, Object flag) {
        List list = (List) items;
        MediaScanner.applyFlag(list, (Boolean) flag);
        return list;
    }
}
