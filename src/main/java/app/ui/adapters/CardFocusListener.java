/*
 * Restyles a card row when it gains or loses focus, using the CompactViewHolder's user-name and
 * role texts plus the card and background views given at construction. Each focus event sets the
 * same five properties in place, so both branches must keep setting all of them or the look of one
 * state would remain after switching to the other.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class CardFocusListener
        implements View.OnFocusChangeListener {

    public final CompactViewHolder holder;

    public final View card;

    public final View background;

    public CardFocusListener(
            CompactViewHolder holder,
            View card,
            View background
    ) {

        this.holder = holder;

        this.card = card;

        this.background = background;
    }

    @Override
    public void onFocusChange(
            View view,
            boolean hasFocus
    ) {

        CompactViewHolder h =
                holder;

        TextView roleText =
                h.roleView;

        TextView usernameText =
                h.usernameView;

        // The card is stored as a plain View and cast to CardView when it is styled, so it must be
        // a CardView or the cast fails on the first focus change.
        View card =
                this.card;

        View bg =
                this.background;

        // Focused: white card, raised to 20, red background, black text; unfocused: dark card at
        // 6, clear background, white user name and grey role.
        if (
                hasFocus
        ) {

            ((CardView)
                    card)
                    .setCardBackgroundColor(
                            0xFFFFFFFF
                    );

            ((CardView)
                    card)
                    .setCardElevation(
                            20f
                    );

            bg.setBackgroundColor(
                    0xFFFF0000
            );

            usernameText.setTextColor(
                    0xFF000000
            );

            roleText.setTextColor(
                    0xFF000000
            );
        }

        else {

            ((CardView)
                    card)
                    .setCardBackgroundColor(
                            0xFF1E1E3C
                    );

            ((CardView)
                    card)
                    .setCardElevation(
                            6f
                    );

            // Fully transparent colour, so on losing focus the background view shows whatever lies
            // beneath it.
            bg.setBackgroundColor(
                    0x00000000
            );

            usernameText.setTextColor(
                    0xFFFFFFFF
            );

            roleText.setTextColor(
                    0xFFAAAAAA
            );
        }
    }
}
