/*
 * Carries only a shared intent-extra key constant.
 */
package com.BelreFen.PhotoSlideshow.WithMusic;

public class SortAndEditActivity {
    /** Seconds each photo shows, a float extra of VideoMakerActivity's intent. */
    public static final String durationExtraKey = "duration";
}
