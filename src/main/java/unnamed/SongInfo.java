/*
 * A song's file path, name, title and length in milliseconds.
 */
package unnamed;

/**
 * A song: the device's music, or the bundled tune copied to a file.
 */
public class SongInfo {
    public String path;
    public String name;
    public String title;
    /** Milliseconds. */
    public long duration;
}
