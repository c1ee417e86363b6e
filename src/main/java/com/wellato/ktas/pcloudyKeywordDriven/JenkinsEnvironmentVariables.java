/*
 * Reads each pCloudy setting straight from the process environment on every call, with no caching
 * or defaults.
 */
package com.wellato.ktas.pcloudyKeywordDriven;

import com.wellato.ktas.KeywordDriven.Util.Log;

/**
 * The pCloudy run's settings, taken from environment variables (set by the Jenkins job):
 * pCloudy_UserName, pCloudy_ApiKey, pCloudy_ApiEndpoint, pCloudy_DevicesFullNames (a comma list),
 * pCloudy_DurationInMinutes and pCloudy_ApplicationPath.
 */
public class JenkinsEnvironmentVariables {

	public static String get_pCloudy_UserName() {
		return System.getenv("pCloudy_UserName");
	}

	public static String get_pCloudy_ApiKey() {
		return System.getenv("pCloudy_ApiKey");
	}

	public static String getApiEndpoint() {
		return System.getenv("pCloudy_ApiEndpoint");
	}

	public static String[] getDevicesFullNames() {
		// The variable must be set; trimming and splitting on commas with any spaces around them
		// turns A , B into A and B.
		return System.getenv("pCloudy_DevicesFullNames").trim().split("\\s*,\\s*");
	}

	public static int getDuration() {
		// Must be set and hold a whole number, else NullPointerException or NumberFormatException.
		return Integer.parseInt(System.getenv("pCloudy_DurationInMinutes").trim());
	}

	public static String getApplication() {
		return System.getenv("pCloudy_ApplicationPath");
	}

	/**
	 * Logs every setting but the API key, the two list values as raw text.
	 */
	public static void printEnvironmentVariables() {
		Log.info("pCloudy_UserName ::" + get_pCloudy_UserName());
		Log.info("pCloudy_ApiEndpoint ::" + getApiEndpoint());
		Log.info("pCloudy_DevicesFullNames ::" + System.getenv("pCloudy_DevicesFullNames"));
		Log.info("pCloudy_DurationInMinutes ::" + System.getenv("pCloudy_DurationInMinutes"));
		Log.info("pCloudy_ApplicationPath ::" + getApplication());
	}
}
