package app.dispatch

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.media.AudioTrack
import android.net.Uri
import android.text.Editable
import android.view.Surface
import android.view.View
import android.widget.Toast

import androidx.work.impl.workers.ConstraintTrackingWorker

import app.analytics.EventCallback
import app.audio.AudioOutput
import app.callbacks.ActivityRunnable
import app.callbacks.SearchTextWatcher
import app.callbacks.ServerConnectionResultRunnable
import app.concurrent.ObservableFuture
import app.constraints.ConstraintController
import app.drm.PreacquiredSession
import app.errors.QrWriterException
import app.extractor.SeekMap
import app.extractor.TrackReleaser
import app.extractor.UnseekableSeekMap
import app.fonts.FontCallback
import app.futures.Cancellation
import app.futures.SettableResult
import app.listeners.PlaylistsCallback
import app.listeners.RendererCallback
import app.listeners.WorkId
import app.media.UriLoader
import app.runner.CodeRunnable
import app.runner.RetryResult
import app.source.ExtractorMediaPeriod
import app.source.TimelineHolder
import app.surface.VideoSurfaceView
import app.sync.SyncLock
import app.trackers.StateTracker
import app.util.Assertions
import app.util.bits.BitMatrix
import app.video.VideoSize
import app.work.WorkProcessor
import app.work.WorkRunner
import app.workers.SerialExecutor
import app.workers.WorkStarter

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

import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.Arrays

/**
 * Runs one of many actions chosen by kind. target and arg are cast to the types each kind expects,
 * so a mismatched pair throws ClassCastException when run. Any kind not listed below, including
 * 29, falls through to the final branch.
 */
class ExceptionReportTask(
    val kind: Int,
    val target: Any?,
    val arg: Any?
) : Runnable {

    /**
     * Builds a kind 13 task, with the list as target and the operation as arg.
     */
    constructor(
        view: ArrayList<*>,
        operation: androidx.fragment.app.U_2,
        arrayList: androidx.fragment.app.i_2
    ) : this(13, view, operation) {

    }

    override fun run() {
        when (kind) {
            0 -> {
                val player = target as VideoPlayer
                val update = arg as PlaybackUpdate

                // Playback info is applied only when every pending operation has been
                // acknowledged. Position and speed from earlier updates are kept on the player
                // until then.
                player.pendingCount -= update.ackCount
                if (update.hasPosition) {
                    player.position = update.position
                    player.positionPending = true
                }
                if (update.hasSpeed) {
                    player.speed = update.speed
                }

                if (player.pendingCount == 0) {
                    val newTimeline = update.playbackInfo.timeline
                    var oldPlaybackInfo = player.playbackInfo

                    // Réinitialise le masquage quand la timeline passe de non vide à vide
                    if (!oldPlaybackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                        player.maskIndex = -1
                        player.maskPosition = 0L
                    }

                    if (!newTimeline.isEmpty()) {
                        val playlist = Arrays.asList(*(newTimeline as PlaylistTimeline).unshuffledPlaylist)
                        // Throws IllegalStateException if the timeline's playlist size differs
                        // from the number of holders, so each holder gets the entry at its own
                        // index.
                        Assertions.checkState(playlist.size == player.holders.size)
                        for (i in playlist.indices) {
                            (player.holders[i] as HolderSnapshot).timeline = playlist[i]
                        }
                    }

                    val positionDiscontinuity: Boolean
                    var oldMaskedPeriodPositionUs: Long
                    // A discontinuity is reported only when a position was recorded and either the
                    // period or the requested position changed.
                    if (player.positionPending) {
                        positionDiscontinuity =
                            update.playbackInfo.periodId != oldPlaybackInfo.periodId ||
                                update.playbackInfo.requestedPositionUs != oldPlaybackInfo.positionUs

                        oldMaskedPeriodPositionUs =
                            if (positionDiscontinuity) {
                                // For an empty timeline or an ad period, the requested position is
                                // used as is. Otherwise the period's offset in its window is
                                // added: a requested 2,000,000 us in a period at 500,000 us gives
                                // 2,500,000 us.
                                if (newTimeline.isEmpty() || update.playbackInfo.periodId.isAd()) {
                                    update.playbackInfo.requestedPositionUs
                                } else {
                                    val period = player.period
                                    newTimeline.getPeriod(
                                        update.playbackInfo.periodId.periodUid,
                                        period
                                    )
                                    update.playbackInfo.requestedPositionUs + period.positionInWindowUs
                                }
                            } else {
                                -9223372036854775807L
                            }
                    } else {
                        positionDiscontinuity = false
                        oldMaskedPeriodPositionUs = -9223372036854775807L
                    }

                    // Cleared so a later batch that carries no position does not reuse this one.
                    player.positionPending = false
                    player.updatePlaybackInfo(
                        update.playbackInfo,
                        1,
                        player.speed,
                        positionDiscontinuity,
                        player.position,
                        oldMaskedPeriodPositionUs,
                        -1,
                        false
                    )
                }
            }

            1 -> {
                val state = target as RendererCallback
                val size = arg as VideoSize

                val holder = state.holder as PlayerHolder
                val player = holder.player
                // The size is stored before the event is sent, so listeners that read
                // player.videoSize see the new value.
                player.videoSize = size
                player.listeners.sendEvent(25, VideoSizeEvent(size))
            }

            2 -> {
                val callback = target as RendererCallback
                val ref = arg as SyncLock
                // Attend seulement que le verrou soit libre
                synchronized(ref) {}

                val holder = callback.holder as PlayerHolder
                val analytics = holder.player.analytics
                val eventTime =
                    analytics.createEventTime(analytics.tracker.current as TimelineHolder)
                analytics.sendEvent(
                    eventTime,
                    1020,
                    EventCallback2(eventTime, ref, 8)
                )

            }

            3 -> {
                val view = target as VideoSurfaceView
                val surfaceTexture = arg as SurfaceTexture

                val old = view.surfaceTexture
                val oldSurface = view.surface

                // The new surface is handed to every listener's player before the old texture and
                // surface are released, so no player is left holding a released surface. Both old
                // values are null the first time.
                val newSurface = Surface(surfaceTexture)
                view.surfaceTexture = surfaceTexture
                view.surface = newSurface

                for (holder in view.listeners) {
                    holder.player.setVideoSurface(newSurface)
                }

                old?.release()
                oldSurface?.release()
            }

            4 -> sendPositionEvent()

            5 -> releaseAudioTrack()

            6 -> {
                val view = target as WorkProcessor
                val operation = arg as WorkId
                view.onExecuted(operation, false)
            }

            7 -> {
                val view = target as WorkRunner
                val future = arg as ObservableFuture<*>

                if (view.future.value is Cancellation) {
                    future.cancel(true)
                }
            }

            8 -> {
                // ⚠️ POSTED OBJECT = Typeface
                val view = target as FontCallback
                val typeface = arg as Typeface

                view.onTypefaceReady(typeface)
            }

            9 -> {
                val source = target as PreacquiredSession
                val eventListener = arg as TrackFormat

                val manager = source.manager
                // A session is acquired only while the manager's prepare count is non-zero and the
                // source is not released. Otherwise nothing changes. The !! throws if the looper
                // is null.
                if (manager.prepareCount != 0 && !source.released) {
                    val looper = manager.playbackLooper!!
                    source.session = manager.acquireSession(
                        looper,
                        source.eventDispatcher,
                        eventListener,
                        false
                    )
                    manager.preacquiredRefs.add(source)
                }
            }

            10 -> {
                @Suppress("UNCHECKED_CAST")
                val arr = target as List<ConstraintController>
                val tracker = arg as StateTracker

                for (listener in arr) {
                    listener.currentValue = tracker.currentState
                    listener.updateCallback(listener.callback, listener.currentValue)
                }
            }

            11 -> {
                val view = target as WorkStarter
                @Suppress("UNCHECKED_CAST")
                val future = arg as SettableResult<Any?>

                // If the starter's future already holds a Cancellation, the arg future is
                // cancelled instead of starting work. Otherwise it follows the future returned by
                // startWork.
                if (view.future.value !is Cancellation) {
                    future.setFuture(view.worker.startWork())
                } else {
                    future.cancel(true)
                }
            }

            12 -> completeFuture()

            13 -> {
                @Suppress("UNCHECKED_CAST")
                val list = target as ArrayList<Any?>
                val operation = arg as androidx.fragment.app.U_2
                // The remove comes before the state is applied, so an operation that is no longer
                // in the list is ignored and a repeated post applies nothing.
                if (list.contains(operation)) {
                    list.remove(operation)
                    val view = operation.c.K
                    val type = operation.a
                    ViewStates.applyState(view, type)
                }
            }

            14 -> {
                val player = target as ExtractorMediaPeriod
                val timeline = arg as SeekMap

                // With ICY headers present the seek map is replaced by an unseekable one, but the
                // duration and seekability passed on below still come from the given map.
                player.seekMap = if (player.icyHeaders == null) timeline else UnseekableSeekMap(-9223372036854775807L)
                player.durationUs = timeline.getDurationUs()
                // Treated as live only when the length is unknown and the duration equals the same
                // sentinel used for the unseekable map.
                player.isLive = !player.isLengthKnown && timeline.getDurationUs() == -9223372036854775807L
                player.dataType = if (player.isLive) 7 else 1
                player.listener.onSourceInfoRefreshed(
                    player.durationUs,
                    timeline.isSeekable(),
                    player.isLive
                )
                if (!player.prepared) {
                    player.maybeFinishPrepare()
                }
            }

            15 -> {
                val cb = target as SerialExecutor
                val listener = arg as Runnable

                // The next task is scheduled even if the listener throws. The exception still
                // propagates.
                try {
                    listener.run()
                } finally {
                    cb.scheduleNext()
                }
            }

            16 -> {
                val source = target as UriLoader
                val uri = arg as Uri?

                source.pending = false
                source.load(uri)
            }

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

                // A failed launch, for example when no activity matches the intent, is logged and
                // not rethrown.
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
                v.statusText.text = "❌ ${error.message}"
            }

            20 -> {
                val v = target as LicenseActivity
                val url = arg as String?
                v.codeText.text = "Code : ${v.code}"
                v.titleText.text = "Scannez le QR Code avec votre smartphone"
                try {
                    // This gives a 512 by 512 bitmap set one pixel at a time, 262,144 setPixel
                    // calls. Only QrWriterException is caught.
                    val size = 512
                    val matrix: BitMatrix = com.bumptech.glide.d.q(size, size, url)
                    val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
                    for (x in 0 until size) for (y in 0 until size)
                        bmp.setPixel(x, y, if (matrix.getBit(x, y)) Color.BLACK else Color.WHITE)
                    // The bitmap is posted as kind 22, which sets it on iconView.
                    v.iconView.post(ExceptionReportTask(22, v, bmp))
                } catch (e: QrWriterException) {
                    Toast.makeText(v, "Erreur génération QR Code", Toast.LENGTH_SHORT).show()
                }
                // This guard keeps polling from starting a second time if this task runs again.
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
                v.titleText.postDelayed(ActivityRunnable(v, 1), 5000L)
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
                val msg = arg as String
                v.setLoading(false)
                v.showMessage(msg)
            }

            26 -> {
                val watcher = target as SearchTextWatcher
                val text = arg as Editable
                val v: SearchActivity = watcher.activity
                // The trim drops all characters up to and including space. Queries of 1 or 2
                // characters do nothing. An empty query clears both lists and both adapters and
                // hides the progress and empty-state views.
                val query = text.toString().trim { it <= ' ' }
                if (query.length >= 3) v.searchMovies2(query)
                else if (query.isEmpty()) {
                    v.movies.clear()
                    v.filteredMovies.clear()
                    v.movieAdapter.clear()
                    v.seriesAdapter.clear()
                    v.loadingProgress.visibility = View.GONE
                    v.seriesLoadingProgress.visibility = View.GONE
                    v.emptyMoviesText.visibility = View.GONE
                    v.emptySeriesText.visibility = View.GONE
                }
            }

            27 -> {
                val v = target as ServerConfigActivity
                val url = arg as String?
                val result = try {
                    // url is concatenated as is, so it must already end with the path separator.
                    val testUrl = URL(url + "index.php")
                    val conn = testUrl.openConnection() as HttpURLConnection
                    conn.requestMethod = "GET"
                    conn.connectTimeout = 5000
                    conn.readTimeout = 5000
                    val responseCode = conn.responseCode
                    conn.disconnect()
                    // 200, 301 and 302 count as reachable. Any other code triggers a second
                    // request to api/auth.php, where any status from 200 to 499 is accepted. Any
                    // exception from either request gives false.
                    if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                        true
                    } else {
                        // Essayer l'API si index.php ne répond pas
                        val apiUrl = URL(url + "api/auth.php")
                        val apiConn = apiUrl.openConnection() as HttpURLConnection
                        apiConn.requestMethod = "GET"
                        apiConn.connectTimeout = 5000
                        apiConn.readTimeout = 5000
                        val apiResponseCode = apiConn.responseCode
                        apiConn.disconnect()
                        apiResponseCode >= 200 && apiResponseCode < 500 // Accepte même les erreurs 4xx
                    }
                } catch (e: Exception) {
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
                    val input = URL(url).openConnection().getInputStream()
                    // decodeStream returns null for undecodable data. That null is still posted as
                    // kind 29, and the final branch ignores it.
                    val bitmap = BitmapFactory.decodeStream(input)
                    (r.activity as ThematicMoviesActivity).runOnUiThread(
                        ExceptionReportTask(29, r, bitmap)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {
                val r = target as CodeRunnable
                val bitmap = arg as Bitmap?

                val activity = r.activity as ThematicMoviesActivity
                bitmap?.let {
                    val bitmapDrawable = BitmapDrawable(activity.resources, it)
                    // The first image is set directly. Later images cross-fade from the current
                    // background over 1000 ms.
                    if (activity.placeholderView.background == null) {
                        activity.placeholderView.background = bitmapDrawable
                    } else {
                        val oldDrawable = activity.placeholderView.background
                        val td = oldDrawable?.let {
                            TransitionDrawable(
                                arrayOf(
                                    it, bitmapDrawable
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

    private fun sendPositionEvent() {
        val callback = target as PlaylistsCallback
        val sharedMessageInfo = arg as SyncLock
        synchronized(sharedMessageInfo) {
            // Attend seulement que le verrou soit libre
        }
        val playerHolder = callback.holder as PlayerHolder
        val analytics = playerHolder.player.analytics
        analytics.sendEvent(
            analytics.createEventTime(analytics.tracker.current as TimelineHolder), 1013,
            EventCallback(11)
        )
    }

    private fun releaseAudioTrack() {
        val audioTrack = target as AudioTrack
        val conditionVariable = arg as TrackReleaser
        try {
            audioTrack.flush()
            audioTrack.release()
        } finally {
            conditionVariable.open()
            synchronized(AudioOutput.releaseLock) {
                AudioOutput.pendingReleaseCount--
                if (AudioOutput.pendingReleaseCount == 0) {
                    AudioOutput.releaseExecutor.shutdown()
                    AudioOutput.releaseExecutor = null
                }
            }
        }
    }

    private fun completeFuture() {
        val future = target as ConstraintTrackingWorker
        val operation = arg as ObservableFuture<*>
        // The flag test and the assignment of n happen under the lock on future.l, so they cannot
        // interleave with other code that holds that lock.
        synchronized(future.l) {

            if (future.m) {
                future.n.set(RetryResult())
            } else {
                future.n.setFuture(operation)
            }
        }
    }
}
