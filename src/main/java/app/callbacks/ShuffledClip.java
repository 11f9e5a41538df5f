/*
 * Plain holder pairing a clip's title with its id.
 */
package app.callbacks;

public final class ShuffledClip {
    public String title;
    public int clipId;
}
