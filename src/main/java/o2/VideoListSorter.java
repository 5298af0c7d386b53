/*
 * Sorts a mutable list of videos in place so the most recently modified come first.
 */
package o2;

import java.util.List;

public class VideoListSorter {

    /** Newest dateModified first. */
    public static void sort(List<VideoItem> videos) {
        videos.sort((a, b) -> Long.compare(b.getDateModified(), a.getDateModified()));
    }
}
