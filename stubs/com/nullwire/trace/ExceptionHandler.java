// Stand-in for the crash-report library's ExceptionHandler: it logs uncaught exceptions and sends no report anywhere.
package com.nullwire.trace;

import android.content.Context;
import android.util.Log;

public class ExceptionHandler {
	/** Logs each uncaught exception, then hands it to the handler installed before. */
	public static void register(Context context, final String url) {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {
				Log.e("ExceptionHandler", "Uncaught exception (no report sent to " + url + ")", ex);
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
	}
}
