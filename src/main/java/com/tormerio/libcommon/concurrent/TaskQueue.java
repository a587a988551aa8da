/*
 * Runs tasks on a fixed pool of daemon worker threads that take work from an unbounded
 * first-in-first-out queue. The queue also keeps a list of tasks that are submitted but not yet
 * finished, so cancelByTag can reach them. Cancelling only sets a flag. A waiting task is then
 * skipped, but a running task stops only if its own code checks isCancelled.
 */
package com.tormerio.libcommon.concurrent;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tagged tasks on at most maxConcurrent worker threads, in the order they came.
 */
public class TaskQueue {

    private static final int DEFAULT_MAX_CONCURRENT = 3;

    private final ThreadPoolExecutor executor;
    private final List<Task> tasks = new ArrayList<>();

    public TaskQueue() {
        this(DEFAULT_MAX_CONCURRENT);
    }

    public TaskQueue(int maxConcurrent) {
        // Core and maximum size are equal and the queue is unbounded, so extra tasks wait instead
        // of adding threads. With core time-out on, idle threads exit after 30 seconds.
        executor = new ThreadPoolExecutor(maxConcurrent, maxConcurrent, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "TaskQueue");
                thread.setDaemon(true);
                return thread;
            }
        });
        executor.allowCoreThreadTimeOut(true);
    }

    public void execute(final Task task) {
        synchronized (tasks) {
            // Recorded before submission, so a task can be cancelled while it still waits.
            tasks.add(task);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!task.isCancelled()) {
                        task.run();
                    }
                } finally {
                    // Removed in finally, so a task that throws or is skipped still leaves the
                    // list.
                    synchronized (tasks) {
                        tasks.remove(task);
                    }
                }
            }
        });
    }

    /**
     * Cancels every waiting or running task with the tag.
     */
    public void cancelByTag(String tag) {
        synchronized (tasks) {
            for (Task task : tasks) {
                // TextUtils.equals lets a null tag match every untagged task.
                if (TextUtils.equals(tag, task.getTag())) {
                    task.cancel();
                }
            }
        }
    }
}
