package com.jallelor.syrino.music.model;

import com.jallelor.syrino.database.StringMatcher;

/**
 * Event posted when the music styles have been updated.
 */
public class MusicStyleSetting extends StringMatcher {
    /**
     * Every instance carries the same "MUSIC_STYLE" string.
     */
    public MusicStyleSetting() {
        super("MUSIC_STYLE");
    }
}
