/*
 * Opens an Excel workbook from the testScripts folder under the working directory and reads its
 * sheets into static maps and sets that all callers share. These cover project settings, the
 * executor list of test cases filtered by scope, device inventory (from a sheet or from a JSON
 * file), object repositories, per-suite test data and expanded test steps. The constructor must
 * run first, because every static reader goes through the workbook it stores. getTestSteps and
 * getRecoverySteps walk the case IDs that getTestExecutor collected. For each sheet they call
 * getTestData to rebuild the data map, then emit each case's steps once per executable data row.
 * Apart from the test-data map, which is replaced on each getTestData call, the shown code only
 * adds to the collections, so repeated reads merge into earlier results.
 */
package com.wellato.ktas.KeywordDriven.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ManageExcel {
	/**
	 * Stream behind the current workbook; it is static, so every instance shares it.
	 */
	public static FileInputStream fis;
	/**
	 * Set by the most recent constructor call, so creating another ManageExcel points every static
	 * reader at that file.
	 */
	public static Workbook obWbook;
	public Sheet obWsheet;
	/**
	 * Suite names of in-scope executor rows in first-seen order; the set drops repeats.
	 */
	public static LinkedHashSet<String> executor_TestSuite = new LinkedHashSet<String>();
	public static LinkedHashMap<String, String[]> testCaseMap;
	public static LinkedHashSet<String> executor_TCID = new LinkedHashSet<String>();
	public static LinkedHashSet<String> recovery_executor_TCID = new LinkedHashSet<String>();
	public static LinkedHashSet<String> executor_TCName = new LinkedHashSet<String>();
	/**
	 * Expanded steps keyed "caseID_stepID_counter", each a ten-field array: suite, owning case ID,
	 * row case ID, owning case name, row case name, step ID, step text, keyword, object, resolved
	 * data.
	 */
	public static LinkedHashMap<String, String[]> testIdBlockMap = new LinkedHashMap<String, String[]>();
	public static LinkedHashMap<String, String[]> recovery_testIdBlockMap = new LinkedHashMap<String, String[]>();
	/**
	 * Executor rows keyed by their column-0 value, holding {suite, case ID, case name, scope}.
	 */
	public static LinkedHashMap<String, String[]> executorMap = new LinkedHashMap<String, String[]>();
	public static LinkedHashMap<String, String[]> recovery_executorMap = new LinkedHashMap<String, String[]>();
	/**
	 * Device attributes keyed by device ID; the JSON loader stores five values and the sheet
	 * loader seven, so array length depends on which loader filled an entry.
	 */
	public static LinkedHashMap<String, String[]> mobileInvMapDetails = new LinkedHashMap<String, String[]>();
	public static LinkedHashMap<String, String[]> objectRepoDetails = new LinkedHashMap<String, String[]>();
	public static LinkedHashMap<String, String[]> OLB_objectRepoDetails = new LinkedHashMap<String, String[]>();
	public static LinkedHashMap<String, String> configMap = new LinkedHashMap<String, String>();
	/**
	 * Holds only the suite from the latest getTestData call, keyed "TC_ID=<id>::<n>" with
	 * comma-joined "column=value" pairs.
	 */
	public static LinkedHashMap<String, String> updatedtestDataForSuite = new LinkedHashMap<String, String>();
	public static LinkedHashMap<String, String> OLBconfigMap = new LinkedHashMap<String, String>();
	/**
	 * Tokens of the last executor row that had a non-empty scope.
	 */
	public static String[] scope;

	/**
	 * WorkbookFactory detects the format from the stream, so both .xls and .xlsx files load;
	 * errors from opening or parsing are logged and not rethrown.
	 */
	public ManageExcel(String excelFileName) throws InvalidFormatException, IOException {
		Log.info("Excel file ::" + excelFileName);
		try {
			// Getting current directory path
			String path = System.getProperty("user.dir");
			System.out.println("Path is ::" + path + "/testScripts/" + excelFileName);
			fis = new FileInputStream(path + "/testScripts/" + excelFileName);
		} catch (Exception e) {
			Log.info("ERRO++" + e.getMessage());
		}

		try {
			obWbook = WorkbookFactory.create(fis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.info("Created a WorkbookFactory with Traget file..:: " + excelFileName);
	}

	/**
	 * Index is zero-based, in workbook order.
	 */
	public Sheet getSheet(int sheetNum) {
		return obWbook.getSheetAt(sheetNum);
	}

	public Sheet getSheet(String sheetName) {
		return obWbook.getSheet(sheetName);
	}

	/**
	 * Reads column 0 as key and column 1 as value, skipping the "ConfigKey" header in any case;
	 * later rows with the same key overwrite earlier ones in the shared map.
	 */
	public static LinkedHashMap<String, String> getProjectConfig(String testExecutionSheetName) {
		Sheet sheetObj = obWbook.getSheet(testExecutionSheetName);
		for (Iterator<Row> rowIterator = sheetObj.iterator(); rowIterator.hasNext();) {
			Row row = rowIterator.next();
			String celldata = cellFormattoString(row.getCell(0));
			// A null result means there is no cell or its type is not mapped (an error cell, or a
			// formula with a boolean cached result); an empty string means a blank cell and ends
			// the table.
			if (celldata == null)
				continue;
			if (celldata.isEmpty())
				break;

			String ConfigKey = row.getCell(0).toString();
			// Each data row needs a cell in column 1, because getCell returns null for a missing
			// cell.
			String ConfigValue = row.getCell(1).toString();

			if (!celldata.equalsIgnoreCase("ConfigKey")) {
				configMap.put(ConfigKey, ConfigValue);
			}

		}
		return configMap;
	}

	/**
	 * Reads key, suite, case ID, case name and comma-separated scope from columns 0 to 4, skipping
	 * the "S.NO" header.
	 */
	public static LinkedHashMap<String, String[]> getTestExecutor(String testExecutionSheetName) {
		Sheet sheetObj = obWbook.getSheet(testExecutionSheetName);
		for (Iterator<Row> rowIterator = sheetObj.iterator(); rowIterator.hasNext();) {
			Row row = rowIterator.next();
			String celldata = cellFormattoString(row.getCell(0));
			if (celldata == null)
				continue;
			if (celldata.isEmpty())
				break;

			String executorKey = row.getCell(0).toString();
			String executor_Suitename = row.getCell(1).toString();
			String executor_TestCaseID = row.getCell(2).toString();
			String executor_Testcasename = row.getCell(3).toString();
			String executor_scope = row.getCell(4).toString();

			String[] executorValues = { executor_Suitename, executor_TestCaseID, executor_Testcasename, executor_scope };
			if (!celldata.equalsIgnoreCase("S.NO")) {
				if (!executor_scope.isEmpty()) {
					// Splits on a bare comma, so "Smoke, Regression" yields " Regression" with a
					// leading space, which then fails the comparison below.
					scope = executor_scope.split(",");
					for (String currentScope : scope) {

						// A row is selected when any token equals the project "Scope" setting,
						// ignoring case; a token listed twice just re-puts the same entry.
						if (currentScope.equalsIgnoreCase(ReadProjectScripts.projectConfigMap.get("Scope"))) {
							executorMap.put(executorKey, executorValues);
							executor_TestSuite.add(executor_Suitename);
							executor_TCID.add(executor_TestCaseID);
							executor_TCName.add(executor_Testcasename);
						}

					}
				}

				// Recovery rows are recorded whatever their scope, so a RecoverySuite row can land
				// in both map pairs.
				if (executor_Suitename.equalsIgnoreCase("RecoverySuite")) {
					recovery_executorMap.put(executorKey, executorValues);
					recovery_executor_TCID.add(executor_TestCaseID);
				}
			}

		}

		Log.info("**********  Test Cases - Session ********");
		// Logs each key with its case ID, element 1 of the stored array.
		executorMap.entrySet().stream().forEach(m -> Log.info(m.getKey() + "==" + m.getValue()[1]));
		recovery_executorMap.entrySet().stream().forEach(m -> Log.info(m.getKey() + "==" + m.getValue()[1]));
		Log.info("******************************************");
		return executorMap;
	}
	
	/**
	 * Reads PropData/MobileInventory.json and keys each APPIUM_DEVICES element by MOBILE_ID,
	 * storing {OS, name, version, UDID, Flag}; a repeated ID keeps the later device. Values are
	 * cast to String, so a non-string JSON value throws ClassCastException.
	 */
	public static LinkedHashMap<String, String[]> getMobileInvDetails() throws IOException, ParseException {
		String MOBILE_ID = null;
		String MOBILE_OS = null;
		String MOBILE_NAME = null;
		String MOBILE_VERSION = null;
		String UDID = null;
		String Flag = null;
		    // The canonical path of "." resolves against the working directory, the same base the
		    // constructor takes from user.dir.
		    String path = new File(".").getCanonicalPath();
		    Object obj = new JSONParser().parse(new FileReader(path+"/PropData/MobileInventory.json"));
		                JSONObject jo = (JSONObject) obj;
		            String APPIUM_SERVER = (String) jo.get("APPIUM_SERVER");
		                System.out.println(APPIUM_SERVER);
		            JSONArray APPIUM_DEVICES = (JSONArray) jo.get("APPIUM_DEVICES");
		                for (int i = 0; i < APPIUM_DEVICES.size(); i++){
		                    JSONObject device = (JSONObject) APPIUM_DEVICES.get(i);
		                System.out.println(device.toJSONString());
		                System.out.println(device.get("MOBILE_ID"));
		                MOBILE_ID = (String) device.get("MOBILE_ID");
		                MOBILE_OS = (String) device.get("MOBILE_OS");
		                MOBILE_NAME = (String) device.get("MOBILE_NAME"); 
		                MOBILE_VERSION = (String) device.get("MOBILE_VERSION"); 
		                UDID = (String) device.get("UDID"); 
		                Flag = (String) device.get("Flag"); 
		                String[] deviceValues = { MOBILE_OS, MOBILE_NAME, MOBILE_VERSION, UDID,Flag };
		                mobileInvMapDetails.put(MOBILE_ID, deviceValues);
		                }
		
		for (Map.Entry<String, String[]> entry : mobileInvMapDetails.entrySet()) {
            String key = entry.getKey();
            Log.info("Mobile key is ::"+key);
            String[] value = entry.getValue();

            for (String string : value) {
            	Log.info("Value is =="+string);
            }
        }
				return mobileInvMapDetails;
}
	

	/**
	 * Sheet variant: columns 0 to 7 must all exist on each data row, and the "MOBILE_ID" header
	 * row is skipped.
	 */
	public static LinkedHashMap<String, String[]> getMobileInvDetails(String mobileInvSheetName) {
		Sheet sheetObj = obWbook.getSheet(mobileInvSheetName);
		for (Iterator<Row> rowIterator = sheetObj.iterator(); rowIterator.hasNext();) {
			Row row = rowIterator.next();
			String celldata = cellFormattoString(row.getCell(0));
			if (celldata == null)
				continue;
			if (celldata.isEmpty())
				break;

			String MobileID = row.getCell(0).toString();
			String Mobile_OS = row.getCell(1).toString();
			String MOBILE_NAME_ID = row.getCell(2).toString();
			String MOBILE_VERSION = row.getCell(3).toString();
			String UDID = row.getCell(4).toString();
			String SYSTEM_PORT = row.getCell(5).toString();
			String SERVICE_URL = row.getCell(6).toString();
			String Flag = row.getCell(7).toString();

			String[] deviceValues = { Mobile_OS, MOBILE_NAME_ID, MOBILE_VERSION, UDID, SYSTEM_PORT, SERVICE_URL,
					Flag };
			if (!celldata.equalsIgnoreCase("MOBILE_ID")) {
				mobileInvMapDetails.put(MobileID, deviceValues);
			}

		}

		for (Map.Entry<String, String[]> entry : mobileInvMapDetails.entrySet()) {
			String key = entry.getKey();
			String[] value = entry.getValue();

			for (String string : value) {

			}
		}

		return mobileInvMapDetails;
	}

	/**
	 * Keys by column 4, read through cellFormattoString, so a numeric identifier 5 becomes "5.0";
	 * a row sharing an identifier replaces the earlier one.
	 */
	public static LinkedHashMap<String, String[]> getObjectRepoDetails(String objectRepoSheetName) {

		Sheet sheetObj = obWbook.getSheet(objectRepoSheetName);
		for (Iterator<Row> rowIterator = sheetObj.iterator(); rowIterator.hasNext();) {
			Row row = rowIterator.next();
			String celldata = cellFormattoString(row.getCell(0));
			if (celldata == null)
				continue;
			if (celldata.isEmpty())
				break;
			String ScreenName = row.getCell(0).toString();
			String ObjectName = row.getCell(1).toString();
			String AndroidObjectValue = row.getCell(2).toString();
			String IOSObjectValue = row.getCell(3).toString();
			String ObjIdentifier = cellFormattoString(row.getCell(4));

			String[] objectValues = { ScreenName, ObjectName, AndroidObjectValue, IOSObjectValue };

			if (!celldata.equalsIgnoreCase("ScreenName")) {
				objectRepoDetails.put(ObjIdentifier, objectValues);
			}
		}

		return objectRepoDetails;
	}
	
	/**
	 * Same walk as getObjectRepoDetails, but with one locator column and the identifier in column
	 * 3.
	 */
	public static LinkedHashMap<String, String[]> getOLBObjectRepoDetails(String OLB_objectRepoSheetName) {

		Sheet sheetObj = obWbook.getSheet(OLB_objectRepoSheetName);
		for (Iterator<Row> rowIterator = sheetObj.iterator(); rowIterator.hasNext();) {
			Row row = rowIterator.next();
			String celldata = cellFormattoString(row.getCell(0));
			if (celldata == null)
				continue;
			if (celldata.isEmpty())
				break;
			String ScreenName = row.getCell(0).toString();
			String ObjectName = row.getCell(1).toString();
			String OLBObjectValue = row.getCell(2).toString();
			String ObjIdentifier = cellFormattoString(row.getCell(3));

			String[] objectValues = { ScreenName, ObjectName, OLBObjectValue};

			if (!celldata.equalsIgnoreCase("ScreenName")) {
				OLB_objectRepoDetails.put(ObjIdentifier, objectValues);
			}
		}

		return OLB_objectRepoDetails;
	}

	/**
	 * Converts a cell by type: numbers via Double.toString, date-formatted numbers via
	 * Date.toString, and formulas by their cached result, numeric or string only.
	 */
	public static String cellFormattoString(Cell cell) {
		String cellValue = null;
		if (cell != null) {
			switch (cell.getCellType()) {
			case Cell.CELL_TYPE_NUMERIC:
				if (DateUtil.isCellDateFormatted(cell)) {
					cellValue = cell.getDateCellValue().toString();
				} else {
					// For example 3 becomes "3.0", and 10000000 becomes "1.0E7".
					cellValue = Double.toString(cell.getNumericCellValue());
				}
				break;
			case Cell.CELL_TYPE_STRING:
				cellValue = cell.getStringCellValue();
				break;
			case Cell.CELL_TYPE_BOOLEAN:
				cellValue = Boolean.toString(cell.getBooleanCellValue());
				break;
			case Cell.CELL_TYPE_FORMULA:
				switch (cell.getCachedFormulaResultType()) {
				case Cell.CELL_TYPE_NUMERIC:
					// Cached numeric formula results skip the date check, so a formula that yields
					// a date comes back as its serial number.
					cellValue = Double.toString(cell.getNumericCellValue());
					break;
				case Cell.CELL_TYPE_STRING:
					cellValue = cell.getRichStringCellValue().toString();
					break;
				}
				break;
			// A blank cell yields an empty string, which the row readers treat as the end of their
			// table.
			case Cell.CELL_TYPE_BLANK:
				cellValue = "";
			default:

			}
		}
		return cellValue;
	}

	/**
	 * Builds steps from the RecoverySuite sheet for each recovery case ID and every executable
	 * data row into recovery_testIdBlockMap, in the same way as getTestSteps but without
	 * BLOCKEXECUTION expansion.
	 */
	public static void getRecoverySteps() {
		String keyTCID = "";
		String keyTCname = "";
		int testStepcounter = 1;
		String suite = "RecoverySuite";

		Sheet sheetObj = obWbook.getSheet(suite);
		getTestData(suite);
		int multiDTcnt = 1;
		for (String tcid : recovery_executor_TCID) {

			// The number of data iterations for this case, taken from the map getTestData just
			// rebuilt; zero skips the case.
			multiDTcnt = getTestDataCnt(tcid);
			for (int tcounter = 1; tcounter <= multiDTcnt; tcounter++) {
				// Rows 0 and 1 are never read. Untouched rows and rows without a step ID in
				// column 2 are skipped.
				for (int i = 2; i <= sheetObj.getLastRowNum(); i++) {
					Row row = sheetObj.getRow(i);
					String celldata = row == null ? null : cellFormattoString(row.getCell(2));
					if (celldata == null)
						continue;
					if (celldata.equalsIgnoreCase("TS_ID"))
						continue;

					String testCaseID = "";
					String testcasename = "";
					String testStepID = "";
					String testSteps = "";
					String keyword = "";
					String objectValue = "";
					String testdata = "";

					if (row.getCell(0) != null) {
						testCaseID = row.getCell(0).toString();
					}
					if (row.getCell(1) != null) {
						testcasename = row.getCell(1).toString();
					}

					if (row.getCell(2) != null) {
						testStepID = row.getCell(2).toString();
					}

					if (row.getCell(3) != null) {
						testSteps = row.getCell(3).toString();
					}
					if (row.getCell(4) != null) {
						keyword = row.getCell(4).toString();
					}

					if (row.getCell(5) != null) {
						objectValue = row.getCell(5).toString();
					}

					if (row.getCell(6) != null) {
						testdata = row.getCell(6).toString();
					}
					// Rows with an empty ID or name cell inherit the last ones seen above, so a
					// case's steps run from its ID row down to the next ID row.
					if (testCaseID != "") {
						keyTCID = testCaseID;
					}

					if (testcasename != "") {
						keyTCname = testcasename;
					}
					if (tcid.equalsIgnoreCase(keyTCID)) {

						if (testdata != "") {

							// Example: data cell "UserName" with data
							// "TC_ID=TC01::1,Execute=Yes,UserName=bob" resolves to "bob". The
							// exact key check stops "User" from matching "UserName=bob", and only
							// the text between the first and second "=" is taken.
							String tTestData = updatedtestDataForSuite.get("TC_ID=" + tcid + "::" + tcounter);
							String[] tDataArray = tTestData.split(",");

							for (String tData : tDataArray) {
								if (tData.contains(testdata)) {
									String[] tKey = tData.split("=");
									if (testdata.equalsIgnoreCase(tKey[0])) {

										testdata = tKey[1];

									}

								}
							}
						}

						String[] testStep = { suite, keyTCID, testCaseID, keyTCname, testcasename, testStepID,
								testSteps, keyword, objectValue, testdata };
						// The shared counter keeps keys unique when the same step is emitted again
						// for later data iterations.
						recovery_testIdBlockMap.put(keyTCID + "_" + testStepID + "_" + testStepcounter, testStep);
						testStepcounter++;
					}
				}
			}
		}

	}
	

	/**
	 * For each suite sheet, rebuilds test data, then for every executor case ID and data iteration
	 * scans rows from index 2 and records that case's steps. Suites come in HashSet iteration
	 * order.
	 */
	public static void getTestSteps(HashSet<String> TestSuites) {
		// Runs before the scan so RepetativeManageExcel's executor data is in place before any
		// BLOCKEXECUTION step.
		RepetativeManageExcel.getRepetativeTestExecutor(obWbook);// Add block test

		String keyTCID = "";
		String keyTCname = "";
		int testStepcounter = 1;

		for (String suite : TestSuites) {

			Sheet sheetObj = obWbook.getSheet(suite);
			getTestData(suite);

			int multiDTcnt = 1;

			for (String tcid : executor_TCID) {

				multiDTcnt = getTestDataCnt(tcid);
				for (int tcounter = 1; tcounter <= multiDTcnt; tcounter++) {
					for (int i = 2; i <= sheetObj.getLastRowNum(); i++) {
						Row row = sheetObj.getRow(i);
						String celldata = row == null ? null : cellFormattoString(row.getCell(2));
						if (celldata == null)
							continue;
						if (celldata.equalsIgnoreCase("TS_ID"))
							continue;

						String testCaseID = "";
						String testcasename = "";
						String testStepID = "";
						String testSteps = "";
						String keyword = "";
						String objectValue = "";
						String testdata = "";

						if (row.getCell(0) != null) {
							testCaseID = row.getCell(0).toString();
						}
						if (row.getCell(1) != null) {
							testcasename = row.getCell(1).toString();
						}

						if (row.getCell(2) != null) {
							testStepID = row.getCell(2).toString();
						}

						if (row.getCell(3) != null) {
							testSteps = row.getCell(3).toString();
						}
						if (row.getCell(4) != null) {
							keyword = row.getCell(4).toString();
						}

						if (row.getCell(5) != null) {
							objectValue = row.getCell(5).toString();
						}

						if (row.getCell(6) != null) {
							testdata = row.getCell(6).toString();
						}
						if (testCaseID != "") {
							keyTCID = testCaseID;
						}

						if (testcasename != "") {
							keyTCname = testcasename;
						}
						if (tcid.equalsIgnoreCase(keyTCID)) {

							if (testdata != "") {// Test Data Begins
								String tTestData = updatedtestDataForSuite.get("TC_ID=" + tcid + "::" + tcounter);
								String[] tDataArray = tTestData.split(",");

								for (String tData : tDataArray) {
									if (tData.contains(testdata)) {
										String[] tKey = tData.split("=");
										if (testdata.equalsIgnoreCase(tKey[0])) {

											testdata = tKey[1];

										}

									}
								}
							} // Test data Ends

							// A BLOCKEXECUTION step is replaced by the block steps that
							// RepetativegetTestSteps builds for its resolved data value. Each
							// block step is copied with this case's ID and name in positions 1 and
							// 3, and its own case ID moves to position 2.
							if (keyword.equalsIgnoreCase("BLOCKEXECUTION")) {

								RepetativeManageExcel.RepetativegetTestSteps(RepetativeManageExcel.Repetativeexecutor_TestSuite, obWbook,
										testdata);// Add block test
								String R_testSuiteName = null;
								String R_testCaseID = null;
								String R_testcasename = null;
								String R_testStepID = null;
								String R_testStep = null;
								String R_keyword = null;
								String R_objectValue = null;
								String R_testdata = null;

								for (Iterator<Map.Entry<String, String[]>> testStepsIterator = RepetativeManageExcel.RepetativetestIdBlockMap
										.entrySet().iterator(); testStepsIterator.hasNext();) {
									Map.Entry<String, String[]> entry = testStepsIterator.next();
									String[] tSteps = entry.getValue();

									R_testSuiteName = tSteps[0];
									R_testCaseID = tSteps[1];
									R_testcasename = tSteps[3];
									R_testStepID = tSteps[5];
									R_testStep = tSteps[6];
									R_keyword = tSteps[7];
									R_objectValue = tSteps[8];
									R_testdata = tSteps[9];

									String[] R_testStepArray = { R_testSuiteName, keyTCID, R_testCaseID, keyTCname,
											R_testcasename, R_testStepID, R_testStep, R_keyword, R_objectValue,
											R_testdata };

									// The counter continues across block steps, so inserted keys
									// follow the calling case's order.
									testIdBlockMap.put(keyTCID + "_" + R_testStepID + "_" + testStepcounter,
											R_testStepArray);
									testStepcounter++;
								}
								// Cleared after copying so the next block starts from an empty
								// map.
								RepetativeManageExcel.RepetativetestIdBlockMap.clear();
							}

							else {
								String[] testStep = { suite, keyTCID, testCaseID, keyTCname, testcasename, testStepID,
										testSteps, keyword, objectValue, testdata };
								testIdBlockMap.put(keyTCID + "_" + testStepID + "_" + testStepcounter, testStep);
								testStepcounter++;
							}

						}
					}
				}

			}

		}

	}

	/**
	 * A row whose column 0 holds the suite name is the header: its cells become column names by
	 * index. Following rows with blank column 0 are that suite's data rows, until another name
	 * appears in column 0.
	 */
	public static void getTestData(String suite) {

		Sheet sheetObj = obWbook.getSheet("TestData");
		int foundRowforSuiteName = 0;
		String keyTestSuiteName = "";

		LinkedHashMap<String, String> testDataColumnNames = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> testDataForSuite = new LinkedHashMap<String, String>();
		String celldataSuiteName = "";
		int cellIndexCnt = 0;
		int counter = 1;
		String sTestData = "";
		int counterTestMultiData = 0;
		String oldTCID = "";

		// A fresh map on each call, so a caller must use the data before reading the next suite;
		// getTestSteps does so suite by suite.
		updatedtestDataForSuite = new LinkedHashMap<>();

		for (int i = 0; i <= sheetObj.getLastRowNum(); i++) {
			Row row = sheetObj.getRow(i);
			if (row == null)
				continue;
			sTestData = "";
			testDataForSuite.clear();
			if (row.getCell(0) == null) {
				celldataSuiteName = "";
			} else {
				celldataSuiteName = cellFormattoString(row.getCell(0));
			}

			// The suite name carries down to the data rows below it, whose column 0 is blank.
			if (celldataSuiteName != "") {
				keyTestSuiteName = celldataSuiteName;
			}

			if (keyTestSuiteName.equalsIgnoreCase(suite)) {
				foundRowforSuiteName = row.getRowNum();

				// getLastCellNum is one past the last cell index, or -1 for a row without cells,
				// which gives -2 and skips the loop.
				cellIndexCnt = row.getLastCellNum() - 1;

				for (int cellCol = 0; cellCol <= cellIndexCnt; cellCol++) {

					String colName = "";
					if (celldataSuiteName != "") {
						colName = cellFormattoString(row.getCell(cellCol));
						if (colName != null && !colName.isEmpty()) {
							testDataColumnNames.put(suite + "_" + cellCol, colName);
						}

					} else {
						colName = cellFormattoString(row.getCell(cellCol));
						if (colName != "TC_ID") {
							if (colName == null)
								colName = "";
							if (!colName.isEmpty()) {

								testDataForSuite.put(suite + "_" + cellCol,
										testDataColumnNames.get(suite + "_" + cellCol) + "=" + colName);

							}

						}
					}

				}

				// Joins the row's non-blank pairs in column order, for example
				// "TC_ID=TC01,Execute=Yes,User=bob".
				Set set = testDataForSuite.entrySet();// Get a set of the entries
				Iterator iterator = set.iterator();
				String tcID = "";

				while (iterator.hasNext()) {
					Map.Entry item = (Map.Entry) iterator.next();

					if (sTestData == "") {
						sTestData = (String) item.getValue();
					} else {
						sTestData = sTestData + "," + item.getValue();
					}
				} // build test Data

				// The first pair must carry the case ID and the second the Yes flag; only rows
				// flagged Yes are stored.
				if (sTestData != "") {
					String[] keyValueData = sTestData.split(",");

					String[] tcIDData = keyValueData[0].split("=");
					tcID = tcIDData[1];

					String[] tcExecuteArray = keyValueData[1].split("=");
					String tcExecuteFlag = tcExecuteArray[1];

					if (tcExecuteFlag.equalsIgnoreCase("Yes")) {

						// Example: rows TC01 Yes, TC01 No, TC01 Yes give ::1 and ::2, because
						// oldTCID only changes on Yes rows.
						if (oldTCID.equalsIgnoreCase(tcID)) {
							counterTestMultiData++;
						} else {
							counterTestMultiData = 1;
						}
						// Rewrites the first pair to the numbered key, so the value starts with
						// the same text as its map key.
						sTestData = sTestData.replace(keyValueData[0],
								keyValueData[0] + "::" + counterTestMultiData);
						updatedtestDataForSuite.put(keyValueData[0] + "::" + counterTestMultiData, sTestData);

						oldTCID = tcID;

					}

				} // Test data is not null

			} // Test Data for Suite End

		} // All row Ends

	}

	/**
	 * Returns the length of the last run of consecutive keys of TCID. With TC01::1, TC01::2 and
	 * TC02::1, TC01 gives 2.
	 */
	public static int getTestDataCnt(String TCID) {

		int counter = 0;
		int testDCnt = 0;

		for (String key : updatedtestDataForSuite.keySet()) {
			// The whole ID is matched, so TC1 does not count keys of TC10.
			if (key.startsWith("TC_ID=" + TCID + "::")) {
				counter++;
				testDCnt = counter;
			} else {
				counter = 0;
			}
		}

		// Zero when no key matches, so getTestSteps and getRecoverySteps emit no steps for that
		// case.
		return testDCnt;
	}

}
