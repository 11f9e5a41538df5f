/*
 * Gson model of a clip queue, holding the clips in JSON order plus a shuffle flag; clips is null
 * when the key is absent.
 */
package com.lansalia.streaming.models;

import java.util.List;

public class QueueResponse {
    private List<Clip> clips;
    private boolean shuffle;

    // Getters
    public List<Clip> getClips() { return clips; }
    public boolean isShuffle() { return shuffle; }

    // Setters
    public void setClips(List<Clip> clips) { this.clips = clips; }
    public void setShuffle(boolean shuffle) { this.shuffle = shuffle; }
}
