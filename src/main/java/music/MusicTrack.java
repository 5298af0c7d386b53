/*
 * Holds one song row from MediaStore.Audio. Only the path can change after construction.
 */
package music;

/** A device song, as read from MediaStore.Audio. */
public class MusicTrack {

    private final long id;
    private final String title;
    private final String artist;
    /**
     * Kept as the text read from the cursor; callers parse it when they need a number.
     */
    private final String duration;
    /**
     * The only mutable field; setPath can point the track at another file.
     */
    private String path;

    public MusicTrack(long id, String title, String artist, String duration, String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    /** In ms. */
    public String getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
