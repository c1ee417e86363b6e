/*
 * Loads a properties file from ./resources/propfiles into a map of trimmed values and logs the
 * whole map.
 */
package com.wellato.ktas.KeywordDriven.Util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Properties;

/**
 * Reads a settings file of resources/propfiles into a map, before any workbook is open.
 */
public class ManagePropFile {

	public static LinkedHashMap<String, String> getProjectConfig(String propFileName) throws IOException {
		Properties prop = new Properties();
		// A missing file throws FileNotFoundException to the caller.
		FileInputStream inStream = new FileInputStream("./resources/propfiles/" + propFileName);
		try {
			prop.load(inStream);
		} finally {
			inStream.close();
		}
		LinkedHashMap<String, String> configMap = new LinkedHashMap<String, String>();
		// The map follows the set's iteration order, not the file's line order.
		for (String key : prop.stringPropertyNames()) {
			configMap.put(key, prop.getProperty(key).trim());
		}
		Log.info("Project Config ::" + configMap);
		return configMap;
	}
}
