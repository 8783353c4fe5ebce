package com.music.youtube.playtube.tubeplayer.mv.stream.free.pop;

/**
 * The scripts the app runs in the player page (assets/player.html).
 */
public class PlayerScripts {

    /** Fits the player to the view that holds the page now. */
    public static String defaultScript() {
        // fitPlayer and loadVideo are functions of player.html; renaming them there breaks these
        // scripts.
        return "fitPlayer();";
    }

    public static String loadVideo(String videoId) {
        return "loadVideo('" + videoId + "');";
    }
}
