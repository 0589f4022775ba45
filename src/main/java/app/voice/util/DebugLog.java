/*
 * Static level-filtered logger. Each method adds a severity prefix and logs through
 * AppUtils.logInfo under one tag, but only when the global level is at least that severity. The
 * level starts at LEVEL_ERROR, so until setLevel raises it, only error and logThrowable write
 * anything.
 */
package app.voice.util;

import app.image.AppUtils;

public abstract class DebugLog {

	public static int LEVEL_ALL = 9;
	public static int LEVEL_VERBOSE = 5;
	public static int LEVEL_DEBUG = 4;
	public static int LEVEL_INFO = 3;
	public static int LEVEL_WARN = 2;
	public static int LEVEL_ERROR = 1;

	private static int level = LEVEL_ERROR;
	private static String TAG = "IAX-LOG";

	public static void debug( String message ) {
		if( level >= LEVEL_DEBUG ) {
			message = "DEBUG: " + message;
			AppUtils.logInfo(TAG, message);
		}
	}

	public static void error( String message ) {
		if( level >= LEVEL_ERROR ) {
			message = "ERROR: " + message;
			AppUtils.logInfo(TAG, message);
		}
	}

	/**
	 * Logs only the throwable's message, not its stack trace.
	 */
	public static void logThrowable( Throwable t ) {
		if( level >= LEVEL_ERROR ) {
			String message = "ERROR: " + t.getMessage( );
			AppUtils.logInfo(TAG, message);
		}
	}

	public static void info( String message ) {
		if( level >= LEVEL_INFO ) {
			message = "INFO: " + message;
			AppUtils.logInfo(TAG, message);
		}
	}

	/**
	 * Applies to all callers at once. Example: setLevel(LEVEL_INFO), which is 3, enables info,
	 * warn and error but not debug (4) or verbose (5), while LEVEL_ALL (9) enables every method.
	 */
	public static void setLevel( int setLevel ) {
		level = setLevel;
	}

	public static void verbose( String message ) {
		if( level >= LEVEL_VERBOSE ) {
			message = "VERB: " + message;
			AppUtils.logInfo(TAG, message);
		}
	}

	public static void warn( String message ) {
		if( level >= LEVEL_WARN ) {
			message = "WARN: " + message;
			AppUtils.logInfo(TAG, message);
		}
	}
}
