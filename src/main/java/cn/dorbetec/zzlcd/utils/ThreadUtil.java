package cn.dorbetec.zzlcd.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work on one shared pool.
 */
public enum ThreadUtil {
    INST;

    private final ExecutorService pool = Executors.newCachedThreadPool();

    public void excute(Runnable runnable) {
        pool.execute(runnable);
    }
}
