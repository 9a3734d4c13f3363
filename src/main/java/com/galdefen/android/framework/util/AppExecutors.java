/*
 * Static holder of shared executors: a single-thread disk executor, a fixed pool of four network
 * threads, a cached pool, and a main-thread executor that posts to a Handler on the main looper.
 * The disk, network and main-thread executors can be swapped through setters. Callers that already
 * hold an executor keep using the old one. Helpers check whether the caller is on the main thread
 * and either run a task inline or post it there.
 */
package com.galdefen.android.framework.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    /**
     * Number of threads in the network pool.
     */
    private static final int THREAD_COUNT = 4;

    /**
     * A single thread, so disk tasks run one at a time in submission order.
     */
    private static Executor diskIO = new DiskIOThreadExecutor();

    private static Executor networkIO = Executors.newFixedThreadPool(THREAD_COUNT);

    /**
     * Creates threads on demand and reuses idle ones. Unlike the others, it has no setter.
     */
    private static Executor cached = Executors.newCachedThreadPool();

    private static Executor mainThread = new MainThreadExecutor();

    /**
     * Declared after mainThread, which works because MainThreadExecutor reads this handler only
     * when execute runs.
     */
    private final static Handler MAIN_THREAD_HANDLER = new Handler(Looper.getMainLooper());


    public static Executor diskIO () {
        return diskIO;
    }

    public static Executor networkIO () {
        return networkIO;
    }

    public static Executor mainThread () {
        return mainThread;
    }

    public static Handler mainHandler(){
        return MAIN_THREAD_HANDLER;
    }


    public static Executor cache() {
        return cached;
    }

    public static void setDiskIO(Executor diskIO) {
        AppExecutors.diskIO = diskIO;
    }

    public static void setMainThread(Executor mainThread) {
        AppExecutors.mainThread = mainThread;
    }

    public static void setNetworkIO(Executor networkIO) {
        AppExecutors.networkIO = networkIO;
    }
    /**
     * Checks that the current thread is the main thread. If it is not the main thread, an exception
     * is thrown.
     * <p>
     * throws NotOnMainThreadException if the current thread is not the main thread.
     */
    public static void checkMainThread() throws NotOnMainThreadException {
        if (!isMainThread()) {
            throw new NotOnMainThreadException();
        }
    }

    /**
     * A thread without a looper has a null myLooper, so it reports false.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Runs synchronously when already on the main thread. Otherwise it goes through mainThread(),
     * which honours any executor installed by setMainThread.
     */
    public static void executeOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            mainThread().execute(runnable);
        }
    }

    private static class MainThreadExecutor implements Executor{

        @Override
        public void execute(@NonNull Runnable command) {
            // The command runs on a later pass of the main message loop, never inline.
            MAIN_THREAD_HANDLER.post(command);
        }
    }

    private static class DiskIOThreadExecutor implements Executor {
        private final Executor mDiskIO;

        public DiskIOThreadExecutor(){
            mDiskIO = Executors.newSingleThreadExecutor();
        }

        @Override
        public void execute(@NonNull Runnable command) {
            mDiskIO.execute(command);
        }
    }

    /**
     * Unchecked, so callers of checkMainThread need not declare it.
     */
    public static class NotOnMainThreadException extends RuntimeException {

    }
}
