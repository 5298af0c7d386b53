/*
 * Builds ffmpeg argument strings for slides, audio, borders and merging. All of them overwrite the
 * output (-y) and end with the output path. Those that re-encode share the same H.264 settings and
 * 25 fps.
 */
package helpers;

import java.util.List;

/**
 * Argument strings for FFmpeg.executeAsync, which splits them at spaces: a path with spaces is
 * quoted by the caller.
 */
public class FfmpegCommands {

    /**
     * Spaces at both ends let this be spliced between arguments without extra separators.
     */
    private static final String ENCODE = " -c:v libx264 -preset ultrafast -pix_fmt yuv420p ";
    private static final int FPS = 25;

    public static String imageToVideo(String image, String out, float seconds, int height) {
        return slides(image, seconds, 0, out, height);
    }

    /** Each image of the %d pattern for secondsPerImage, dissolving into the next. */
    public static String imagesToVideo(float secondsPerImage, float transitionSeconds, String pattern, String out, int height) {
        return slides(pattern, secondsPerImage, transitionSeconds, out, height);
    }

    /**
     * The images may differ in size: each is fitted into a square black frame of side height.
     * The filter graph is kept across size changes, and the last image is held as long as the
     * others.
     */
    private static String slides(String input, float seconds, float transitionSeconds, String out, int height) {
        // Dissolve length in frames, never below 1. Example: 0.5 s × 25 = 12.5, rounded to 13.
        // imageToVideo passes 0, giving 1 frame, so tmix blends nothing.
        int transitionFrames = Math.max(1, Math.round(transitionSeconds * FPS));
        // -framerate 1/seconds shows each image for seconds, e.g. "1/3.0". The black colour source
        // sets the frame size and 25 fps. shortest=1 ends with the images. tpad clones the last
        // frame for one more slide length. tmix averages the last transitionFrames frames, which
        // makes the dissolve.
        return "-y -framerate 1/" + seconds + " -reinit_filter 0 -i " + input
                + " -filter_complex color=black:s=" + height + "x" + height + ":r=" + FPS + "[bg];"
                + "[0:v]scale=" + height + ":" + height + ":force_original_aspect_ratio=decrease[fg];"
                + "[bg][fg]overlay=(W-w)/2:(H-h)/2:shortest=1:eval=frame,"
                + "tpad=stop_mode=clone:stop_duration=" + seconds + ",tmix=frames=" + transitionFrames
                + ENCODE + out;
    }

    /** The song for as long as the video. */
    public static String addAudio(String video, String audio, String out) {
        // -shortest ends at whichever of video and song ends first. The video stream is copied,
        // not re-encoded.
        return "-y -i " + video + " -i " + audio + " -map 0:v -map 1:a -c:v copy -c:a aac -shortest " + out;
    }

    /** A song shorter than the video, repeated to its end. */
    public static String addLoopingAudio(String video, String audio, String out) {
        // -stream_loop -1 repeats the song without end; -shortest then cuts it at the video's end.
        return "-y -i " + video + " -stream_loop -1 -i " + audio + " -map 0:v -map 1:a -c:v copy -c:a aac -shortest " + out;
    }

    /** The border image scaled over the whole video; the audio, if any, is kept. */
    public static String applyBorder(String video, String borderImage, String out) {
        // scale2ref resizes the border to the video's size before the overlay at 0:0. "0:a?" maps
        // audio only if the video has any.
        return "-y -i " + video + " -i " + borderImage
                + " -filter_complex [1:v][0:v]scale2ref[b][v];[v][b]overlay=0:0[out] -map [out] -map 0:a? -c:a copy"
                + ENCODE + out;
    }

    /** The videos one after another, each fitted into a square of side height; no sound. */
    public static String concatVideos(List<String> videos, String out, int height) {
        StringBuilder inputs = new StringBuilder();
        StringBuilder filter = new StringBuilder();
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < videos.size(); i++) {
            // Paths are quoted here, unlike in the other commands.
            inputs.append(" -i \"").append(videos.get(i)).append('"');
            // One chain per input. For two inputs: "[0:v]…[v0];[1:v]…[v1];" followed by
            // "[v0][v1]concat=n=2". Equal size, SAR and fps across all inputs are what concat
            // needs.
            filter.append('[').append(i).append(":v]scale=").append(height).append(':').append(height)
                    .append(":force_original_aspect_ratio=decrease,pad=").append(height).append(':').append(height)
                    .append(":(ow-iw)/2:(oh-ih)/2,setsar=1,fps=").append(FPS).append("[v").append(i).append("];");
            joined.append("[v").append(i).append(']');
        }
        return "-y" + inputs + " -filter_complex " + filter + joined + "concat=n=" + videos.size()
                + ":v=1:a=0[out] -map [out]" + ENCODE + out;
    }
}
