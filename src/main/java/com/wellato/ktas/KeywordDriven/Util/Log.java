/*
 * Wraps a log4j Logger so that each level writes through log4j and, when KeywordTrigger.log_level
 * equals Test in any case, also echoes the message to standard output. config loads
 * log4j.properties from the classpath root.
 */
package com.wellato.ktas.KeywordDriven.Util;

import com.wellato.ktas.KeywordDriven.Library.KeywordTrigger;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class Log {

	/**
	 * This field has the same name as the class, so inside the methods Log.info and similar calls
	 * resolve to this Logger field, not to this class's static methods.
	 */
	private static Logger Log = Logger.getLogger(Log.class.getName());

	public static void config() {
		// log4j.properties at the root of the classpath (src/main/resources).
		String log4jConfigPath = "/log4j.properties";
		PropertyConfigurator.configure(Log.class.getResource(log4jConfigPath));

	}

	public static void info(String message) {
		Log.info(message);
		try {
			// Any exception from the echo, such as log_level still being null, is swallowed, so a
			// message already sent to log4j never makes the call fail.
			if (KeywordTrigger.log_level.equalsIgnoreCase("Test"))
				System.out.println(message);
		} catch (Exception e) {
		}
	}

	public static void warn(String message) {
		Log.warn(message);
		try {
			if (KeywordTrigger.log_level.equalsIgnoreCase("Test"))
				System.out.println(message);
		} catch (Exception e) {
		}

	}

	public static void error(String message) {
		Log.error(message);
		try {
			if (KeywordTrigger.log_level.equalsIgnoreCase("Test"))
				System.out.println(message);
		} catch (Exception e) {
		}

	}

	public static void error(String message, Throwable t) {
		// Only the message is echoed; the throwable goes to log4j alone.
		Log.error(message, t);
		try {
			if (KeywordTrigger.log_level.equalsIgnoreCase("Test"))
				System.out.println(message);
		} catch (Exception e) {
		}

	}

	public static void fatal(String message) {
		Log.fatal(message);
		try {
			if (KeywordTrigger.log_level.equalsIgnoreCase("Test"))
				System.out.println(message);
		} catch (Exception e) {
		}

	}

	public static void debug(String message) {
		Log.debug(message);
		try {
			if (KeywordTrigger.log_level.equalsIgnoreCase("Test"))
				System.out.println(message);
		} catch (Exception e) {
		}

	}

}
