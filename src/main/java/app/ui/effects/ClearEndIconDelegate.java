/*
 * Holds a kind chosen at construction that decides what setUp does, and only kind 0 has any
 * effect.
 */
package app.ui.effects;

public final class ClearEndIconDelegate extends EndIconDelegate {
    public final int kind;

    public ClearEndIconDelegate(TextInputContainer textInputContainer, int i) {
        super(textInputContainer);
        this.kind = i;
    }

    @Override
    public void setUp() {
        switch (this.kind) {
            case 0:
                // Kind 0 clears the container's edit-text focus listener and the end icon button's
                // long-click listener before the b_2.x call, and every other kind leaves the
                // container untouched.
                TextInputContainer textInputContainer = this.container;
                textInputContainer.editTextFocusListener = null;
                textInputContainer.endIconButton.setOnLongClickListener(null);
                android.support.v4.media.session.b_2.x(textInputContainer.endIconButton, null);
                break;
        }
    }
}
