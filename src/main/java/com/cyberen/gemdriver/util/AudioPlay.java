package com.cyberen.gemdriver.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * One looping player shared by the whole app. isplayingAudio tells callers whether it runs.
 */
public class AudioPlay {
    public static MediaPlayer mediaPlayer;
    public static boolean isplayingAudio = false;

    /**
     * MediaPlayer.create returns null when the resource can't be played; nothing plays then.
     */
    public static void playAudio(Context context, int rawRes) {
        stopAudio();
        mediaPlayer = MediaPlayer.create(context, rawRes);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
            isplayingAudio = true;
        }
    }

    public static void stopAudio() {
        isplayingAudio = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
