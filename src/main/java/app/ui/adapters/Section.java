/*
 * Base for home screen sections, carrying a title fixed at construction.
 */
package app.ui.adapters;

public abstract class Section {

        public final String title;

        public Section(String title) {
            this.title = title;
        }
    }
