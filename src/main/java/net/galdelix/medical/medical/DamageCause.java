/*
 * Lists the causes an injury can be tagged with and converts them to and from lowercase string
 * ids.
 */
package net.galdelix.medical.medical;

import java.util.Locale;

public enum DamageCause {
    BLUNT,
    FALL,
    FIRE,
    EXPLOSION,
    SHARP,
    GUNSHOT,
    TITAN_GRAB,
    TITAN_CRUSH,
    TITAN_BITE,
    TITAN_STOMP,
    ODM_COLLISION,
    OTHER;

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Trims the input and ignores case, so " Fall " yields FALL; null or any unknown id gives
     * OTHER instead of an exception.
     */
    public static DamageCause byId(String id) {
        if (id == null) return OTHER;
        try {
            return DamageCause.valueOf(id.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            return OTHER;
        }
    }
}
