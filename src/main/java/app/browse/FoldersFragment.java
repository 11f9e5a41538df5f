/*
 * Shows folders in a two-column grid. onCreateView binds a MixedListAdapter over the fragment's
 * items list, with an ActionHandler (code 29) for clicks. It then starts a FolderLoader thread,
 * whose results come back later on the UI thread.
 */
package app.browse;

import app.dispatch.ActionHandler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.R;

import java.util.ArrayList;

import app.ui.adapters.MixedListAdapter;

public class FoldersFragment extends Fragment {
   /**
    * The same list instance is passed to the adapter, so items and the grid stay tied to one list.
    */
   public final ArrayList items = new ArrayList();
   public RecyclerView recyclerView;
   public MixedListAdapter adapter;

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_random_list, container, false);
      RecyclerView list = view.findViewById(R.id.recyclerView);
      this.recyclerView = list;
      GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 2);
      list.setLayoutManager(layoutManager);
      ActionHandler handler = new ActionHandler(this, 29);
      ArrayList items = this.items;
      MixedListAdapter adapter = new MixedListAdapter(items, handler, 2);
      this.adapter = adapter;
      this.recyclerView.setAdapter(this.adapter);
      // load the folders in the background
      FolderLoader loader = new FolderLoader(this, 0);
      (new Thread(loader)).start();
      return view;
   }
}
