/*
 * Holds play flags that are changed only through setters. Geometry and drawing come from
 * ShotItem's defaults, so the base drawBitmap draws nothing for it.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;

/** A video clip on the canvas; this app creates none, so it only keeps its play state. */
public class VideoItem extends ShotItem {
    /**
     * No setter exists, so getDuration always returns 0.
     */
    private int duration;
    private boolean playing;
    private boolean paused;
    private boolean looping;
    private boolean autoPlay;

    public VideoItem(Context context) {
        super(context);
    }

    public int getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
