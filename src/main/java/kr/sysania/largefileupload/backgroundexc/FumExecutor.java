/*
 * Shares one fixed pool of background threads that the whole program submits work to.
 */
package kr.sysania.largefileupload.backgroundexc;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FumExecutor {

	/**
	 * Built once at class load with ten threads; tasks submitted while all ten are busy wait in
	 * the pool's queue.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(10);

	public static void runInBackground(Runnable runnable) {
		executor.execute(runnable);
	}

	public static ExecutorService getExecutor() {
		return executor;
	}

}
