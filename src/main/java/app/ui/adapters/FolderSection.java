/*
 * A Section that carries a Folder, assigned after construction.
 */
package app.ui.adapters;

import com.lansalia.streaming.models.Folder;

public final class FolderSection extends Section {
    public Folder folder;

    public FolderSection(String title) {
        super(title);
    }
}
