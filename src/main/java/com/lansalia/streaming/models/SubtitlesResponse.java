package com.lansalia.streaming.models;

import java.util.List;

/**
 * Sous-titres disponibles pour un média.
 */
public class SubtitlesResponse {
    /**
     * Null rather than empty when the reply has no subtitles key.
     */
    private List<Subtitle> subtitles;

    public List<Subtitle> getSubtitles() { return subtitles; }
}
