/*
 * Application class that stores itself in a static field during onCreate, so that code can reach
 * it globally through getInstance. It also lazily creates an analytics tracker and a small thread
 * pool for background work.
 */
package com.code.appcontext;

import android.app.Application;
import android.content.Context;

import com.code.homeopathyapp.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Homeopathy extends Application {

	private Tracker mTracker;
	private final BlockingQueue<Runnable> mDecodeWorkQueue = new LinkedBlockingQueue<Runnable>();

	/**
	 * Synchronized, so concurrent first callers still share a single tracker.
	 */
	public synchronized Tracker getDefaultTracker() {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(
					R.xml.app_tracker);
		}
		return mTracker;
	}

	private static Homeopathy instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	protected void attachBaseContext(Context base) {

		super.attachBaseContext(base);
	}

	public static Homeopathy getInstance() {

		// Throws if called before the application's onCreate has run.
		if (instance == null)
			throw new RuntimeException(
					"Application not initialized. Check Manifest maybe?");

		return instance;
	}

	private static int NUMBER_OF_CORES = Runtime.getRuntime()
			.availableProcessors();

	private static int MAX_POOL_SIZE = 2;
	private static final int KEEP_ALIVE_TIME = 1;

	private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

	private ThreadPoolExecutor scheduleDownloaderThreadsExecutor;

	public ThreadPoolExecutor getScheduleDownloaderThreadsExecutor() {

		if (scheduleDownloaderThreadsExecutor == null) {

			// The core size is min(cores, 2) and the maximum is 2. Because the LinkedBlockingQueue
			// is unbounded, the pool never grows beyond core size. On an 8-core device 2 threads
			// run tasks; on a 1-core device 1 thread runs them while the rest wait in the queue.
			scheduleDownloaderThreadsExecutor = new ThreadPoolExecutor(
					Math.min(NUMBER_OF_CORES, MAX_POOL_SIZE), MAX_POOL_SIZE, KEEP_ALIVE_TIME,
					KEEP_ALIVE_TIME_UNIT, mDecodeWorkQueue);
		}
		return scheduleDownloaderThreadsExecutor;
	}

}
