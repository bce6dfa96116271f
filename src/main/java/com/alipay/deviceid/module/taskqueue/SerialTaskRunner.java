/*
 * Runs submitted tasks one at a time, in submission order, on one background thread that the
 * shared instance starts when needed and that ends once the queue is empty.
 */
package com.alipay.deviceid.module.taskqueue;

import android.os.Process;

import java.util.LinkedList;

public final class SerialTaskRunner {
    private static SerialTaskRunner instance = new SerialTaskRunner();
    private LinkedList<Runnable> taskQueue = new LinkedList<>();
    /**
     * Null while no worker thread is active, and execute starts a new thread only in that case.
     */
    private Thread worker = null;

    public static SerialTaskRunner getInstance() {
        return instance;
    }

    /** Queues the task and starts a worker thread if none is running. */
    public final synchronized void execute(Runnable task) {
        this.taskQueue.add(task);
        if (this.worker == null) {
            this.worker = new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // Priority 0 is Android's default thread priority.
                        Process.setThreadPriority(0);
                        while (!SerialTaskRunner.this.taskQueue.isEmpty()) {
                            Runnable task = SerialTaskRunner.this.taskQueue.pollFirst();
                            if (task != null) {
                                task.run();
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        // Clearing the field lets a later execute call start a fresh worker.
                        SerialTaskRunner.this.worker = null;
                    }
                }
            });
            this.worker.start();
        }
    }
}
