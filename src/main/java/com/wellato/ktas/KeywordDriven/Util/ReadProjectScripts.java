package com.wellato.ktas.KeywordDriven.Util;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.json.simple.parser.ParseException;

public class ReadProjectScripts {
	public static LinkedHashMap<String, String> projectConfigMap;
	public static LinkedHashMap<String, String[]> executorMap;
	public static LinkedHashMap<String, String[]> mobileDetails;
	public static LinkedHashMap<String, String[]> sauceMobileDetails;
	/**
	 * Resolved against the working directory when the object is created. getCanonicalPath can
	 * throw IOException, which is why both constructors declare exceptions.
	 */
	String pathToScan = new File("./testScripts").getCanonicalPath();
	File folderToScan = new File(pathToScan);
	public static String target_file;

	/**
	 * This method returns the name of the XL File by searching the
	 * testScripts directory
	 * 
	 * @param ExcelFileName
	 * @return
	 */
	public String readExcelFile(String ExcelFileName) {
		boolean flag = false;
		Log.info("Path to scan ::" + pathToScan);
		Log.info("Excel File Name :: " + ExcelFileName);
		// listFiles returns null when ./testScripts is missing or is not a directory, which is
		// taken as an empty folder.
		File[] listOfFiles = folderToScan.listFiles();
		if (listOfFiles == null)
			listOfFiles = new File[0];
		Log.info("List of Files were " + listOfFiles.length);
		for (int i = 0; i < listOfFiles.length; i++) {
			if (listOfFiles[i].isFile()) {
				// Overwritten for every file scanned, so until a match is found this holds the
				// last name seen.
				target_file = listOfFiles[i].getName();
				Log.info("Target file ::" + target_file);
				// The name must match in full, including the extension, ignoring case. The ".xlsx"
				// check itself is case-sensitive: asking for "Login.xlsx" finds "login.xlsx" but
				// not "Login.XLSX".
				if (target_file.endsWith(".xlsx")
						&& target_file.equalsIgnoreCase(ExcelFileName)) {
					Log.info("*****Found File::****** " + target_file);
					flag = true;
					break;
				}
			}
		}
		if (!flag) {
			Log.info("XL File Not Found in current Directory...");
			// Ends the JVM with status 1. Callers never get a return value or an exception.
			System.exit(1);
		}

		return target_file;
	}

	public ReadProjectScripts() throws Exception {
	}

	public ReadProjectScripts(String ExcelFileName)
			throws InvalidFormatException, IOException {
		// Sets the static target_file, so later readers see the last file opened.
		target_file = readExcelFile(ExcelFileName);
		new ManageExcel(target_file);
	}

	/**
	 * This method is used to get the Project config details of the project
	 * 
	 * @throws InvalidFormatException
	 * @throws IOException
	 */
	public static void getProjectConfigDetails() throws InvalidFormatException,
			IOException {
		Log.info("*****Getting project Config Details*****");
		// Replaces the whole map. It must run before any LAUNCHAPP keyword, which reads
		// TargetdeviceFarm from it.
		projectConfigMap = ManagePropFile
				.getProjectConfig("ProjectConfig.properties");
	}

	/**
	 * This method is used to get test steps along with the keywords and input
	 * data
	 * 
	 * @throws InvalidFormatException
	 * @throws IOException
	 */
	public static void getStepDetails() throws InvalidFormatException,
			IOException {
		String testSuiteName;
		String testCaseID;
		String testcasename;
		String testStepID;
		String testStep;
		String keyword;
		String objectValue;
		String extraStepValue;

		// Get the All the Tests to be execute from specifed test suite
		executorMap = ManageExcel.getTestExecutor("Executor");
		// Get all the test Steps from the respective test cases
		ManageExcel.getTestSteps(ManageExcel.executor_TestSuite);

		// Iterate all the Map
		java.util.Iterator<Map.Entry<String, String[]>> entries = ManageExcel.testIdBlockMap
				.entrySet().iterator();
		while (entries.hasNext()) {

			java.util.Map.Entry<String, String[]> entry = entries.next();

			// Each step row must have at least ten cells, or the reads below throw
			// ArrayIndexOutOfBoundsException. Cells 2 and 4 are not read.
			String[] tSteps = entry.getValue();

			testSuiteName = tSteps[0];
			testCaseID = tSteps[1];
			testcasename = tSteps[3];
			testStepID = tSteps[5];
			testStep = tSteps[6];
			keyword = tSteps[7];
			objectValue = tSteps[8];
			extraStepValue = tSteps[9];

		}

		// Recovery steps are loaded on every call, after the main steps.
		getRecoveryStepDetails();

	}

	public static void getRecoveryStepDetails() throws InvalidFormatException,
			IOException {
		String testSuiteName;
		String testCaseID;
		String testcasename;
		String testStepID;
		String testStep;
		String keyword;
		String objectValue;
		String extraStepValue;

		// Get all the recovery test Steps
		ManageExcel.getRecoverySteps();

		// Iterate all the Map
		java.util.Iterator<Map.Entry<String, String[]>> entries = ManageExcel.recovery_testIdBlockMap
				.entrySet().iterator();
		while (entries.hasNext()) {

			java.util.Map.Entry<String, String[]> entry = entries.next();

			String[] tSteps = entry.getValue();

			testSuiteName = tSteps[0];
			testCaseID = tSteps[1];
			testcasename = tSteps[3];
			testStepID = tSteps[5];
			testStep = tSteps[6];
			keyword = tSteps[7];
			objectValue = tSteps[8];
			extraStepValue = tSteps[9];

		}

	}

	public static void getMobileExeDetails() throws InvalidFormatException, IOException, ParseException {
			mobileDetails = ManageExcel.getMobileInvDetails();
	}
	
	public static void getSauceMobileExeDetails() throws InvalidFormatException, IOException{
		// Same loader as getMobileExeDetails, pointed at the SauceMobileInventory sheet.
		sauceMobileDetails = ManageExcel.getMobileInvDetails("SauceMobileInventory");
	}
	
	/**
	 * Used for @DataProvider
	 * @return
	 * @throws Exception
	 */
	
	public static Object[][] getDataProviderObject() throws Exception{
		int counter=0;
		// One row per test case with a single column, e.g. names A and B give {{"A"},{"B"}}. An
		// empty name list gives a zero-row array.
		Object[][] dataProvider = new Object[ManageExcel.executor_TCName.size()][1];
		for(String testcaseName : ManageExcel.executor_TCName){
			dataProvider[counter][0] = testcaseName;
			counter++;
		}
		return dataProvider;
	}
	
	public static void getObjectRepoDetails() throws InvalidFormatException,
	IOException {
		ManageExcel.getObjectRepoDetails("ObjectRepo");
	}
	
	public static void getolbObjectRepoDetails() throws InvalidFormatException,
	IOException {
		ManageExcel.getOLBObjectRepoDetails("OLBRepo");
	}

	public static void getTestDataDetails() throws InvalidFormatException, IOException {
		
		// Test data always comes from the LoginSuite sheet, whatever suite is running.
		ManageExcel.getTestData("LoginSuite");
	}
}
