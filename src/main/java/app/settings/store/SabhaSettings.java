package app.settings.store;

import prefs.EmojiStringHolder;

import Z4.w_2;

import app.finddevice.util.v_2;

/**
 * Holds the single jwtToken property and its storage key.
 */
public final class SabhaSettings {
    public static final v_2[] PROPERTIES;
    public static final SabhaSettings INSTANCE;
    public static final EmojiStringHolder sabhaJwtTokenKey;

    static {
        PROPERTIES = new v_2[]{w_2.a.e(new Z4.n_2(SabhaSettings.class, "jwtToken", "getJwtToken()Ljava/lang/String;", 0))};
        INSTANCE = new SabhaSettings();
        // Stored as "sabhaJwtToken"; type code 4 matches the String getter.
        sabhaJwtTokenKey = new EmojiStringHolder("sabhaJwtToken", 4);
    }
}
