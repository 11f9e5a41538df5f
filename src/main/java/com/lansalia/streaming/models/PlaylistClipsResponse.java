/*
 * Gson wrapper holding the clips list of a playlist answer.
 */
package com.lansalia.streaming.models;

import java.util.List;

/**
 * Clips d'une playlist.
 */
public class PlaylistClipsResponse {
    private List<Clip> clips;

    public List<Clip> getClips() { return clips; }
}
