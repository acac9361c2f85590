/*
 * Runs image load tasks on a thread pool while keeping, per target view, a registry entry for the
 * latest task in the manager's runningTasks map, keyed by the task's targetHash. execute cancels
 * and dequeues any task already registered under that key, registers the new one and only then
 * queues it; afterExecute drops the key once a task finishes. Idle threads above the core size are
 * kept for one unit of the given time unit.
 */
package ui;

import app.account.ThreadPoolManager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ImageExecutor extends ThreadPoolExecutor {
    public final ImageLoaderManager manager;

    public ImageExecutor(ImageLoaderManager imageLoaderManager, int corePoolSize, int maximumPoolSize, TimeUnit timeUnit, LinkedBlockingQueue workQueue, ThreadPoolManager.NamedThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, 1L, timeUnit, workQueue, threadFactory);
        this.manager = imageLoaderManager;
    }

    @Override
    public final void afterExecute(Runnable runnable, Throwable th) {
        ImageLoadTask imageLoadTask = (ImageLoadTask) runnable;
        ImageLoaderManager imageLoaderManager = this.manager;
        // The key is recomputed here, so if the view has been collected since execute, the task's
        // own hash is removed instead of the view's.
        imageLoaderManager.runningTasks.remove(Integer.valueOf(imageLoadTask.targetHash()));
        super.afterExecute(runnable, th);
    }

    @Override
    public final void execute(Runnable runnable) {
        ImageLoadTask imageLoadTask = (ImageLoadTask) runnable;
        ImageLoaderManager imageLoaderManager = this.manager;
        // Marking the old task cancelled stops it even if it is already running, and removing it
        // from the queue keeps a still-waiting one from ever starting.
        ThreadPoolManager.CancellableTask previousTask = (ThreadPoolManager.CancellableTask) imageLoaderManager.runningTasks.get(Integer.valueOf(imageLoadTask.targetHash()));
        if (previousTask != null) {
            previousTask.cancel();
            imageLoaderManager.executor.remove(previousTask);
        }
        imageLoaderManager.runningTasks.put(Integer.valueOf(imageLoadTask.targetHash()), imageLoadTask);
        super.execute(imageLoadTask);
    }
}
