/*
 * Fetches the folder list on a worker thread and turns each JSON entry into a RandomCategory with
 * a fixed folder icon and the entry's count. The list then goes to a kind 2 BackgroundTask posted
 * to the UI thread. The non-zero kinds only show a toast. So a failure in kind 0 hands the message
 * back to the UI thread as a new kind 1 instance rather than making the toast from the worker
 * thread.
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

public final class FolderLoader implements Runnable {
   // 0 loads the folder list; any other kind shows an error toast
   public final int kind;
   public final FoldersFragment fragment;

   public FolderLoader(FoldersFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         FoldersFragment folders = this.fragment;

         try {
            String serverUrl = LansaliaApplication.instance.getServerUrl();
            // This is a blocking HTTP call, so kind 0 must run on a background thread. The server
            // URL must end with a slash, because the path is appended directly.
            String body = (new OkHttpClient()).newCall((new Request.Builder()).url(serverUrl + "api/get_folders.php").build()).execute().body().string();
            JSONObject response = new JSONObject(body);
            // A response with success false posts nothing and shows no toast, so the list just
            // stays as it was.
            if (response.getBoolean("success")) {
               JSONArray data = response.getJSONArray("data");
               ArrayList categories = new ArrayList();

               for(int i = 0; i < data.length(); ++i) {
                  JSONObject folder = data.getJSONObject(i);
                  String name = folder.getString("name");
                  // A missing "name" or "count" throws JSONException, which drops the whole batch
                  // into the catch below.
                  RandomCategory category = new RandomCategory(name, "\ud83d\udcc1", folder.getInt("count"));
                  categories.add(category);
               }

               // If the fragment was detached during the request, the parsed results are thrown
               // away.
               if (folders.getActivity() != null) {
                  Activity activity = folders.getActivity();
                  BackgroundTask task = new BackgroundTask(2, folders, categories);
                  activity.runOnUiThread(task);
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
            if (folders.getActivity() != null) {
               Activity activity = folders.getActivity();
               FolderLoader errorToast = new FolderLoader(folders, 1);
               activity.runOnUiThread(errorToast);
            }
         }
         break;
      case 1:
         // Toast kinds must run on the UI thread.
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
