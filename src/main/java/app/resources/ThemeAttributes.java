/*
 * Holds a single-element array of theme attribute resource ids.
 */
package app.resources;

public abstract class ThemeAttributes {
   public static final int[] themeAttrs = new int[]{
           2130969723
   };
}
