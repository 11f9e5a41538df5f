/*
 * Handles three action buttons of the "continue watching" screen, chosen by mode: select all or
 * none, delete the selection, and clear the whole list. The selection lives in the grid adapter's
 * selectedPositions set and selectionMode flag, and the activity's allSelected flag records which
 * way the toggle last went. The selected count reaches the activity through the adapter's
 * listener, cast to RecentItemPlayer. Deleting and clearing only open a confirmation dialog whose
 * positive button gets a DialogConfirmListener or a DialogClickListener.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import app.ui.adapters.ItemSelectionListener;
import app.ui.adapters.MovieGridAdapter;
import app.ui.adapters.MovieProgress;

import com.lansalia.streaming.activities.RecentActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class RecentActionListener implements View.OnClickListener {

    // 0 toggles select all, 1 deletes the selection, any other value clears the list.
    public final int mode;
    public final RecentActivity activity;

    public RecentActionListener(RecentActivity recentActivity, int i) {
        this.mode = i;
        this.activity = recentActivity;
    }

    @Override
    public final void onClick(View view) {
        RecentActivity recentActivity = this.activity;
        switch (this.mode) {
            case 0:
                // allSelected flips what the same button does. When true it clears the selection
                // and relabels the button "☑️ Tout"; when false it selects every position and
                // relabels it "☐ Aucun".
                if (recentActivity.allSelected) {
                    // Clearing empties only the set and leaves selectionMode as it was, then the
                    // count 0 is reported.
                    MovieGridAdapter movieGridAdapter = recentActivity.adapter;
                    ((HashSet) movieGridAdapter.selectedPositions).clear();
                    movieGridAdapter.notifyDataSetChanged();
                    ItemSelectionListener itemSelectionListener = (ItemSelectionListener) movieGridAdapter.listener;
                    if (itemSelectionListener != null) {
                        // updateSelection goes to the activity held by the RecentItemPlayer, not
                        // to recentActivity directly.
                        RecentActivity listenerActivity = ((RecentItemPlayer) itemSelectionListener).activity;
                        listenerActivity.updateSelection(0);
                    }
                    recentActivity.selectAllButton.setText("☑️ Tout");
                    recentActivity.allSelected = false;
                } else {
                    MovieGridAdapter movieGridAdapter2 = recentActivity.adapter;
                    // selectionMode is set before the set is filled. The adapter is notified
                    // twice, here and again once the set is full.
                    movieGridAdapter2.selectionMode = true;
                    movieGridAdapter2.notifyDataSetChanged();
                    MovieGridAdapter movieGridAdapter3 = recentActivity.adapter;
                    HashSet hashSet = (HashSet) movieGridAdapter3.selectedPositions;
                    hashSet.clear();
                    // Every index from 0 to items.size() - 1 is added, so 4 items give {0, 1, 2,
                    // 3} and a count of 4.
                    for (int i = 0; i < movieGridAdapter3.items.size(); i++) {
                        hashSet.add(Integer.valueOf(i));
                    }
                    movieGridAdapter3.notifyDataSetChanged();
                    ItemSelectionListener itemSelectionListener2 = (ItemSelectionListener) movieGridAdapter3.listener;
                    if (itemSelectionListener2 != null) {
                        int size = hashSet.size();
                        RecentActivity listenerActivity2 = ((RecentItemPlayer) itemSelectionListener2).activity;
                        listenerActivity2.updateSelection(size);
                    }
                    recentActivity.selectAllButton.setText("☐ Aucun");
                    recentActivity.allSelected = true;
                }
                return;
            case 1:
                MovieGridAdapter movieGridAdapter4 = recentActivity.adapter;
                List list = movieGridAdapter4.items;
                // Positions are mapped back to MovieProgress items. A position at or past the list
                // size is skipped, so a stale index 5 in a 3-item list does not throw.
                ArrayList arrayList = new ArrayList();
                // HashSet iteration order is not position order, so the collected items may come
                // in any order.
                Iterator it = ((HashSet) movieGridAdapter4.selectedPositions).iterator();
                while (it.hasNext()) {
                    int intValue = ((Integer) it.next()).intValue();
                    if (intValue < list.size()) {
                        arrayList.add((MovieProgress) list.get(intValue));
                    }
                }
                // When nothing is selected, or only stale positions are, a toast is shown instead
                // of a dialog.
                if (arrayList.isEmpty()) {
                    Toast.makeText(recentActivity, "Aucun élément sélectionné", 0).show();
                } else {
                    AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(recentActivity).setTitle("Supprimer la sélection");
                    // The count is the number of items found, so positions {0, 2} in a 3-item list
                    // give 2.
                    String message = "Voulez-vous supprimer " + arrayList.size() + " élément(s) de la liste ?";
                    confirmDialogBuilder.setMessage(message);
                    // Nothing is removed here. The items go to DialogConfirmListener in mode 3,
                    // tied to the "Supprimer" button.
                    DialogConfirmListener confirmListener = new DialogConfirmListener(3, recentActivity, arrayList);
                    confirmDialogBuilder.setPositiveButton("Supprimer", confirmListener);
                    confirmDialogBuilder.setNegativeButton("Annuler", null);
                    confirmDialogBuilder.create().show();
                }
                return;
            default:
                // The empty check uses the activity's items rather than the adapter's, and shows a
                // toast instead of a dialog.
                if (recentActivity.items.isEmpty()) {
                    Toast.makeText(recentActivity, "La liste est déjà vide", 0).show();
                } else {
                    AlertDialog.Builder confirmDialogBuilder2 = new AlertDialog.Builder(recentActivity).setTitle("Vider la liste");
                    confirmDialogBuilder2.setMessage("Voulez-vous supprimer TOUS les éléments de la liste \"Continuer à regarder\" ?");
                    // The positive button gets DialogClickListener in mode 2, and "Annuler" with a
                    // null listener just closes the dialog.
                    DialogClickListener clearListener = new DialogClickListener(recentActivity, 2);
                    confirmDialogBuilder2.setPositiveButton("Tout supprimer", clearListener);
                    confirmDialogBuilder2.setNegativeButton("Annuler", null);
                    confirmDialogBuilder2.create().show();
                }
                return;
        }
    }
}
