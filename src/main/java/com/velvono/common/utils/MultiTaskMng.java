package com.velvono.common.utils;

import java.util.HashSet;

/** Runs tasks on background threads, one at a time per id. */
public class MultiTaskMng {
    private static final HashSet<String> mRunning = new HashSet<>();

    /** Starts the task on a new thread, unless a task with the same id is still running. */
    public static void execute(final IdentityTask task) {
        synchronized (mRunning) {
            if (!mRunning.add(task.mID)) {
                return;
            }
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    synchronized (mRunning) {
                        mRunning.remove(task.mID);
                    }
                }
            }
        }.start();
    }

    public static abstract class IdentityTask implements Runnable {
        public final String mID;

        public IdentityTask(String id) {
            mID = id;
        }
    }
}
