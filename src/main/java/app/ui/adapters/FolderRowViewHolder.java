/*
 * Holds one folder row: a title and a horizontal list of items. The list itself never takes focus,
 * and its children are offered focus first. When BannerAdapter.isFireTv reports a Fire TV, the
 * title becomes a focus stop with white 20sp text, padding and a FocusEffectListener with code 9.
 * The folder field is not set here and must be assigned before use.
 */
package app.ui.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.FocusEffectListener;

import com.lansalia.streaming.R;
import com.lansalia.streaming.models.Folder;

public final class FolderRowViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public Folder folder;
    public final BannerAdapter owner;
    public final TextView title;
    public final RecyclerView rowList;

    public FolderRowViewHolder(BannerAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;

        TextView title = (TextView) itemView.findViewById(R.id.rowTitle);
        this.title = title;
        RecyclerView rowList = (RecyclerView) itemView.findViewById(R.id.rowList);
        this.rowList = rowList;

        rowList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rowList.setFocusable(false);
        // FOCUS_AFTER_DESCENDANTS lets focus land on the row's items rather than on the list
        // container.
        rowList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        if (BannerAdapter.isFireTv(owner)) {
            title.setFocusable(true);
            title.setTextColor(Color.WHITE);
            title.setTextSize(20.0f);
            // Padding values are pixels: 16 left and right, 8 top and bottom.
            title.setPadding(16, 8, 16, 8);
            title.setOnFocusChangeListener(new FocusEffectListener(9));
        }
    }
}
