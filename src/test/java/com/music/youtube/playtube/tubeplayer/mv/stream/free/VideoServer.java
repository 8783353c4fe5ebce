package com.music.youtube.playtube.tubeplayer.mv.stream.free;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.music.youtube.playtube.tubeplayer.mv.stream.free.api.ApiFactory;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import replacement.ReplacementServer;

/** Test helper: the replacement server for the app, and waiting on its replies. */
public class VideoServer {
    /**
     * One server is shared by all tests in the JVM. start() reuses it but resets the host each
     * time.
     */
    private static ReplacementServer server;

    public static void start() throws Exception {
        if (server == null) server = ReplacementServer.start(0);
        ApiFactory.host = server.baseUrl();
    }

    /** Runs the main looper, advancing its clock by step, until done holds (10 s at most). */
    public static void await(BooleanSupplier done, long step) throws InterruptedException {
        // 500 rounds of 20 ms real sleep come to about 10 s. A step of 0 runs only tasks already
        // due, without moving the looper clock.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            Thread.sleep(20);
        }
        // A final check, so a condition met on the last round still passes.
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        await(done, 0);
    }
}
