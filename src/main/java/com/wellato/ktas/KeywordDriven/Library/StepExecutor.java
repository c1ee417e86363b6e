/*
 * Runs the keyword rows of one test case and records each step's outcome. executeSteps scans
 * ManageExcel.testIdBlockMap and takes every row whose index 3 equals the test case name, ignoring
 * case. It runs each row through KeywordExector, then writes a pass, info or screenshot entry to
 * the Extent report, and a device-report entry when KeywordDriverScript.ispCloudy() holds. A
 * CustomException on a soft keyword becomes a warning and the scan continues. On any other keyword
 * it records a failure, runs recovery rows through recovery_executeSteps, then fails the test.
 * recovery_executeSteps repeats the same handling over recovery_testIdBlockMap, and a hard failure
 * there also sets KeywordDriverScript.isSkip. Both methods synchronize on the instance.
 */
package com.wellato.ktas.KeywordDriven.Library;

import com.wellato.ktas.KeywordDriven.Util.CustomException;
import com.wellato.ktas.KeywordDriven.Util.KeywordActions;
import com.wellato.ktas.KeywordDriven.Util.KeywordExector;
import com.wellato.ktas.KeywordDriven.Util.Log;
import com.wellato.ktas.KeywordDriven.Util.ManageExcel;
import com.wellato.ktas.KeywordDriven.Util.ReadProjectScripts;
import com.wellato.ktas.pcloudyKeywordDriven.Controller;
import com.wellato.ktas.pcloudyKeywordDriven.DeviceContext;
import com.relevantcodes.extentreports.LogStatus;
import com.valdetro.util.reporting.ExecutionResult;

import java.util.Iterator;
import java.util.Map;

import org.testng.Assert;

public class StepExecutor {

	KeywordDriverScript keyworddriver = new KeywordDriverScript();
	/**
	 * Columns are read by fixed index: 1 test-case key, 2 test case ID, 3 the name matched against
	 * testCasename, 4 case name, 5 step ID, 6 step text, 7 keyword, 8 object value, 9 test data.
	 * Each value array therefore needs at least ten entries. Rows run in the map's iteration
	 * order.
	 */
	public synchronized void executeSteps(String testCasename, String myDeviceContext, String browserName,
			String MOBILE_OS, String MOBILE_NAME, String MOBILE_VERSION,String UDID,
			String DRIVER_PATH, String BROWSER_PATH, String WEB_APP_URL) throws CustomException,Exception {

		// A fresh iterator per call, so every call scans the whole map. Rows of other test cases
		// are passed over by the name check below.
		Iterator<Map.Entry<String, String[]>> itr = ManageExcel.testIdBlockMap.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, String[]> entry = itr.next();
			String key = entry.getKey();
			String values[] = entry.getValue();
			String stepSuitName = values[3];
			// getting multiple values from HashMap for the key
			if (stepSuitName.equalsIgnoreCase(testCasename)) {

				String keyTCID = values[1];
				String testCaseID = values[2];
				String keyTCname = values[3];
				String testcasename = values[4];
				String testStepID = values[5];
				String testSteps = values[6];
				String keyword = values[7];
				String objectValue = values[8];
				String testdata = values[9];

				Log.info("");
				Log.info("Test Steps ::" + keyTCID + "," + testStepID + "," + testSteps + "," + keyword + ","+ objectValue + "," + testdata);
				Log.info("");

				try {
					// Executing Keyword
					KeywordExector keywordExec = new KeywordExector();
					// A new KeywordExector is made for each row. Only CustomException is caught
					// below, so any other exception from the keyword or from reporting leaves
					// executeSteps at once.
					keywordExec.executeKeyword(keyTCID, testCaseID, testcasename, testStepID, testSteps, keyword,
							objectValue, testdata,myDeviceContext,browserName,MOBILE_OS,MOBILE_NAME,MOBILE_VERSION,UDID,DRIVER_PATH,BROWSER_PATH,WEB_APP_URL);

					// These five keywords get no pass line. The first four write info lines below
					// instead, and COMPARE gets neither. APPSELFIE gets both a pass line and a
					// screenshot.
					if (!keyword.equalsIgnoreCase("STARTTIMER") && !keyword.equalsIgnoreCase("ENDTIMER")
							&& !keyword.equalsIgnoreCase("CUSTOMPRINT") && !keyword.equalsIgnoreCase("RUNTIMEVALUEPRINT")
							&& !keyword.equalsIgnoreCase("COMPARE")) 
					{
						// Creating Step-Success Log for Extent Report
						new KeywordDriverScript().addStepPass(testStepID, testSteps, keyword);
					} 

					if (keyword.equalsIgnoreCase("STARTTIMER")) {
						new KeywordDriverScript().addStepInfo(testStepID, testSteps + " :: " + KeywordActions.StratTimer);
					}
					if (keyword.equalsIgnoreCase("ENDTIMER")) {
						new KeywordDriverScript().addStepInfo(testStepID, testSteps + " :: " + KeywordActions.StopTimer);
						 new KeywordDriverScript().addStepInfo(testStepID, KeywordActions.ProcessedResponseTime);
					}

					if (keyword.equalsIgnoreCase("CUSTOMPRINT")) {
						// Only the text between the first and second "::" is kept; for
						// "Print::Total {amt} due", testdata becomes "Total {amt} due". Data
						// without "::" has a single split element, so index 1 throws
						// ArrayIndexOutOfBoundsException, which is not caught here.
						String[] splitMessage = testdata.split("::");
						testdata = splitMessage[1];

						if (testdata.contains("{")) {

							// Only the first braces are replaced. For "Total {amt} due", amt is
							// looked up and the line becomes "Total " + value + " due"; any later
							// placeholder stays as written. A "{" with no "}" makes indexOf return
							// -1 and substring throw.
							String requiredString = testdata.substring(testdata.indexOf("{") + 1, testdata.indexOf("}"));

							String runtimeValue = KeywordActions.returnDynamicStringValue(requiredString);

							testdata = testdata.substring(0, testdata.indexOf("{")) + runtimeValue
									+ testdata.substring(testdata.indexOf("}") + 1, testdata.length());
						}
						new KeywordDriverScript().addStepInfo(testStepID, testdata);

					}

					if (keyword.equalsIgnoreCase("RUNTIMEVALUEPRINT")) {
						String[] splitMessage = testdata.split("::");
						testdata = splitMessage[1];
						// Here the whole text after "::" is the runtime key, and the value found
						// for it is shown in green.
						String runtimeValue = KeywordActions.returnDynamicStringValue(testdata);
						new KeywordDriverScript().addStepInfo(testStepID,KeywordActions.addColortoString(runtimeValue, "Green"));

					}

					if (keyword.equalsIgnoreCase("APPSELFIE")) {
						String screenShotPath = new KeywordDriverScript().capture(testSteps);
						KeywordDriverScript.test.get().log(LogStatus.INFO, "Snapshot below: "
								+ KeywordDriverScript.test.get().addScreenCapture(screenShotPath));
					}
					// The device report gets Pass only after the keyword and every report entry
					// above ran without throwing.
					if(KeywordDriverScript.ispCloudy()){
						DeviceContext myContext = Controller.allDeviceContexts.get(myDeviceContext);
						myContext.report.addStep(testStepID, testSteps, keyword, ExecutionResult.Pass);
					}

				} // end of try

				catch (CustomException exception) {
					Log.info("****Exception in Test Steps for the TestCase *****::"+testCasename);
					// Recorded before the soft or hard branch, so pCloudy sees every failing step.
					if (KeywordDriverScript.ispCloudy()) {
						DeviceContext myContext = Controller.allDeviceContexts.get(myDeviceContext);
						myContext.report.addStep(testStepID, testSteps, keyword, ExecutionResult.Fail);
					}
					StringBuilder sb = new StringBuilder();
					String color = "color:Tomato;";
					// Wraps the exception text in a bold, tomato-coloured HTML fragment for the
					// report entry.
					sb.append("<!DOCTYPE html><html><body>" + "<b style=" + color + ">" + exception.toString() + "</b>" );

					Log.info("*******Exception in Step " + testSteps + " with step ID " + testStepID + "********");

					// A failing soft keyword only adds a warning. The catch then ends and the loop
					// moves on to the next row.
					if (keyword.equalsIgnoreCase("SOFTVERIFYWIDGET") || keyword.equalsIgnoreCase("SOFTCLICKWIDGET")) {
						new KeywordDriverScript().addStepWarning(testStepID, testSteps, sb.toString());
					} 
					else {
						// A missing Channel key makes get return null, so this line throws
						// NullPointerException. For NativeApp, callErrorMessageHandle runs before
						// recovery.
						if(ReadProjectScripts.projectConfigMap.get("Channel").equalsIgnoreCase("NativeApp"))
						{
							Log.info("** Inside Window to handle OK Button");
							new KeywordActions().callErrorMessageHandle();
						}

						// After this loop, testcasename holds index 3 of the last entry in
						// recovery_testIdBlockMap's iteration order, and that name selects which
						// recovery rows run. With an empty recovery map, it keeps this row's case
						// name from index 4.
						Iterator<Map.Entry<String, String[]>> l_itr = ManageExcel.recovery_testIdBlockMap.entrySet().iterator();
						while (l_itr.hasNext()) {
							Map.Entry<String, String[]> l_entry = l_itr.next();
							String l_key = l_entry.getKey();
							String l_values[] = l_entry.getValue();
							testcasename = l_values[3];
						}

						// The failure is written before recovery starts, so it appears in the
						// report even when recovery itself fails.
						new KeywordDriverScript().addStepFail(testStepID, testSteps, sb.toString());
						// Exceptions from recovery are logged with their cause. Its Assert.fail
						// is an AssertionError, though, which passes through this catch and
						// skips the fail below.
						try{
							 recovery_executeSteps(testcasename, myDeviceContext, browserName,
										MOBILE_OS, MOBILE_NAME, MOBILE_VERSION, UDID,
											DRIVER_PATH, BROWSER_PATH, WEB_APP_URL);
						}catch(Exception e){
							Log.info("Exception in Recovery Scenario :: " + e);
						}
						
						// AssertionError ends the loop, so later rows do not run.
						Assert.fail(exception.toString());
					} 

				} // end of catch
			}
		}

	}
	/**
	 * Matches recovery rows on index 3 against testCasename, which executeSteps took from the
	 * recovery map itself. The column layout is the same as in executeSteps.
	 */
	public synchronized void recovery_executeSteps(String testCasename, String myDeviceContext, String browserName,
			String MOBILE_OS, String MOBILE_NAME, String MOBILE_VERSION,String UDID,
			String DRIVER_PATH, String BROWSER_PATH, String WEB_APP_URL) throws CustomException,Exception {

		Iterator<Map.Entry<String, String[]>> itr = ManageExcel.recovery_testIdBlockMap.entrySet().iterator();
		while (itr.hasNext()) {
			// Logged for every entry scanned, whether or not its name matches.
			Log.info("****Now execute Recovery Test Steps for the TestCase *****::"+testCasename);
			Map.Entry<String, String[]> entry = itr.next();
			String key = entry.getKey();
			String values[] = entry.getValue();
			String stepSuitName = values[3];
			// getting multiple values from HashMap for the key
			if (stepSuitName.equalsIgnoreCase(testCasename)) {

				String keyTCID = values[1];
				String testCaseID = values[2];
				String keyTCname = values[3];
				String testcasename = values[4];
				String testStepID = values[5];
				String testSteps = values[6];
				String keyword = values[7];
				String objectValue = values[8];
				String testdata = values[9];

				Log.info("");
				Log.info("Test Steps ::" + keyTCID + "," + testStepID + "," + testSteps + "," + keyword + ","+ objectValue + "," + testdata);
				Log.info("");

				try {
					// Executing Keyword
					KeywordExector keywordExec = new KeywordExector();
					keywordExec.executeKeyword(keyTCID, testCaseID, testcasename, testStepID, testSteps, keyword,
							objectValue, testdata,myDeviceContext,browserName,MOBILE_OS,MOBILE_NAME,MOBILE_VERSION,UDID,DRIVER_PATH,BROWSER_PATH,WEB_APP_URL);

					// Same reporting rules as in executeSteps: no pass line for these five
					// keywords.
					if (!keyword.equalsIgnoreCase("STARTTIMER") && !keyword.equalsIgnoreCase("ENDTIMER")
							&& !keyword.equalsIgnoreCase("CUSTOMPRINT") && !keyword.equalsIgnoreCase("RUNTIMEVALUEPRINT")
							&& !keyword.equalsIgnoreCase("COMPARE")) 
					{
						// Creating Step-Success Log for Extent Report
						new KeywordDriverScript().addStepPass(testStepID, testSteps, keyword);
					} 

					if (keyword.equalsIgnoreCase("STARTTIMER")) {
						new KeywordDriverScript().addStepInfo(testStepID, testSteps + " :: " + KeywordActions.StratTimer);
					}
					if (keyword.equalsIgnoreCase("ENDTIMER")) {
						new KeywordDriverScript().addStepInfo(testStepID, testSteps + " :: " + KeywordActions.StopTimer);
						 new KeywordDriverScript().addStepInfo(testStepID, KeywordActions.ProcessedResponseTime);
					}

					if (keyword.equalsIgnoreCase("CUSTOMPRINT")) {
						String[] splitMessage = testdata.split("::");
						// Same "::" split as in executeSteps, with the same exception when no "::"
						// is present.
						testdata = splitMessage[1];

						if (testdata.contains("{")) {

							String requiredString = testdata.substring(testdata.indexOf("{") + 1, testdata.indexOf("}"));

							String runtimeValue = KeywordActions.returnDynamicStringValue(requiredString);

							testdata = testdata.substring(0, testdata.indexOf("{")) + runtimeValue
									+ testdata.substring(testdata.indexOf("}") + 1, testdata.length());
						}
						new KeywordDriverScript().addStepInfo(testStepID, testdata);

					}

					if (keyword.equalsIgnoreCase("RUNTIMEVALUEPRINT")) {
						String[] splitMessage = testdata.split("::");
						testdata = splitMessage[1];
						String runtimeValue = KeywordActions.returnDynamicStringValue(testdata);
						new KeywordDriverScript().addStepInfo(testStepID,KeywordActions.addColortoString(runtimeValue, "Green"));

					}

					if (keyword.equalsIgnoreCase("APPSELFIE")) {
						String screenShotPath = new KeywordDriverScript().capture(testSteps);
						KeywordDriverScript.test.get().log(LogStatus.INFO, "Snapshot below: "
								+ KeywordDriverScript.test.get().addScreenCapture(screenShotPath));
					}
					// A device-report Pass for a recovery row is recorded under the same step ID
					// scheme as normal steps.
					if(KeywordDriverScript.ispCloudy()){
						DeviceContext myContext = Controller.allDeviceContexts.get(myDeviceContext);
						myContext.report.addStep(testStepID, testSteps, keyword, ExecutionResult.Pass);
					}

				} // end of try

				catch (CustomException exception) {
					Log.info("****Exception in Recovery Test Steps for the TestCase *****::"+testCasename);
					if(KeywordDriverScript.ispCloudy()){
						DeviceContext myContext = Controller.allDeviceContexts.get(myDeviceContext);
						myContext.report.addStep(testStepID, testSteps, keyword, ExecutionResult.Fail);
					}
					StringBuilder sb = new StringBuilder();
					String color = "color:Tomato;";
					sb.append("<!DOCTYPE html><html><body>" + "<b style=" + color + ">" + exception.toString() + "</b>" );

					Log.info("*******Exception in Recovery Step " +testSteps + " with step ID " + testStepID + "********");

					// A soft keyword that fails during recovery only warns, and recovery goes on
					// with the next row.
					if (keyword.equalsIgnoreCase("SOFTVERIFYWIDGET") || keyword.equalsIgnoreCase("SOFTCLICKWIDGET")) {
						new KeywordDriverScript().addStepWarning(testStepID, testSteps, sb.toString());
					} 
					else 
					{
						new KeywordDriverScript().addStepFail(testStepID, testSteps, sb.toString());
						Log.info("THERE IS FAILURE IN RECOVERY STEPS, CAN'T PROCEED FURTHER....");
						// Set before Assert.fail because that call throws at once. Its
						// AssertionError ends recovery and is not caught by the catch (Exception)
						// around the call in executeSteps.
						KeywordDriverScript.isSkip=true;
						Assert.fail(exception.toString());
				} 

				}
			}
		}

	}
}
