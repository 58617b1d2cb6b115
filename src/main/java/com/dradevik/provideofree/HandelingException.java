package com.dradevik.provideofree;

import android.util.Log;

public class HandelingException {

    /**
     * Replaces the process-wide default handler, as CategoryActivity does inline: an uncaught
     * exception on a thread without its own handler is logged with its stack trace under the
     * given tag and the process exits with status 2.
     */
    public static void handelingExceptionMethode(final String tag) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
                System.out.println("NAME" + tag);
                Log.e(tag, "OMG! Uncaught Exception!", paramThrowable);
                System.exit(2);
            }
        });
    }
}
