/*
 * Immutable pairing of a CueStyle with an integer start offset, plus one shared static Cache.
 */
package app.parser;

import app.support.Cache;

public final class CueInfo {
    public static final Cache DEFAULT_STYLE = new Cache(3);
    public final CueStyle text;
    public final int startOffset;

    public CueInfo(CueStyle text, int i) {
        this.text = text;
        this.startOffset = i;
    }
}
