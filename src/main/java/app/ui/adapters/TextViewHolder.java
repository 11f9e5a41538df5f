/*
 * Plain holder with three text fields, all left null by the constructor for the creator to assign.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class TextViewHolder extends ViewHolder {
    public TextView titleText;
    public TextView detailText;
    public TextView subtitleText;

    public TextViewHolder(View itemView) {
        super(itemView);
    }
}
