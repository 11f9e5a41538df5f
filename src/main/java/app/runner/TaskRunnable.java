package app.runner;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import bitmap.RequestTracker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.ViewDrawListener;
import com.lansalia.streaming.player.PlayerActivity;
import com.google.android.material.behavior.SwipeDismissBehavior;

import compat.ViewCompatPost;
import compat.ViewTags;
import concurrent.ListenableFuture;
import constraints.ConstraintsTracker;
import drag.ViewDragHelper;
import executor.GlideExecutorRunnable;
import fonts.TypefaceCallback;
import function.Consumer;
import futures.CancelledState;
import futures.SettableFuture;
import impl.WorkerWrapper;
import app.player.listeners.PlayerDelayedAction;
import listeners.PlayerOnClickListener;
import app.player.listeners.PlayerTaskRunnable;
import media.TypefaceHolder;
import model.WorkSpec;
import model.WorkSpecUtils;
import recreator.ActivityRecreator;
import recreator.ActivityTracker;
import recycler.AnimationRunner;
import recycler.ItemAnimatorCompat;
import recycler.ItemHolder;
import scheduling.WorkScheduler;
import util.Util;
import workutils.NotificationUpdater;
import workutils.SetForegroundTask;
import workutils.UpdateNotificationRunnable;
import workutils.WakeLockHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/** Runnable whose {@link #kind} selects which of its tasks {@link #run()} performs. */
public final class TaskRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object arg;

    public TaskRunnable(int data, Object obj1, Object obj2) {
        this.kind = data;
        this.target = obj1;
        this.arg = obj2;
    }

    /**
     * The wake lock is released in finally, so it is freed even when the wrapped task throws. The
     * release holds the holder's own lock.
     */
    private final void runThenRelease(){
        try {
            ((Runnable) this.target).run();
        } finally {
            WakeLockHolder wakeLockHolder = (WakeLockHolder) arg;
            synchronized (wakeLockHolder.lock) {
                wakeLockHolder.release();
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind){
            case 0:
                // Throws and catches at once so the failure reaches the future through
                // setException rather than escaping run.
                try {
                    throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`");
                } catch (Throwable throwable) {
                    ((SettableFuture) this.arg).setException(throwable);
                    return;
                }
            case 1:
                ActivityTracker activityTracker = (ActivityTracker) this.arg;
                activityTracker.activity = this.target;
                return;
            case 2:
                ((Application) this.arg).unregisterActivityLifecycleCallbacks((ActivityTracker) this.target);
                return;
            case 3:
                Object token = this.target;
                Object activityThread = this.arg;
                try {
                    Method method = ActivityRecreator.performStopWithReason;
                    if (method != null) {
                        // Prefers the stop method that takes a reason string and falls back to the
                        // legacy one when it is absent. The Boolean.FALSE passed to both is the
                        // same flag.
                        method.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        ActivityRecreator.performStopLegacy.invoke(activityThread, token, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Subclasses and other messages are swallowed, so the recreation can
                    // continue.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable throwable) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", throwable);
                }
                return;
            case 4:
                // Skips starting the worker if the result future was already cancelled. Otherwise
                // a cancelled request would still run startWork.
                if (!(((WorkerWrapper) this.target).result.state instanceof CancelledState)) {
                    try {
                        ListenableFuture listenableFuture = (ListenableFuture) this.arg;
                        // Blocks until the prerequisite future completes. If that future failed,
                        // get throws and the failure is copied into the result instead of starting
                        // work.
                        listenableFuture.get();
                        Logger.get().debug(WorkerWrapper.TAG, "Starting work for " + ((WorkerWrapper) this.target).workSpec.workerClassName);
                        WorkerWrapper workerWrapper = (WorkerWrapper) this.target;
                        // The worker's own future becomes the result. The result therefore
                        // completes only when startWork's future does.
                        workerWrapper.result.set(workerWrapper.worker.startWork());
                        return;
                    } catch (Throwable throwable) {
                        ((WorkerWrapper) this.target).result.setException(throwable);
                        return;
                    }
                }
                return;
            case 5:
                String description = (String) this.arg;
                WorkerWrapper wrapper = (WorkerWrapper) this.target;
                try {
                    try {
                        // A null result is logged as a failure and leaves output unchanged. A
                        // cancellation is logged only at info level or finer.
                        WorkerResult workerResult = (WorkerResult) wrapper.result.get();
                        if (workerResult == null) {
                            Logger.get().error(WorkerWrapper.TAG, wrapper.workSpec.workerClassName + " returned a null result. Treating it as a failure.");
                        } else {
                            Logger.get().debug(WorkerWrapper.TAG, wrapper.workSpec.workerClassName + " returned a " + workerResult + ".");
                            wrapper.output = workerResult;
                        }
                    } catch (InterruptedException | ExecutionException exception) {
                        Logger.get().error(WorkerWrapper.TAG, description + " failed because it threw an exception/error", exception);
                    } catch (CancellationException cancellation) {
                        Logger logger = Logger.get();
                        // 4 is the info log level
                        if (logger.loggingLevel <= 4) {
                            Log.i(WorkerWrapper.TAG, description + " was cancelled", cancellation);
                        }
                    }
                    return;
                } finally {
                    // cleanUp runs on every path, including success, null result, failure and
                    // cancellation.
                    wrapper.cleanUp();
                }
            case 6:
                Logger.get().debug(WorkScheduler.TAG, "Scheduling work " + ((WorkSpec) this.arg).id);
                ((WorkScheduler) this.target).delegate.schedule((WorkSpec) this.arg);
                return;
            case 7:
                ViewDragHelper viewDragHelper = ((SwipeDismissBehavior) this.target).viewDragHelper;
                if (viewDragHelper != null && viewDragHelper.continueSettling()) {
                    WeakHashMap viewMap = ViewTags.viewMap;
                    // Reposts this same runnable on the next animation frame for as long as the
                    // drag helper is still settling. It stops once settling ends or the helper is
                    // null.
                    ViewCompatPost.postOnAnimation((View) this.arg, this);
                    return;
                }
                return;
            case 8:
                WorkSpec workSpec = ((ConstraintsTracker) this.target).database.workSpecDao.getWorkSpec((String) this.arg);
                // Only a spec that still exists and is runnable is tracked. A missing id leaves
                // the tracker unchanged.
                if (workSpec != null && workSpec.isRunnable()) {
                    // Both collections and the listener call are guarded by one lock, so listeners
                    // never see the map and the list out of step.
                    synchronized (((ConstraintsTracker) this.target).lock) {
                        ((ConstraintsTracker) this.target).workSpecsByGeneration.put(WorkSpecUtils.generationalId(workSpec), workSpec);
                        ((ConstraintsTracker) this.target).eligibleWorkSpecs.add(workSpec);
                        ConstraintsTracker constraintsTracker = (ConstraintsTracker) this.target;
                        constraintsTracker.listener.onConstraintsChanged(constraintsTracker.eligibleWorkSpecs);
                    }
                    return;
                }
                return;
            case 9:
                TypefaceCallback typefaceCallback = (TypefaceCallback) ((TypefaceHolder) arg).callback;
                if (typefaceCallback != null) {
                    typefaceCallback.onFontRetrieved((Typeface) this.target);
                    return;
                }
                return;
            case 10:
                Consumer consumer = (Consumer) this.arg;
                Object value = this.target;
                consumer.accept(value);
                return;
            case 11:
                runThenRelease();
                return;
            case 12:
                if (!(((SetForegroundTask) this.target).result.state instanceof CancelledState)) {
                    try {
                        SettableFuture foregroundInfoFuture = (SettableFuture) this.arg;
                        ForegroundInfo foregroundInfo = (ForegroundInfo) foregroundInfoFuture.get();
                        // A null ForegroundInfo is an error here and fails the result with
                        // IllegalStateException.
                        if (foregroundInfo != null) {
                            Logger.get().debug(SetForegroundTask.TAG, "Updating notification for " + ((SetForegroundTask) this.target).workSpec.workerClassName);
                            SetForegroundTask setForegroundTask = (SetForegroundTask) this.target;
                            SettableFuture resultFuture = setForegroundTask.result;
                            NotificationUpdater notificationUpdater = setForegroundTask.updater;
                            Context context = setForegroundTask.context;
                            UUID uuid = setForegroundTask.request.id.uuid;
                            SettableFuture updateFuture = new SettableFuture();
                            notificationUpdater.taskExecutor.executeOnTaskThread(new UpdateNotificationRunnable(notificationUpdater, updateFuture, uuid, foregroundInfo, context));
                            // The result is set to the pending update future, so callers complete
                            // when the notification update itself finishes.
                            resultFuture.set(updateFuture);
                            return;
                        }
                        throw new IllegalStateException("Worker was marked important (" + ((SetForegroundTask) this.target).workSpec.workerClassName + ") but did not provide ForegroundInfo");
                    } catch (Throwable throwable) {
                        ((SetForegroundTask) this.target).result.setException(throwable);
                        return;
                    }
                }
                return;
            case 13:
                GlideExecutorRunnable glideExecutorRunnable = (GlideExecutorRunnable) this.target;
                if (glideExecutorRunnable.enableStrictMode) {
                    // With strict mode on, any network access on this executor thread kills the
                    // process.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) this.arg).run();
                    return;
                } catch (Throwable throwable) {
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", throwable);
                        return;
                    }
                    return;
                }
            case 14:
                RequestTracker requestTracker = RequestTracker.getInstance();
                // Must run on the main thread. It marks the tracker pending and the state ready
                // before detaching the listener and clearing targets.
                Util.assertMainThread();
                requestTracker.pending.set(true);
                ((ViewDrawListener) this.target).state.ready = true;
                ViewDrawListener viewDrawListener = (ViewDrawListener) this.target;
                viewDrawListener.view.getViewTreeObserver().removeOnDrawListener((ViewDrawListener) this.arg);
                ((ViewDrawListener) this.target).state.targets.clear();
                return;
            case 15:
                ItemHolder itemHolder = (ItemHolder) this.arg;
                AnimationRunner animationRunner = (AnimationRunner) this.target;
                RecyclerView recyclerView = animationRunner.recyclerView;
                // Gives up if the view is detached, the holder was cancelled, or the holder no
                // longer has an adapter position, -1.
                if (recyclerView != null && recyclerView.mIsAttached && !itemHolder.cancelled && itemHolder.viewHolder.getAbsoluteAdapterPosition() != -1) {
                    ItemAnimatorCompat itemAnimatorCompat = animationRunner.recyclerView.getItemAnimator();
                    // With no animator running, it reposts only while at least one holder has not
                    // ended. When all have ended, the loop stops.
                    if (itemAnimatorCompat == null || !itemAnimatorCompat.isRunning()) {
                        // retry later only while some holder has not ended yet
                        ArrayList holders = animationRunner.holders;
                        int size = holders.size();
                        boolean running = false;
                        for (int index = 0; index < size; index++) {
                            if (!((ItemHolder) holders.get(index)).ended) {
                                running = true;
                                break;
                            }
                        }
                        if (!running) {
                            return;
                        }
                    }
                    animationRunner.recyclerView.post(this);
                    return;
                }
                return;
            default:
                Handler handler = (Handler) this.arg;
                PlayerActivity playerActivity = (PlayerActivity) target;
                // Does nothing, and does not reschedule, without a player or episode or while
                // autoplay is already pending.
                if (playerActivity.player != null && playerActivity.currentEpisode != null && !playerActivity.autoplayPending) {
                    long duration = playerActivity.player.getDuration();
                    // -9223372036854775807 is Long.MIN_VALUE + 1, which the player returns for an
                    // unknown duration. The file's duration in seconds is used as a fallback, for
                    // example 1500 s becomes 1500000 ms.
                    if (duration <= 0 || duration == -9223372036854775807L) {
                        if (playerActivity.fileDuration > 0) {
                            duration = ((long) playerActivity.fileDuration) * 1000;
                        }
                    }
                    long currentPosition = playerActivity.player.getCurrentPosition();
                    long playbackMillis = System.currentTimeMillis() - playerActivity.loadStartTime;
                    // Still no usable duration, so it checks again in 5 seconds.
                    if (duration <= 0 || duration == -9223372036854775807L) {
                        handler.postDelayed(this, 5000);
                        return;
                    }
                    // Whole seconds left, truncated. For example, 3600000 ms duration at position
                    // 3545500 ms gives 54, which is inside the popup window.
                    long remainingSeconds = (duration - currentPosition) / 1000;
                    boolean canShow = true;
                    // Transcoded playback must have run at least 60 s since loading and be past
                    // half of the duration before the popup may show. This prevents a wrong early
                    // duration from triggering it.
                    if (playerActivity.needsTranscode) {
                        boolean playedEnough = playbackMillis >= 60000;
                        boolean positionValid = ((double) currentPosition) > ((double) duration) * 0.5d;
                        canShow = playedEnough && positionValid;
                        Log.d("NEXT_EPISODE_CHECK", "Transcoded check - actualPlayback: " + playbackMillis + "ms, position: " + currentPosition + ", duration: " + duration + ", playedEnough: " + playedEnough + ", positionValid: " + positionValid);
                    }
                    // The popup shows only in the last 60 s, excluding 0. Outside that window, or
                    // when showing is not allowed, the check repeats every 5 seconds.
                    if (remainingSeconds <= 60 && remainingSeconds > 0 && canShow) {
                        if (playerActivity.currentEpisode != null && !playerActivity.autoplayPending) {
                            // autoplayPending is set first so that later runs of this check, which
                            // test it, do nothing while the popup is up.
                            playerActivity.autoplayPending = true;
                            playerActivity.popupMinimized = false;
                            playerActivity.autoplayDelay = 60;
                            String episodeCode = "S" + playerActivity.currentEpisode.getSeasonNumber() + "E" + playerActivity.currentEpisode.getEpisodeNumber();
                            playerActivity.nextEpisodeNumber.setText(episodeCode);
                            if (playerActivity.currentEpisode.getName() == null || playerActivity.currentEpisode.getName().isEmpty()) {
                                playerActivity.nextEpisodeTitle.setVisibility(8);
                            } else {
                                playerActivity.nextEpisodeTitle.setText(playerActivity.currentEpisode.getName());
                                playerActivity.nextEpisodeTitle.setVisibility(0);
                            }
                            if (playerActivity.currentEpisode.getStillPath() == null || playerActivity.currentEpisode.getStillPath().isEmpty()) {
                                playerActivity.nextEpisodeImage.setVisibility(8);
                            } else {
                                Glide.getRetriever(playerActivity).get(playerActivity).load("https://image.tmdb.org/t/p/w500" + playerActivity.currentEpisode.getStillPath()).into(playerActivity.nextEpisodeImage);
                                playerActivity.nextEpisodeImage.setVisibility(0);
                            }
                            if (playerActivity.nextEpisodeCard != null) {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerActivity.nextEpisodeCard.getLayoutParams();
                                // Sizes are converted from dp to pixels with the display density.
                                // For example, 220 dp at density 2.0 is 440 px.
                                layoutParams.width = (int) (220.0f * playerActivity.getResources().getDisplayMetrics().density);
                                layoutParams.height = -2;
                                layoutParams.gravity = 8388693;
                                layoutParams.bottomMargin = (int) (60.0f * playerActivity.getResources().getDisplayMetrics().density);
                                layoutParams.rightMargin = (int) (20.0f * playerActivity.getResources().getDisplayMetrics().density);
                                playerActivity.nextEpisodeCard.setLayoutParams(layoutParams);
                                if (playerActivity.nextEpisodeNumber != null) {
                                    playerActivity.nextEpisodeNumber.setVisibility(0);
                                }
                                if (playerActivity.nextEpisodePlayButton != null) {
                                    playerActivity.nextEpisodePlayButton.setVisibility(0);
                                }
                                if (playerActivity.nextEpisodeCancelButton != null) {
                                    playerActivity.nextEpisodeCancelButton.setVisibility(0);
                                }
                                if (playerActivity.nextEpisodeToggleButton != null) {
                                    playerActivity.nextEpisodeToggleButton.setText("−");
                                    playerActivity.nextEpisodeToggleButton.setOnClickListener(new PlayerOnClickListener(playerActivity, 21));
                                    playerActivity.nextEpisodeToggleButton.setVisibility(0);
                                }
                                if (playerActivity.nextEpisodeSubtitle != null) {
                                    playerActivity.nextEpisodeSubtitle.setTextSize(10.0f);
                                }
                            }
                            playerActivity.nextEpisodeCard.setVisibility(0);
                            // On Fire TV the player controls are hidden and disabled before the
                            // delayed action, so focus is not taken by the controller.
                            if (playerActivity.isFireTv) {
                                playerActivity.playerView.hideController();
                                playerActivity.playerView.setUseController(false);
                                playerActivity.nextEpisodeCard.postDelayed(new PlayerDelayedAction(playerActivity, 1), 300);
                            } else {
                                playerActivity.nextEpisodePlayButton.post(new PlayerDelayedAction(playerActivity, 2));
                            }
                            playerActivity.autoplayRunnable = new PlayerTaskRunnable(playerActivity, 1);
                            // Starts the one-second autoplay countdown that pairs with
                            // autoplayDelay set to 60.
                            playerActivity.autoplayHandler.postDelayed(playerActivity.autoplayRunnable, 1000);
                            Log.d("NEXT_EPISODE", "Popup shown for episode: " + episodeCode);
                            return;
                        }
                        return;
                    }
                    handler.postDelayed(this, 5000);
                    return;
                }
                return;
        }
    }

    /**
     * Argument order is swapped compared with the three-argument constructor: obj1 becomes arg and
     * obj2 becomes target. The boolean is ignored and only selects this overload.
     */
    public TaskRunnable(Object obj1, Object obj2, int data, boolean b) {
        this.kind = data;
        this.arg = obj1;
        this.target = obj2;
    }

    public TaskRunnable(SwipeDismissBehavior behavior, View view, boolean flag) {
        this.kind = 7;
        this.target = behavior;
        this.arg = view;
    }

    public TaskRunnable(AnimationRunner runner, ItemHolder holder, int marker) {
        this.kind = 15;
        this.target = runner;
        this.arg = holder;
    }
}
