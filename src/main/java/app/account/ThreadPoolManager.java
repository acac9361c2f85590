/*
 * Wraps a ThreadPoolExecutor; the default one is a GuardedThreadPoolExecutor, which drops tasks
 * cancelled before submission. COMMON is the shared pool. For n processors the default pool keeps
 * 2n+1 core threads and allows up to 4n+1 threads, with a queue of 128 tasks and a one-second idle
 * timeout for the extra threads.
 */
package app.account;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.catalog3.ArticleParser;
import logging.Logger;

public class ThreadPoolManager {
    public static final int CORE_COUNT = Runtime.getRuntime().availableProcessors();
    public static final ThreadPoolManager COMMON = new ThreadPoolManager("PRCommon");
    public ThreadPoolExecutor executor;

    /**
     * Creates non-daemon threads at normal priority (5), each named with the prefix plus a counter
     * that starts at 1.
     */
    public static class NamedThreadFactory implements ThreadFactory {
        public final AtomicInteger threadCounter = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory(String namePrefix) {
            this.namePrefix = ArticleParser.concatStrings(namePrefix, "-thread-");
        }

        @Override
        public Thread newThread(Runnable target) {
            Thread thread = new Thread(target, this.namePrefix + this.threadCounter.getAndIncrement());
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != 5) {
                thread.setPriority(5);
            }
            return thread;
        }
    }

    /**
     * cancel has an effect only when called before the task is handed to execute.
     */
    public abstract static class CancellableTask implements Runnable {
        public final AtomicBoolean cancelled = new AtomicBoolean();

        public void cancel() {
            this.cancelled.set(true);
        }
    }

    public ThreadPoolManager(String str) {
        // Example: with 4 processors this gives 9 core threads and at most 17.
        this(str, (CORE_COUNT * 2) + 1, (CORE_COUNT * 4) + 1);
    }

    public final void execute(CancellableTask cancellableTask) {
        try {
            // Threads beyond the core count start only after 128 tasks are waiting; beyond the
            // maximum a task is rejected, logged and lost.
            this.executor.execute(cancellableTask);
        } catch (RejectedExecutionException e) {
            Logger.log(e);
        }
    }

    public void shutdownPool() {
        this.executor.shutdown();
    }

    public ThreadPoolManager(String name, int minThreads, int maxThreads) {
        this.executor = new GuardedThreadPoolExecutor(minThreads, maxThreads, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(128), new NamedThreadFactory(name));
    }

    public ThreadPoolManager(String str, ThreadPoolExecutor threadPoolExecutor) {
        this.executor = threadPoolExecutor;
    }
}
