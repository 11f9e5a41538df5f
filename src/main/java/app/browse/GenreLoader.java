/*
 * Fetches the genre list on a worker thread and builds one RandomCategory per entry from its name,
 * icon and count. The list goes to a kind 4 BackgroundTask posted to the UI thread. The non-zero
 * kinds only show a toast. A failure while loading posts a new kind 1 instance, so the toast is
 * made on the UI thread.
 */
package app.browse;

import android.app.Activity;
import android.widget.Toast;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.models.RandomCategory;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.adapters.BackgroundTask;

public final class GenreLoader implements Runnable {
   // 0 loads the genre list; any other kind shows an error toast
   public final int kind;
   public final GenresFragment fragment;

   public GenreLoader(GenresFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         GenresFragment genres = this.fragment;

         try {
            String serverUrl = LansaliaApplication.instance.getServerUrl();
            // The request blocks until the server answers, so kind 0 must not run on the main
            // thread. The path is appended straight to the server URL.
            String body = (new OkHttpClient()).newCall((new Request.Builder()).url(serverUrl + "api/get_genres.php").build()).execute().body().string();
            JSONObject response = new JSONObject(body);
            // When success is false, no list and no toast are posted.
            if (response.getBoolean("success")) {
               JSONArray data = response.getJSONArray("data");
               ArrayList categories = new ArrayList();

               for(int i = 0; i < data.length(); ++i) {
                  JSONObject genre = data.getJSONObject(i);
                  // Unlike folders, the icon comes from each JSON entry. A missing field throws,
                  // and that ends the whole load in the error path.
                  RandomCategory category = new RandomCategory(genre.getString("name"), genre.getString("icon"), genre.getInt("count"));
                  categories.add(category);
               }

               // Results are dropped if the fragment has no activity by the time parsing ends.
               if (genres.getActivity() != null) {
                  Activity activity = genres.getActivity();
                  BackgroundTask task = new BackgroundTask(4, genres, categories);
                  activity.runOnUiThread(task);
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
            if (genres.getActivity() != null) {
               Activity activity = genres.getActivity();
               GenreLoader errorToast = new GenreLoader(genres, 1);
               activity.runOnUiThread(errorToast);
            }
         }
         break;
      case 1:
         Toast.makeText(this.fragment.requireContext(), "Erreur chargement", Toast.LENGTH_SHORT).show();
         break;
      case 2:
         Toast.makeText(this.fragment.requireContext(), "Aucun film trouvé", Toast.LENGTH_SHORT).show();
         break;
      default:
         Toast.makeText(this.fragment.requireContext(), "Erreur recherche", Toast.LENGTH_SHORT).show();
      }

   }
}
