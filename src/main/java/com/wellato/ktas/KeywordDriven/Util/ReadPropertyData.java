/*
 * Loads a properties file into one static Properties table and reads values written as
 * comma-separated "name::value" pairs, optionally wrapped in braces. Every constructor call
 * replaces that shared table, so each static reader first builds an instance for its own file and
 * then queries it, and later reads see only the file loaded last. getTestSuite and getTestCases
 * turn each numeric key into a row of column-to-value pairs, using ReadColumnNames for the names
 * and ReadData for the values. The static readers are synchronized on the class, so their
 * load-then-read steps do not interleave with each other.
 */
package com.wellato.ktas.KeywordDriven.Util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;

public class ReadPropertyData {

	
	 /**
	  * Result of the last getTestSuite or getTestCases call, keyed by the numeric property key;
	  * each call assigns a new map rather than clearing the old one.
	  */
	 public static HashMap<Integer, HashMap> tableData;
	 public static HashMap<String, String> testsuite;
	 public HashMap<String, String> testcases;
	 public static Set<Object> keysset;
	 public static String outputStringArray[] = null;
	 public static String OutputStr = null;
	 public static String EntireString = null;
	 public static String[] parts = null;
	 public static String outputvalue = null;
	 public static ArrayList<String> columnNames;
	 public static ArrayList<String> TestCaseColumns;
	 public static ArrayList<String> TestSuiteColumns;
	 /**
	  * Shared by all instances and static methods and replaced on every constructor call, so it
	  * holds whichever file was loaded last.
	  */
	 private static Properties prop = null;
	 private static FileInputStream inStream = null;


	 
	 /**
	  * Loads the file at datatxt into the shared table, then closes the stream; read errors are
	  * logged and printed, not thrown.
	  */
	 public ReadPropertyData(String datatxt) {
		prop = new Properties();
		try {
			inStream = new FileInputStream(datatxt);
		} catch (FileNotFoundException e1) {
			
			e1.printStackTrace();
		}
		try {
			prop.load(inStream);
			inStream.close();
		} catch (IOException e) {
			Log.info("exception while file reading!!");
			e.printStackTrace();
		}
	}

	 /**
	  * Both readers delegate unchanged to getTestSuite and getTestCases.
	  */
	 public static synchronized HashMap readTestSuite() {

			return (getTestSuite());

		}

		public static synchronized HashMap readTestCases(int testSuiteID) {
			return (getTestCases(testSuiteID));
		}
	 
	 /**
	  * Each key of the suite file must parse as an integer, because Integer.parseInt is not
	  * guarded here; key "3" with value "{Name::Login,Browser::Chrome}" becomes row 3, mapping
	  * Name to Login and Browser to Chrome.
	  */
	 public static synchronized HashMap<Integer, HashMap> getTestSuite() {
			ReadPropertyData readSuite = new ReadPropertyData("./resources/propfiles/TestSuiteproperties.properties");
			tableData = new HashMap<Integer, HashMap>();
			
			keysset = readSuite.getAllKeys();
			TestSuiteColumns = new ArrayList<String>();

			int rowcount = keysset.size();
			for (Object k : keysset) {
				String key = (String) k;
				// A fresh row map per key, so rows never share entries.
				testsuite = new HashMap<String, String>();
				TestSuiteColumns = readSuite.ReadColumnNames(key);

				for (String columnname : TestSuiteColumns) 
				{
					
					testsuite.put(columnname, readSuite.ReadData(key, columnname));
														

				}
				tableData.put(Integer.parseInt(key), testsuite);
				rowcount--;
				
			}

			return tableData;
		}

		/**
		 * Keeps only rows whose TESTSUITE_ID equals testSuiteID written as decimal text: for
		 * testSuiteID 4, a row holding TESTSUITE_ID::4 is kept, and the TESTSUITE_ID column itself
		 * is left out of that row.
		 */
		public static synchronized HashMap<Integer, HashMap> getTestCases(int testSuiteID) {
			ReadPropertyData readSuite = new ReadPropertyData("./resources/propfiles/TestCases.properties");
			tableData = new HashMap<Integer, HashMap>();
			
			keysset = readSuite.getAllKeys();
			TestCaseColumns = new ArrayList<String>();
			int rowcount = keysset.size();

			for (Object k : keysset) {
				String key = (String) k;
				testsuite = new HashMap<String, String>();
				// A key that is not an integer is printed and skipped, and the other rows still
				// load.
				try
				{
					if (Integer.toString(testSuiteID).equalsIgnoreCase(readSuite.ReadData(key, "TESTSUITE_ID"))) {

						TestCaseColumns = readSuite.ReadColumnNames(key);

						for (String columnname : TestCaseColumns) 
						{
							if (!columnname.equalsIgnoreCase("TESTSUITE_ID")) {
								testsuite.put(columnname, readSuite.ReadData(key, columnname));
							}

						}
						tableData.put(Integer.parseInt(key), testsuite);
						rowcount--;
					}
				}
				catch (NumberFormatException e) 
				{

					e.printStackTrace();
				}
			}

			return tableData;
		}

	

	
	/**
	 * Each of these readers reloads its file from disk before reading, so edits made to the file
	 * between calls are seen.
	 */
	public static synchronized String readOR(String objkey, String columnType) {

		ReadPropertyData objrep = new ReadPropertyData("./resources/propfiles/ObjectRepo.properties");
		return objrep.ReadData(objkey, columnType);
	}

	public static synchronized String readMI(String mid, String columnType) {

		ReadPropertyData mobRep = new ReadPropertyData("./resources/propfiles/MobileInventory.properties");
		return mobRep.ReadData(mid, columnType);
	}

	/**
	 * Returns the raw value of the key instead of one column from it.
	 */
	public static synchronized String readMI(String keyValue) {

		ReadPropertyData mobRep = new ReadPropertyData("./resources/propfiles/MobileInventory.properties");
		return mobRep.getValue(keyValue);
	}

	public static synchronized String readDI(String desktopId, String columnType) {

		ReadPropertyData desktopRep = new ReadPropertyData("./resources/propfiles/DesktopInventory.properties");
		return desktopRep.ReadData(desktopId, columnType);
	}

	public static synchronized String readWI(String WebId, String columnType) {

		ReadPropertyData webRep = new ReadPropertyData("./resources/propfiles/WebInventory.properties");
		return webRep.ReadData(WebId, columnType);
	}

	public static synchronized String readTd(String tdid, String columnType) {

		ReadPropertyData testdata = new ReadPropertyData("./resources/propfiles/DataRepo.properties");
		return testdata.ReadData(tdid, columnType);
	}

	/**
	 * Returns the raw property value, not a name::value column.
	 */
	public static synchronized String readProjectConfig(String columnType) {

		ReadPropertyData gData = new ReadPropertyData(
				"./resources/propfiles/ProjectConfig.properties");
		return gData.getValue(columnType);
	}

	/**
	 * Returns the key view of the shared table rather than a copy, so it reflects the file loaded
	 * last.
	 */
	public static Set<Object> getAllKeys() {
		Set<Object> keys = prop.keySet();
		return keys;
	}

	
	/**
	 * Returns null for a key that is not in the table; the catch only logs the key before
	 * rethrowing.
	 */
	public static synchronized String getValue(String value) {
		String output;
		try {

			output = prop.getProperty(value);

		} catch (Exception e) {
			Log.error(new StringBuilder().append(
					"Exception in Reading value of key ::").append(value).toString());
			throw e;
		}
		return output;
	}

	
	/**
	 * Splits the key's value on commas and keeps the text before "::" in each part, removing one
	 * kind of brace, so "{Name::Login,Browser::Chrome}" gives [Name, Browser]. The key must exist,
	 * because its value is split directly. Results go into the shared columnNames list, which is
	 * replaced on each call.
	 */
	public static synchronized ArrayList<String> ReadColumnNames(
			String inputkey) 
	{
		columnNames = new ArrayList<String>();

		EntireString = getValue(inputkey);
		parts = EntireString.split(",");

		for (String finalStrArray : parts) 
		{
			
			outputStringArray = finalStrArray.split("::");
			OutputStr = outputStringArray[0];
			if (OutputStr.contains("}")) {
				outputvalue = OutputStr.replace("}", "");
			} else if (OutputStr.contains("{")) {
				outputvalue = OutputStr.replace("{", "");
			} else {
				outputvalue = OutputStr;
			}

			
			columnNames.add(outputvalue);
		}

		return columnNames;
	}

	
	
	/**
	 * Returns the text after "::" for the column named inputdata. With
	 * "{Name::Login,Browser::Chrome}", asking for "Browser" gives "Chrome". A key or column that
	 * is not there gives null.
	 */
	public static synchronized String ReadData(String inputkey, String inputdata) 
	{
		// parts and outputvalue are shared statics, so they are reset here; otherwise a missing
		// key would reuse the previous call's split and answer.
		parts = new String[0];
		outputvalue = null;
		keysset = getAllKeys();
		for (Object k : keysset)
		{
			String key = (String) k;

			if (key.equals(inputkey)) {
				EntireString = getValue(inputkey);
				parts = EntireString.split(",");
			}
		}

		// When a column name occurs more than once, the last match wins.
		for (String finalStrArray : parts) 
		{

			// The whole column name is matched, so "ID" does not match "TESTSUITE_ID".
			if (finalStrArray.replace("{", "").split("::")[0].trim().equals(inputdata.trim()))
			{
				outputStringArray = finalStrArray.split("::");
				OutputStr = outputStringArray[1];
				// The closing brace is expected here, as in "Browser::Chrome}"; a "{" is removed
				// from the value only when no "}" is present.
				if (OutputStr.contains("}")) {
					outputvalue = OutputStr.replace("}", "");
				} else if (OutputStr.contains("{")) {
					outputvalue = OutputStr.replace("{", "");
				} else {
					outputvalue = OutputStr;
				}

			}

		}

		return outputvalue;
	}

}
