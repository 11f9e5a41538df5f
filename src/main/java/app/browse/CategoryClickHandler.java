/*
 * Handles two kinds of click with one object, and the owner field decides which kind applies. A
 * category tap shows a search toast and starts a BackgroundTask thread on a GenresFragment owner.
 * A navigation menu selection forwards the item id to a FireTvNavigator owner's listener. Each
 * callback casts the owner, so it fails with ClassCastException when called on the wrong kind of
 * owner.
 */
package app.browse;

import com.google.android.material.navigation.NavigationBarView;

import android.view.MenuItem;
import android.widget.Toast;

import com.lansalia.streaming.models.RandomCategory;

import app.tvnavigation.FireTvNavigator;
import app.tvnavigation.SelectionListener;
import app.ui.adapters.BackgroundTask;
import app.ui.adapters.RandomCategoryListener;

public final class CategoryClickHandler implements RandomCategoryListener, NavigationBarView.OnItemSelectedListener {
   // a GenresFragment for category clicks, a FireTvNavigator for menu clicks
   public final Object owner;

   public CategoryClickHandler(Object owner) {
      this.owner = owner;
   }

   @Override
   public void onCategoryClick(RandomCategory category) {
      GenresFragment genres = (GenresFragment)this.owner;
      String name = category.getName();
      // The toast is skipped while the fragment is detached, but the search below still starts.
      if (genres.getActivity() != null) {
         String message = "Recherche d'un film " + name + "...";
         Toast.makeText(genres.requireContext(), message, Toast.LENGTH_SHORT).show();
      }

      // Kind 5 carries the fragment and the category name, and it runs off the UI thread.
      BackgroundTask search = new BackgroundTask(5, genres, name);
      (new Thread(search)).start();
   }

   @Override
   public boolean onNavigationItemSelected(MenuItem item) {
      FireTvNavigator navigator = (FireTvNavigator)this.owner;
      SelectionListener listener = navigator.listener;
      if (listener != null) {
         listener.onItemSelected(item.getItemId());
      }

      // Returning true lets the item show as selected even when no listener is set.
      return true;
   }
}
