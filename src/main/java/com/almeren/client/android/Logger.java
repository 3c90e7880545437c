/*
 * Static logging facade that forwards to a single LogPrinter created in the static initializer.
 * Every level method prints only while Config.enabled is true. Messages are varargs joined with
 * spaces, so callers pass a tag followed by any mix of strings and throwables.
 */
package com.almeren.client.android;

import android.util.Log;

class Logger {

	private static LogPrinter logger;
	
	static {
		initLogger();
	}

	public static void debug(String tag, Object... message) {
		if (Config.enabled) {
			logger.print(Log.DEBUG, tag, message);
		}
	}

	public static void verbose(String tag, Object... message) {
		if (Config.enabled) {
			logger.print(Log.VERBOSE, tag, message);
		}
	}

	public static void warn(String tag, Object... message) {
		if (Config.enabled) {
			logger.print(Log.WARN, tag, message);
		}
	}

	public static void info(String tag, Object... message) {
		if (Config.enabled) {
			logger.print(Log.INFO, tag, message);
		}
	}

	public static void error(String tag, Object... message) {
		if (Config.enabled) {
			logger.print(Log.ERROR, tag, message);
		}
	}

	
	public static void logException(String message, Throwable e) {
		Logger.error("ExampleAgent", message, e);
	}

	public static void debugMessage(String message) {
		Logger.debug("ExampleAgent", message);
	}

	public static void verboseMessage(String message) {
		Logger.error("ExampleAgent", message);
	}

	public static void warnMessage(String message) {
		Logger.warn("ExampleAgent", message);
	}
	
	public static void infoMessage(String message) {
		Logger.verbose("ExampleAgent", message);
	}
	
	/**
	 * With logging disabled, the tag is forced to the fixed agent tag and the message is still
	 * printed. With logging enabled, the formatted message becomes the text of the
	 * IllegalStateException.
	 */
	public static void fatal(String tag, String ... message) {
		if (!Config.enabled) {
			tag = "ExampleAgent";
		}
		String msg = logger.print(Log.ERROR, tag, message);
		if (Config.enabled) {
			throw new IllegalStateException(msg);
		}
	}
	
	interface LogPrinter {
		String print(int priority, String tag, Object... message);
	}
	
	private static class AndroidLogPrinter implements LogPrinter {

		@Override
		public String print(int priority, String tag, Object... message) {
			boolean withOutStack = false;
			String str;
			// If android.util.Log throws, the message is formatted again without stack traces and
			// printed to standard output.
			try {
				str = formatMessage(withOutStack, message);
				Log.println(priority, tag, str);
			} catch (Exception e) {
				// fall back to standard output when android.util.Log fails
				withOutStack = true;
				str = formatMessage(withOutStack, message);
				// Android priorities run from VERBOSE=2 to ERROR=6, so priority-2 indexes the
				// letter; ERROR gives index 4, which is 'E'.
				char priorityChar = "VDIWE".substring(priority-2, priority-1).charAt(0);
				System.out.format("LOG %s: %s: %s\n", priorityChar, tag, str);
			}
			return str;
		}
		
		private static String formatMessage(boolean withOutStack, Object ... message) {
			if (message == null || message.length == 0) {
				return "";
			}
			StringBuilder buffer = new StringBuilder();
			for (Object obj : message) {
				// A Throwable adds a newline and its stack trace before its own text. Null items
				// become empty strings, and the trim removes the trailing space.
				if (!withOutStack && obj instanceof Throwable) {
					buffer.append('\n');
					buffer.append(Log.getStackTraceString((Throwable) obj));
				}
				if (obj == null) {
					obj = "";
				}
				buffer.append(obj).append(' ');
			}
			String msg = buffer.toString().trim();
			return msg;
		}
		
	}

	static void initLogger() {
		logger = new AndroidLogPrinter();
	}
}
