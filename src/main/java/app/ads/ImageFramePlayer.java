/*
 * Plays a list of raw image resources as a looping animation in one ImageView. Each frame is
 * decoded on a single background thread by a FrameTask, which sends the bitmap in message 0,
 * delayed by frameDelay, to a Handler on the constructing thread's looper. handleMessage shows the
 * frame and submits the next task, so the loop sustains itself until it is paused or released.
 * frameIndex is shared by the caller thread (startAnimation) and the worker. pendingTasks lets
 * setPaused and release cancel decodes still in flight.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageFramePlayer {
    /**
     * Raw resource ids of the frames, played in list order.
     */
    List<Integer> frameIds;
    private volatile Context context;
    private ImageView imageView;
    Handler handler;
    private ExecutorService executor;
    /**
     * Maps each submitted FrameTask to its Future; a task removes its own entry when it finishes.
     */
    ConcurrentHashMap<Runnable, Future<?>> pendingTasks;
    /**
     * Index of the next frame to decode; FrameTask sets it back to 0 once it passes the end of the
     * list.
     */
    volatile int frameIndex;
    /**
     * Delay in ms between a frame's decode and its display, chosen by updateFrameDelay from the
     * frame count.
     */
    int frameDelay;

    public ImageFramePlayer(Context context, ImageView imageView, List<Integer> frameIds) {
        this.executor = Executors.newSingleThreadExecutor();
        this.pendingTasks = new ConcurrentHashMap();
        this.frameIndex = 0;
        this.frameDelay = 300;
        this.context = context;
        this.imageView = imageView;
        this.frameIds = frameIds;
        this.updateFrameDelay();
        this.handler = new FrameHandler(this, Looper.myLooper());
    }

    /**
     * Returns null if the context has been cleared by release or if decoding fails; errors,
     * including OutOfMemoryError, are only logged.
     */
    final Bitmap decodeFrame(int frameId) {
        Bitmap bitmap = null;

        try {
            if (this.context != null) {
                Context appContext = this.context;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving frame memory,
                // with no alpha channel.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                try (InputStream stream = appContext.getResources().openRawResource(frameId)) {
                    bitmap = BitmapFactory.decodeStream(stream, null, options);
                }
            }
        } catch (OutOfMemoryError error) {
            Logger.error("ImageFrameHelper", "OutOfMemoryError: Exception", error);
        } catch (Exception exception) {
            Logger.error("ImageFrameHelper", "Exception: Exception", exception);
        }

        return bitmap;
    }

    /**
     * The old bitmap is detached from the view before it is recycled, so the view never holds a
     * recycled bitmap. The view's drawable must be null or a BitmapDrawable for the casts to
     * succeed. A null or recycled argument just clears the image.
     */
    final void showFrame(Bitmap bitmap) {
        if (this.imageView != null) {
            Bitmap previous = null;
            if (this.imageView.getDrawable() != null && ((BitmapDrawable) this.imageView.getDrawable()).getBitmap() != null && !((BitmapDrawable) this.imageView.getDrawable()).getBitmap().isRecycled()) {
                previous = ((BitmapDrawable) this.imageView.getDrawable()).getBitmap();
                this.imageView.setImageBitmap(null);
            }

            boolean canShow;
            if (bitmap != null && !bitmap.isRecycled()) {
                canShow = true;
            } else {
                canShow = false;
            }

            if (canShow) {
                this.imageView.setImageBitmap(bitmap);
            }

            if (previous != null && !previous.isRecycled()) {
                previous.recycle();
            }
        }

    }

    /**
     * Once release has shut the executor down, this does nothing, which ends the frame loop.
     */
    final void scheduleNextFrame() {
        if (this.executor != null && !this.executor.isShutdown()) {
            FrameTask task = new FrameTask(this);
            this.pendingTasks.put(task, this.executor.submit(task));
        }

    }

    /**
     * Each task's flag is set to false and its Future is cancelled with interruption, and then the
     * map is emptied.
     */
    private void cancelPendingFrames() {
        if (this.pendingTasks != null) {
            Set<Map.Entry<Runnable, Future<?>>> entries = this.pendingTasks.entrySet();
            Iterator<Map.Entry<Runnable, Future<?>>> iterator = entries.iterator();

            while (iterator.hasNext()) {
                Map.Entry<Runnable, Future<?>> entry = iterator.next();
                ((FrameTask) entry.getKey()).running.set(false);
                entry.getValue().cancel(true);
            }

            this.pendingTasks.clear();
        }

    }

    /**
     * Queued frame messages and pending decodes are both dropped first. Unpausing then submits
     * exactly one new task, so repeated setPaused(false) calls restart a single loop instead of
     * adding more.
     */
    public final void setPaused(boolean isPaused) {
        Logger.verbose("ActionPlayer", "setPaused=" + isPaused);
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        this.cancelPendingFrames();
        if (!isPaused) {
            this.scheduleNextFrame();
        }

    }

    public final void setFrames(List<Integer> frameIds) {
        this.frameIds = frameIds;
        this.updateFrameDelay();
    }

    /**
     * For example, 2 frames give 1200 ms; 3 or 4 give 500 ms; any other count, including 0, 1 or 5
     * and more, gives 300 ms.
     */
    private void updateFrameDelay() {
        if (this.frameIds.size() == 2) {
            this.frameDelay = 1200;
        } else if (this.frameIds.size() == 4 || this.frameIds.size() == 3) {
            this.frameDelay = 500;
        } else {
            this.frameDelay = 300;
        }

    }

    /**
     * Decodes frame 0 on the calling thread and leaves frameIndex at 1, so the next loop step
     * shows frame 1. With an empty list the get throws, the catch swallows it, and the index still
     * becomes 1.
     */
    public final void startAnimation() {
        this.frameIndex = 0;

        try {
            this.showFrame(this.decodeFrame(this.frameIds.get(this.frameIndex)));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        ++this.frameIndex;
    }

    /**
     * The steps run in order: pause, drop the handler, shut the executor, and clear the context so
     * later decodes return null. It then clears and recycles the shown bitmap and removes every
     * child of the view's parent. The last cancel catches any task submitted in between.
     */
    public final void release() {
        this.setPaused(true);
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }

        if (this.executor != null && !this.executor.isShutdown()) {
            this.executor.shutdownNow();
            this.executor = null;
        }

        synchronized (this) {
            this.context = null;
        }
        Logger.verbose("ActionPlayer", "mContext = null");

        this.showFrame(null);
        if (this.imageView != null && this.imageView.getParent() != null) {
            try {
                ((ViewGroup) this.imageView.getParent()).removeAllViews();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        this.imageView = null;
        this.cancelPendingFrames();
    }

    public final void destroy() {
        this.release();
    }

    final class FrameHandler extends Handler {
        ImageFramePlayer owner;

        FrameHandler(ImageFramePlayer owner, Looper looper) {
            super(looper);
            this.owner = owner;
        }

        @Override
        public final void handleMessage(Message message) {
            // Message 0 is the only one handled; it carries the decoded bitmap, which may be null.
            if (message.what == 0) {
                this.owner.showFrame((Bitmap) message.obj);
                this.owner.scheduleNextFrame();
            } else {
                super.handleMessage(message);
            }

        }
    }

    /**
     * One decode step of the loop; the worker thread runs it.
     */
    final class FrameTask implements Runnable {
        AtomicBoolean running;
        private ImageFramePlayer owner;

        public FrameTask(ImageFramePlayer owner) {
            this.owner = owner;
            this.running = new AtomicBoolean();
        }

        @Override
        public final void run() {
            this.running.set(true);
            if (this.running.get()) {
                // Wrap around to the first frame
                if (this.owner.frameIndex > this.owner.frameIds.size() - 1) {
                    this.owner.frameIndex = 0;
                }

                // Nothing is sent if the list is empty or release has dropped the handler, so the
                // loop stops there.
                if (this.owner.frameIds.size() > 0 && this.owner.handler != null) {
                    Bitmap bitmap = this.owner.decodeFrame(this.owner.frameIds.get(this.owner.frameIndex));
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = bitmap;
                    this.owner.handler.sendMessageDelayed(message, ImageFramePlayer.this.frameDelay);
                    ++this.owner.frameIndex;
                }

                // The task removes its own entry once the frame is sent, so the map holds only
                // tasks that have not finished.
                this.owner.pendingTasks.remove(this);
            }

        }
    }
}
