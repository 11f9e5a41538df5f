/*
 * Runs one of many small UI or network jobs, chosen by an integer kind, after casting target and
 * arg to the types that branch expects. The jobs include toasts that check the activity's state
 * first, launching the player with logged extras, building a QR code for the license screen,
 * handling search text, probing a server and loading a background image with a cross-fade. Some
 * branches chain: kind 20 posts a kind 22 task to show its bitmap, and kind 28 hands its decoded
 * bitmap to the final branch on the UI thread. Kinds 27 and 28 block on network connections before
 * posting results back.
 */
package app.dispatch

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.text.Editable
import android.view.View
import android.widget.Toast

import app.callbacks.CodeGenerator
import app.callbacks.SearchTextWatcher
import app.callbacks.ServerConnectionResultRunnable
import app.runner.CodeRunnable

import com.lansalia.streaming.activities.ClipsActivity
import com.lansalia.streaming.activities.DebugActivity
import com.lansalia.streaming.activities.DeviceQRActivity
import com.lansalia.streaming.activities.LicenseActivity
import com.lansalia.streaming.activities.PlaylistDetailActivity
import com.lansalia.streaming.activities.PlaylistsActivity
import com.lansalia.streaming.activities.ProfileSelectionActivity
import com.lansalia.streaming.activities.SearchActivity
import com.lansalia.streaming.activities.ServerConfigActivity
import com.lansalia.streaming.activities.ThematicMoviesActivity
import com.lansalia.streaming.models.Movie
import com.lansalia.streaming.player.PlayerActivity

import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

import java.net.HttpURLConnection
import java.net.URL

/**
 * Holds the branch selector and two untyped values; callers must pair each kind with the target
 * and arg types its branch casts to, or run throws ClassCastException.
 */
class ExceptionReportTask(
    val kind: Int,
    val target: Any?,
    val arg: Any?
) : Runnable {

    override fun run() {
        // Any kind outside 17 to 28 falls to the final branch, which is where the kind 29 task
        // posted by kind 28 ends up.
        when (kind) {
            17 -> {
                val v = target as ClipsActivity
                val msg = arg as String?
                if (!v.isFinishing && !v.isDestroyed) {
                    Toast.makeText(v, msg, Toast.LENGTH_LONG).show()
                }
            }

            18 -> {
                val act = target as DebugActivity
                val movie = arg as Movie
                act.appendLog("Création de l'intent pour PlayerActivity")

                // The resume position 0 and the is_series value false are fixed, so every launch
                // from this branch starts a non-series item from the beginning.
                val intent = Intent(act, PlayerActivity::class.java).apply {
                    putExtra("movie_id", movie.getId())
                    putExtra("title", movie.getTitle())
                    putExtra("file_path", movie.getFilePath())
                    putExtra("resume_position", 0)
                    putExtra("is_series", false)
                }
                act.appendLog("Paramètres de l'intent:")
                act.appendLog("- movie_id: ${movie.getId()}")
                act.appendLog("- title: ${movie.getTitle()}")
                act.appendLog("- file_path: ${movie.getFilePath()}")
                act.appendLog("- is_series: false")

                // A failed launch, such as an ActivityNotFoundException, is written to the
                // activity's log instead of crashing.
                try {
                    act.appendLog("Lancement de PlayerActivity...")
                    act.startActivity(intent)
                    act.appendLog("✓ PlayerActivity lancé avec succès")
                } catch (e: Exception) {
                    act.appendLog("✗ ERREUR au lancement: ${e.message}")
                    e.printStackTrace()
                }
            }

            19 -> {
                val v = target as DeviceQRActivity
                val error = arg as Exception
                // A string template prints a null message as the text null, so the status can read
                // "❌ null".
                v.statusText.text = "❌ ${error.message}"
            }

            20 -> {
                val v = target as LicenseActivity
                val url = arg as String?
                v.codeText.text = "Code : ${v.code}"
                v.titleText.text = "Scannez le QR Code avec votre smartphone"
                try {
                    // This gives a 512 by 512 bitmap set one pixel at a time, 262,144 setPixel
                    // calls. Only WriterException is caught.
                    if (url.isNullOrEmpty()) throw WriterException("URL vide")
                    // A null or empty URL is turned into a WriterException so it reaches the same
                    // error toast as a failed encode.
                    val size = 512
                    val matrix: BitMatrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size)
                    val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
                    for (x in 0 until size) for (y in 0 until size)
                        bmp.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
                    // The finished bitmap is shown by a kind 22 task posted to the icon view, not
                    // set here directly.
                    v.iconView.post(ExceptionReportTask(22, v, bmp))
                } catch (e: WriterException) {
                    Toast.makeText(v, "Erreur génération QR Code", Toast.LENGTH_SHORT).show()
                }
                // The isRunning flag keeps repeated kind 20 runs from starting a second polling
                // loop. Polling starts even when QR generation failed.
                if (!v.isRunning) {
                    v.isRunning = true
                    v.pollRunnable = CodeRunnable(v, 22)
                    v.handler.post(v.pollRunnable!!)
                }
            }

            21 -> {
                val v = target as LicenseActivity
                val ex = arg as Exception
                v.titleText.text = "❌ Erreur réseau : ${ex.message}"
                // After a network error, CodeGenerator(v, 1) is scheduled on the title view 5000
                // ms later.
                v.titleText.postDelayed(CodeGenerator(v, 1), 5000L)
            }

            22 -> {
                val v = target as LicenseActivity
                val bitmap = arg as Bitmap
                v.iconView.setImageBitmap(bitmap)
            }

            23 -> {
                val v = target as PlaylistDetailActivity
                val msg = arg as String?
                if (!v.isFinishing && !v.isDestroyed) {
                    Toast.makeText(v, msg, Toast.LENGTH_SHORT).show()
                }
            }

            24 -> {
                val v = target as PlaylistsActivity
                val msg = arg as String?
                if (!v.isFinishing && !v.isDestroyed) {
                    Toast.makeText(v, msg, Toast.LENGTH_SHORT).show()
                }
            }

            25 -> {
                val v = target as ProfileSelectionActivity
                // This cast is to non-null String, so a null arg throws here before the loading
                // state is cleared.
                val msg = arg as String
                v.setLoading(false)
                v.showError(msg)
            }

            26 -> {
                val watcher = target as SearchTextWatcher
                val text = arg as Editable
                val v: SearchActivity = watcher.activity
                // The trim drops all characters up to and including space. Queries of 1 or 2
                // characters do nothing. An empty query clears both lists and both adapters and
                // hides both status views.
                val query = text.toString().trim { it <= ' ' }
                // For example, "ab" does nothing, "abc" starts a search, and "   " trims to empty
                // and clears the results.
                if (query.length >= 3) v.searchMovies(query)
                else if (query.isEmpty()) {
                    v.primaryItems.clear()
                    v.secondaryItems.clear()
                    v.primaryAdapter.notifyDataSetChanged()
                    v.secondaryAdapter.notifyDataSetChanged()
                    v.primaryStatus.visibility = View.GONE
                    v.secondaryStatus.visibility = View.GONE
                }
            }

            27 -> {
                val v = target as ServerConfigActivity
                val url = arg as String?
                val result = try {
                    val testUrl = URL(url + "index.php")
                    val conn = testUrl.openConnection() as HttpURLConnection
                    conn.requestMethod = "GET"
                    conn.connectTimeout = 5000
                    conn.readTimeout = 5000
                    // The finally releases the connection even when reading the status code
                    // throws, such as on a timeout.
                    val responseCode = try { conn.responseCode } finally { conn.disconnect() }
                    // Only 200, 302 and 301 count as success here. Any other code, such as 404,
                    // moves on to the api/auth.php check.
                    if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                        true
                    } else {
                        // Essayer l'API si index.php ne répond pas
                        val apiUrl = URL(url + "api/auth.php")
                        val apiConn = apiUrl.openConnection() as HttpURLConnection
                        apiConn.requestMethod = "GET"
                        apiConn.connectTimeout = 5000
                        apiConn.readTimeout = 5000
                        val apiResponseCode = try { apiConn.responseCode } finally { apiConn.disconnect() }
                        // The range is 200 to 499, so 401 counts as reachable and 503 does not.
                        apiResponseCode >= 200 && apiResponseCode < 500 // Accepte même les erreurs 4xx
                    }
                } catch (e: Exception) {
                    // Any exception from either request, including a timeout or an unknown host,
                    // makes the result false rather than ending the task.
                    e.printStackTrace()
                    false
                }

                // Mettre à jour l'UI sur le thread principal
                v.runOnUiThread(ServerConnectionResultRunnable(v, result, url))
            }

            28 -> {
                val r = target as CodeRunnable
                val url = arg as String?
                try {
                    // The stream is closed by use. If decodeStream cannot decode the data it
                    // returns null, and the final branch then does nothing.
                    val bitmap = URL(url).openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                    (r.activity as ThematicMoviesActivity).runOnUiThread(
                        ExceptionReportTask(29, r, bitmap)
                    )
                } catch (e: Exception) {
                    // A failed download only prints a stack trace, so the current background stays
                    // unchanged.
                    e.printStackTrace()
                }
            }

            else -> {
                val r = target as CodeRunnable
                val bitmap = arg as Bitmap?

                val activity = r.activity as ThematicMoviesActivity
                // A null bitmap, from a failed decode, leaves the background as it was.
                bitmap?.let {
                    val bitmapDrawable = BitmapDrawable(activity.resources, it)
                    // The first image is set directly. Later images cross-fade from the last
                    // image shown over 1000 ms.
                    if (activity.placeholderView.background == null) {
                        activity.placeholderView.background = bitmapDrawable
                    } else {
                        val oldDrawable = activity.placeholderView.background
                        // If the old background is already a TransitionDrawable, its second layer,
                        // the image it faded to, becomes the new start layer. Layers therefore
                        // stay at two instead of nesting deeper with each image.
                        val td = oldDrawable?.let {
                            TransitionDrawable(
                                arrayOf(
                                    (it as? TransitionDrawable)?.getDrawable(1) ?: it, bitmapDrawable
                                )
                            )
                        }
                        activity.placeholderView.background = td
                        td?.startTransition(1000)
                    }
                }
            }
        }
    }
}
