/*
 * Shows genres in a two-column grid. onCreateView wires a MixedListAdapter over the items list,
 * with a CategoryClickHandler that starts a search on each tap. It then loads the genres through a
 * GenreLoader thread that posts its results back to the UI thread.
 */
package app.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.R;

import java.util.ArrayList;

import app.ui.adapters.MixedListAdapter;

public class GenresFragment extends Fragment {
   /**
    * The adapter receives this same list instance, so the grid and items share one list.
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
      // The fragment must own this handler, because category clicks cast the owner to
      // GenresFragment.
      CategoryClickHandler handler = new CategoryClickHandler(this);
      ArrayList items = this.items;
      MixedListAdapter adapter = new MixedListAdapter(items, handler, 2);
      this.adapter = adapter;
      this.recyclerView.setAdapter(this.adapter);
      // load the genres in the background
      GenreLoader loader = new GenreLoader(this, 0);
      (new Thread(loader)).start();
      return view;
   }
}
