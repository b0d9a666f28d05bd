/*
 * Holds the raw resource id of a bundled tune, fixed at construction.
 */
package unnamed;

/**
 * A tune bundled with the app as a raw resource.
 */
public class MusicTrack {
    private final int rawResId;

    public MusicTrack(int rawResId) {
        this.rawResId = rawResId;
    }

    public int getRawResId() {
        return rawResId;
    }
}
