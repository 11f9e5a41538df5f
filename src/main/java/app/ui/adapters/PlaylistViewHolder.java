/*
 * Caches the views of one ContentAdapter playlist row and wires its input at construction. A row
 * tap opens the playlist and the optional more button asks to delete it, both through
 * PlaylistClickListener. In compact adapters the card also gets focus handling from
 * FocusChangeHandler in mode 12 and a KeyEventListener in playlist mode, so Menu opens the same
 * delete confirmation.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lansalia.streaming.R;

import app.ui.effects.FocusChangeHandler;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class PlaylistViewHolder extends ViewHolder {

    public final ContentAdapter adapter;

    public final CardView card;

    public final ImageView thumbnail;

    public final TextView titleView;

    public final TextView subtitleView;

    public final View badge;

    public PlaylistViewHolder(

            ContentAdapter adapter,

            View itemView
    ) {

        super(itemView);

        this.adapter = adapter;

        // When the adapter is compact, the card must exist in the layout, since listeners are set
        // on it without a null check.
        CardView mCard =
                (CardView)
                        itemView.findViewById(
                                R.id.item_root
                        );

        ImageView mThumb =
                itemView.findViewById(
                        2131362213
                );

        TextView mTitle =
                itemView.findViewById(
                        2131362647
                );

        TextView mSub =
                itemView.findViewById(
                        2131362606
                );

        ImageButton btnMore =
                itemView.findViewById(
                        2131361931
                );

        View mBadge =
                itemView.findViewById(
                        2131362153
                );

        /* OPEN */

        itemView.setOnClickListener(

                new PlaylistClickListener(
                        this,
                        0
                )
        );

        /* DELETE */

        if (
                btnMore != null
        ) {

            btnMore.setOnClickListener(

                    new PlaylistClickListener(
                            this,
                            1
                    )
            );
        }

        /* COMPACT */

        if (
                adapter.compact
        ) {

            // The focus and key listeners go on the card view rather than the row view, so they
            // fire only when the card itself has focus.
            mCard.setOnFocusChangeListener(

                    new FocusChangeHandler(
                            this,
                            12
                    )
            );

            mCard.setOnKeyListener(

                    new KeyEventListener(
                            this,
                            1
                    )
            );
        }

        /* SAVE */

        this.card = mCard;

        // The final fields are assigned after the listeners are built; the listeners read them
        // only on later events, after construction has finished.
        this.thumbnail = mThumb;

        this.titleView = mTitle;

        this.subtitleView = mSub;

        this.badge = mBadge;
    }
}
