/*
 * Process-wide singleton holding the song picked last. It is set by MusicActivity and read by the
 * editor.
 */
package music;

/** Holds the song picked in MusicActivity for the editor. */
public class MusicLibrary {

    /**
     * Created eagerly. The choice lives only as long as the app's process.
     */
    private static final MusicLibrary INSTANCE = new MusicLibrary();

    /**
     * Null until a song is picked.
     */
    private MusicTrack selectedTrack;

    public static MusicLibrary getInstance() {
        return INSTANCE;
    }

    public MusicTrack getSelectedTrack() {
        return selectedTrack;
    }

    public void setSelectedTrack(MusicTrack track) {
        selectedTrack = track;
    }
}
