/*
 * Thread pool that drops a CancellableTask whose cancelled flag is already set, with no exception;
 * every other Runnable takes the normal ThreadPoolExecutor path.
 */
package app.account;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class GuardedThreadPoolExecutor extends ThreadPoolExecutor {
    @Override
    public final void execute(Runnable command) {
        // The flag is read only here, at submission, so cancelling later does not take an already
        // queued task out of the queue.
        if (!(command instanceof ThreadPoolManager.CancellableTask) || !((ThreadPoolManager.CancellableTask) command).cancelled.get()) {
            super.execute(command);
        }
    }

    public GuardedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }
}
