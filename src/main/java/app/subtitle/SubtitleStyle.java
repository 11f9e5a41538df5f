/*
 * Holds subtitle text color, background color and text size, with shared constants for splitting
 * on whitespace and for keyword sets.
 */
package app.subtitle;

import java.util.regex.Pattern;

import sets.ValueSet;

public final class SubtitleStyle {

   public static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s+");
   /**
    * In each set, the first argument equals the number of keywords that follow it.
    */
   public static final ValueSet AUTO_NONE_VALUES = ValueSet.of(2, "auto", "none");
   public static final ValueSet MARK_SHAPES = ValueSet.of(3, "dot", "sesame", "circle");
   public static final ValueSet MARK_FILL_VALUES = ValueSet.of(2, "filled", "open");
   public static final ValueSet RUBY_POSITIONS = ValueSet.of(3, "after", "before", "outside");

   public final int textSize;
   public final int color;
   public final int backgroundColor;

   /**
    * The arguments come in the order color, background, size, which differs from the order of the
    * field declarations.
    */
   public SubtitleStyle(int color, int backgroundColor, int textSize) {
      this.color = color;
      this.backgroundColor = backgroundColor;
      this.textSize = textSize;
   }
}
