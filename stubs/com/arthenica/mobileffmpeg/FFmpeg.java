// Stand-in for mobile-ffmpeg, which is not served and whose native code cannot run on the JVM:
// runs the machine's ffmpeg with the same arguments, so the encoding is real.
package com.arthenica.mobileffmpeg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs the machine's ffmpeg as a process, not native code.
 */
public class FFmpeg {

    private static final AtomicLong executionIds = new AtomicLong();

    /** Runs on a worker thread, then hands ffmpeg's exit code to the callback on that thread. */
    public static long executeAsync(String command, ExecuteCallback callback) {
        long executionId = executionIds.incrementAndGet();
        new Thread(() -> callback.apply(executionId, execute(parseArguments(command)))).start();
        return executionId;
    }

    /** Splits at spaces; double or single quotes keep spaces inside one argument. */
    static List<String> parseArguments(String command) {
        List<String> arguments = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0 ? c == quote : c == '"' || c == '\'') {
                quote = quote != 0 ? 0 : c;
            } else if (c == ' ' && quote == 0) {
                if (current.length() > 0) {
                    arguments.add(current.toString());
                    current.setLength(0);
                }
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) {
            arguments.add(current.toString());
        }
        return arguments;
    }

    private static int execute(List<String> arguments) {
        arguments.add(0, "ffmpeg");
        // -nostdin stops ffmpeg from reading keystrokes from standard input.
        arguments.add(1, "-nostdin");
        try {
            Process process = new ProcessBuilder(arguments).redirectErrorStream(true).start();
            // Reading all output before waitFor keeps a full pipe from stalling the process.
            Config.lastCommandOutput = new String(process.getInputStream().readAllBytes());
            return process.waitFor();
        } catch (IOException | InterruptedException e) {
            Config.lastCommandOutput = e.toString();
            return 1;
        }
    }
}
