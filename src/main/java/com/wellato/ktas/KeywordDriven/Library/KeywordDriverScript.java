/*
 * Runs keyword-driven tests under TestNG: a data provider yields one test case name per row, and
 * TestCase hands each name, with the device and browser parameters of the current test block, to
 * StepExecutor. The suite hooks load project configuration, object repositories and step sheets
 * before any test, and archive reports, quit drivers and copy results afterwards. Each test block
 * gets its own Extent report, opened in beforeTest and flushed in afterTest, while each invocation
 * opens an Extent entry that captureResult closes under a pass, fail or skip category. Behaviour
 * branches throughout on the configured device farm and channel, held in static fields shared by
 * all instances.
 */
package com.wellato.ktas.KeywordDriven.Library;

import com.google.api.client.util.Base64;
import com.wellato.ktas.KeywordDriven.OLB.OLBUtils;
import com.wellato.ktas.KeywordDriven.Util.CustomException;
import com.wellato.ktas.KeywordDriven.Util.KeywordActions;
import com.wellato.ktas.KeywordDriven.Util.Log;
import com.wellato.ktas.KeywordDriven.Util.ManageExcel;
import com.wellato.ktas.KeywordDriven.Util.ReadProjectScripts;
import com.wellato.ktas.KeywordDriven.Util.TestCaseListHTML;
import com.wellato.ktas.KeywordDriven.Util.TestResultsUtil;
import com.wellato.ktas.KeywordDriven.Util.ZipUtils;
import com.wellato.ktas.pcloudyKeywordDriven.Controller;
import com.wellato.ktas.pcloudyKeywordDriven.DeviceContext;
import com.relevantcodes.extentreports.ExtentReports;
import com.relevantcodes.extentreports.ExtentTest;
import com.relevantcodes.extentreports.LogStatus;
import com.valdetro.pcloudy.dto.appium.booking.BookingDtoDevice;
import com.valdetro.pcloudy.exception.ConnectError;
import com.valdetro.util.reporting.ExecutionResult;
import com.valdetro.util.reporting.printers.HtmlFilePrinter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.json.simple.parser.ParseException;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.testng.ITestContext;
import org.testng.ITestResult;
import org.testng.SkipException;
import org.testng.TestRunner;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.AfterSuite;
import org.testng.annotations.AfterTest;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.BeforeSuite;
import org.testng.annotations.BeforeTest;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Optional;
import org.testng.annotations.Parameters;
import org.testng.annotations.Test;
import org.testng.internal.BaseTestMethod;
import org.testng.internal.TestResult;

/**
 * TestNG entry point for keyword-driven runs. Each data-provider row becomes one TestCase
 * invocation. The suite, test and method hooks build one Extent report per test block and tally
 * each result into the static counters and map below, under the map's lock.
 */
public class  KeywordDriverScript extends DriverInstance {

	/**
	 * Each thread keeps its own report object; beforeTest sets it and afterTest flushes it, so
	 * both must run on the same thread to see it.
	 */
	public static ThreadLocal<ExtentReports> extent = new ThreadLocal<ExtentReports>();

	/**
	 * test and extentTest hold the same entry, set together in getTestCasetoExtentreports; the
	 * logging methods write to test, while captureResult closes extentTest.
	 */
	public static ThreadLocal<ExtentTest> test = new ThreadLocal<ExtentTest>();
	public static ThreadLocal<ExtentTest> extentTest = new ThreadLocal<ExtentTest>();
	/**
	 * Path of this thread's report file, chosen per device farm in beforeTest.
	 */
	public ThreadLocal<String> ExtentReportlocation = new ThreadLocal<String>();

	public String configfilepath;//path of report config file
	
	Object ExtentTestCaseNames[];
	private String CurrentTestCaseName;
	/**
	 * Set from the first data value in BeforeMethod and returned by getTestName.
	 */
	private ThreadLocal<String> testName = new ThreadLocal<String>();
	public String StratTime;
	public String EndTime;
	public double duration;
		public String myDeviceContext = null;  
		public String browserName = null;
		public String DRIVER_PATH = null;
		public String BROWSER_PATH = null;
		public String WEB_APP_URL = null;
		public String MOBILE_OS = null;
		public String MOBILE_NAME = null;
		public String MOBILE_VERSION = null;
		public String UDID = null;
		
		
		/**
		 * date is fixed when the instance is created, so every report path built by this instance
		 * uses the same day-month-year folder.
		 */
		DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		Date date = new Date();

	    /**
	     * channel and devicefarm are refreshed from configuration by setupInitialConfig,
	     * beforeTest and the is... checks, and read directly by the other hooks.
	     */
	    public static String channel;
		public static String devicefarm;
		/**
		 * Read by TestCase; while true, each invocation is skipped.
		 */
		public static boolean isSkip = false;
	    /**
	     * Set to "./" plus the suite name for AWS OLB runs and trimmed by tearDown before copying.
	     */
	    public static String reportDir = "";
	    /**
	     * Maps each test case name to PASS, FAIL or SKIP in insertion order; its monitor also
	     * guards the counters below.
	     */
	    public static LinkedHashMap<String, String> ExeResults_Map = new LinkedHashMap<String, String>(); 
	    public static AppiumServer appiumInstance = new AppiumServer();
	    /**
	     * _passed, _failed and _skipped are raised in captureResult and written out by
	     * createPropertyfile.
	     */
	    public static int _total =0;
	    public static int _passed =0;
	    public static int _failed =0;
	    public static int _skipped =0;



		/**
		 * Runs once before any test. Under AWS it first fills the project configuration and
		 * launches KeywordTrigger with the configured Excel file.
		 * ReadProjectScripts.projectConfigMap must hold TargetdeviceFarm and Channel by the time
		 * they are read below, or the equalsIgnoreCase calls throw.
		 */
		@BeforeSuite(alwaysRun = true)
		public void setupInitialConfig(ITestContext context) throws InvalidFormatException, IOException, CustomException, ParseException  {

			Log.info("Inside Before Suite Method");

			if (KeywordTrigger.isAWS){
				Log.info("Inside AWS logic");
				ReadProjectScripts.getProjectConfigDetails();
				String excelFileName = ReadProjectScripts.projectConfigMap.get("ExcelFile"); 
					Log.info("Excel File for Execution ::"+excelFileName);
					String[] fileName = new String[] { excelFileName };
					// Exceptions from the trigger are only printed, so loading goes on with
					// whatever configuration is already present.
					try {
						KeywordTrigger.main(fileName);
						} catch (Exception e) {
							e.printStackTrace();
								}
					Log.info("IS AWS Flag ::"+KeywordTrigger.isAWS);
					
				}
			
			devicefarm = ReadProjectScripts.projectConfigMap.get("TargetdeviceFarm");
			channel = ReadProjectScripts.projectConfigMap.get("Channel");
			
					// The OLB channel reads the web object repository and every other channel the
					// mobile one; the farm checks inside only log.
					if(!isOLB()){ 
								if(devicefarm.equalsIgnoreCase("AWS")){			
									
									Log.info("AWS will start its own Appium Server instances");
								}else if(devicefarm.equalsIgnoreCase("Local")){
									System.out.println("Before Appium server start");
								}
								
						  ReadProjectScripts.getObjectRepoDetails();
					}else{
							ReadProjectScripts.getolbObjectRepoDetails();
					}
					
					// Step details and the HTML test case list are set up for both channels, and
					// only Local and pCloudy runs discard earlier reports.
					ReadProjectScripts.getStepDetails();
					TestCaseListHTML.htmlStart();
				if(devicefarm.equalsIgnoreCase("Local") || devicefarm.equalsIgnoreCase("pCloudy")) {
				ZipUtils.disCardOldReport();
				}
		  }
		
		/**
		 * Runs once after all tests, even after failures. Reports are archived for Local and
		 * pCloudy, the shared Excel stream is closed and results are written, then the OLB web
		 * driver or the mobile driver is quit, whichever the channel uses.
		 */
		@AfterSuite(alwaysRun = true)
		public void tearDown() throws Exception {

			Log.info("Archiving Existing Reports...");
			if(devicefarm.equalsIgnoreCase("Local") || devicefarm.equalsIgnoreCase("pCloudy")){
				ZipUtils.ArchiveReports();
			}
			ManageExcel.fis.close();
			TestResultsUtil.updateTestResults();
			Log.info("Closing your Execution session.......");

			if (isOLB()) {

				if(new OLBUtils().getWebDriver() != null) {
					new OLBUtils().getWebDriver().quit();
					Log.info("Closing your OLB Execution session.......");

						}
					} else {

						if (getMobileDriver() != null) {
							getMobileDriver().quit();
												}
										}

				// However the kill step ends, by normal return, Exception or other Throwable, the
				// same AWS plus OLB copy runs once before leaving; an Exception ends the method
				// with return, while a Throwable is rethrown after the copy.
				try {
					killAllDriverProcesses();
				} catch (Exception e) {
					if( devicefarm.equalsIgnoreCase("AWS")  && channel.equalsIgnoreCase("OLB") ){
							Log.info("Inside Copy logic");
							Log.info("Rpt Location ::"+reportDir);
							File source = new File(reportDir);
							// reportDir was set in beforeTest as "./" plus the suite name, so
							// dropping two characters leaves the bare name: "./Smoke" becomes
							// "Smoke" and the folder is copied to target/surefire-reports/Smoke.
							reportDir = reportDir.substring(2);
							Log.info("Rpt Location After Modification::"+reportDir);
							File dest = new File("target/surefire-reports/"+reportDir);
							try {
								FileUtils.copyDirectory(source, dest);
								Log.info("copying done");
								createPropertyfile();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					return;

				} catch (Throwable e) {
					if( devicefarm.equalsIgnoreCase("AWS")  && channel.equalsIgnoreCase("OLB") ){
							Log.info("Inside Copy logic");
							Log.info("Rpt Location ::"+reportDir);
							File source = new File(reportDir);
							reportDir = reportDir.substring(2);
							Log.info("Rpt Location After Modification::"+reportDir);
							File dest = new File("target/surefire-reports/"+reportDir);
							try {
								FileUtils.copyDirectory(source, dest);
								Log.info("copying done");
								createPropertyfile();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					throw e;
				}

					// Normal exit path of the same copy; afterwards createPropertyfile writes the
					// final counters.
					if( devicefarm.equalsIgnoreCase("AWS")  && channel.equalsIgnoreCase("OLB") ){
							Log.info("Inside Copy logic");
							Log.info("Rpt Location ::"+reportDir);
							File source = new File(reportDir);
							reportDir = reportDir.substring(2);
							Log.info("Rpt Location After Modification::"+reportDir);
							File dest = new File("target/surefire-reports/"+reportDir);
							try {
								FileUtils.copyDirectory(source, dest);
								Log.info("copying done");
								createPropertyfile();
							} catch (IOException e) {
								e.printStackTrace();
							}
				   }
				}
		
		/**
		 * Copies a file or directory tree by recursion: a directory is created at the target if
		 * absent and each child is copied into it, while a file is streamed across in 1024 byte
		 * chunks. Each level creates its own directory before recursing, so only the top target's
		 * parent must already exist; copying src holding B/c.txt to dst creates dst, then dst/B,
		 * then writes dst/B/c.txt.
		 */
		public void copyDirectory(File sourceLocation , File targetLocation)
		        throws IOException {
			
		    if (sourceLocation.isDirectory()) {
		        if (!targetLocation.exists()) {
		            targetLocation.mkdir();
		        }

		        String[] children = sourceLocation.list();
		        for (int i=0; i<children.length; i++) {
		            copyDirectory(new File(sourceLocation, children[i]),
		                    new File(targetLocation, children[i]));
		        }
		    } else {

		        InputStream in = new FileInputStream(sourceLocation);
		        OutputStream out = new FileOutputStream(targetLocation);

		        // Copy the bits from in stream to out stream
		        byte[] buf = new byte[1024];
		        int len;
		        // read returns -1 at end of file, so the loop stops there and writes only the
		        // bytes actually read in each pass.
		        while ((len = in.read(buf)) > 0) {
		            out.write(buf, 0, len);
		        }
		        in.close();
		        out.close();
		    }
		}
		
		/**
		 * Writes the counters to results.properties. The base "./" joined with "../../../"
		 * normalizes to three levels above the working directory. Total is the sum of the three
		 * counters, so 5 passed, 2 failed and 1 skipped store Total=8.
		 */
		@SuppressWarnings("resource")
		public static void createPropertyfile() throws FileNotFoundException {
				// The stream is opened before the try, so a missing directory throws
				// FileNotFoundException to the caller instead of being printed.
				OutputStream output = new FileOutputStream(Paths.get("./", "../../../").normalize()+"/results.properties");
		    		try {
		    			Properties prop = new Properties();
		        		// set the properties value
		        		prop.setProperty("Total", (_passed+_failed+_skipped)+"");
		        		prop.setProperty("Passed", _passed+"");
		        		prop.setProperty("Failed", _failed+"");
		        		prop.setProperty("Skipped", _skipped+"");
		        		prop.store(output, "TestFile");
		        		output.close();
		        		Log.info(prop+"");
		        	} catch (IOException io) {
		        		io.printStackTrace();
		        	} 

		}
		/**
		 * Starts the Windows taskkill command for each of the three listed driver executables; /F
		 * forces termination and /T includes child processes. The processes are not waited on, and
		 * any exception from starting them is ignored, so this returns normally even where
		 * taskkill cannot be run.
		 */
		public void killAllDriverProcesses()
	    {
	        try{
	            Runtime.getRuntime().exec("taskkill /F /IM chromedriver.exe /T");
	            Runtime.getRuntime().exec("taskkill /F /IM geckodriver.exe /T");
	            Runtime.getRuntime().exec("taskkill /F /IM MicrosoftWebDriver.exe /T");
	        }catch(Exception e){

	        }
	    }		
		
		/**
		 * Each of these three checks re-reads its key from the project configuration, overwrites
		 * the matching static field as a side effect and compares case-insensitively, so "PCLOUDY"
		 * also matches.
		 */
		public static boolean ispCloudy(){
			devicefarm = ReadProjectScripts.projectConfigMap.get("TargetdeviceFarm");
			return devicefarm.equalsIgnoreCase("pCloudy");
		}

		
		public static boolean isOLB(){
			channel = ReadProjectScripts.projectConfigMap.get("Channel");
			return channel.equalsIgnoreCase("OLB");
		}
		
		/**
		 * NativeApp and OLB are separate values, so a channel can be neither, in which case both
		 * checks return false.
		 */
		public static boolean isNativeApp(){
			channel = ReadProjectScripts.projectConfigMap.get("Channel");
			return channel.equalsIgnoreCase("NativeApp");
		}
		
		/**
		 * Accepts the optional myDeviceContext parameter but does nothing; device setup happens in
		 * beforeTest.
		 */
		@Parameters({ "myDeviceContext" })
		@BeforeClass
		public void beforeClass(@Optional String myDeviceContext) throws ConnectError, IOException, InterruptedException{
		}
	
	/**
	 * Runs before each test block of the suite XML and picks where this thread's Extent report is
	 * written, by farm, then creates the report and loads its layout from
	 * ./XMLFiles/ReportConfig.xml. Any failure, including an unmatched farm that leaves the
	 * location null so toString throws, surfaces as one CustomException without the original
	 * cause.
	 */
	@SuppressWarnings("unchecked")
	@Parameters({ "myDeviceContext", "browserName"})
	@BeforeTest(alwaysRun = true)
    public void beforeTest(@Optional String myDeviceContext, @Optional String browserName, ITestContext context) throws CustomException,Exception {
		
		Log.info("Initilized Extent Reports..");
		// devicefarm is refreshed here; channel, used below, keeps the value last read by
		// setupInitialConfig or isOLB.
		devicefarm = ReadProjectScripts.projectConfigMap.get("TargetdeviceFarm");
		try  {
			 
		if(devicefarm.equalsIgnoreCase("pCloudy")){
			
			// pCloudy: the device context registered under myDeviceContext supplies the device,
			// whose manufacturer, model and version name its report folder, a Snapshots subfolder
			// and the report file, e.g. AutomationTestReport_Maker_ModelX_9_ followed by the
			// current milliseconds and .html.
			DeviceContext myContext = Controller.allDeviceContexts.get(myDeviceContext);
			BookingDtoDevice aDevice = myContext.device;
			myContext.deviceFolder = new File(Controller.ReportsFolder, aDevice.manufacturer + " " + aDevice.model + " " + aDevice.version);
			myContext.snapshotsFolder = new File(myContext.deviceFolder, "Snapshots");
			myContext.snapshotsFolder.mkdirs();
			ExtentReportlocation.set("./Reports/ExtentReports/"+File.separator+dateFormat.format(date)+"/"+"AutomationTestReport_"+aDevice.manufacturer+"_"+aDevice.model+"_"+aDevice.version+"_"+System.currentTimeMillis()+".html");
			
		} if(devicefarm.equalsIgnoreCase("Local")){
			if(isOLB()) {
				ExtentReportlocation.set("./Reports/ExtentReports/"+File.separator+dateFormat.format(date)+"/"+"AutomationTestReport"+"_"+browserName+"_"+System.currentTimeMillis()+".html");
			} else {
				// For a Local mobile run the DeviceName parameter of the current test block names
				// the file with spaces turned into underscores, so "My Phone" gives
				// My_Phone_AutomationTestReport_ plus milliseconds; the timestamp keeps repeated
				// runs in the same date folder apart.
				String deviceName = context.getCurrentXmlTest().getParameter("DeviceName").replaceAll(" ", "_");
		    	ExtentReportlocation.set("./Reports/ExtentReports/"+File.separator+dateFormat.format(date)+"/"+File.separator+deviceName+"_AutomationTestReport_"+System.currentTimeMillis()+".html");        
			}

		} 
		
		if(devicefarm.equalsIgnoreCase("AWS")){

			// AWS uses one fixed index.html, which copyExtentRepTOtestOutput later copies; for the
			// OLB channel the next block replaces this path.
			ExtentReportlocation.set("./Reports/ExtentReports/index.html");

			System.out.println(" *** Current Directory :: " +System.getProperty("user.dir"));
			System.out.println(" *** Current Directory :: " +System.getProperty("."));
		}
		
		// AWS with OLB writes one HTML file per test block inside a folder named after the suite:
		// suite Smoke and test Login give ./Smoke, a separator and Login.html. The cast requires
		// TestNG to pass its TestRunner as the context, and reportDir is what tearDown later
		// copies.
		if(devicefarm.equalsIgnoreCase("AWS")  && channel.equalsIgnoreCase("OLB") ){
			
			TestRunner runner = (TestRunner) context;
		    runner.setOutputDirectory("target/surefire-reports");
		    reportDir = "./"+context.getCurrentXmlTest().getSuite().getName();
		    Log.info("*******Report Name********* :"+reportDir);
		    ExtentReportlocation.set(reportDir + File.separator+context.getName()+".html");
		}
		
		if(devicefarm.equalsIgnoreCase("SauceLabs")){

			ExtentReportlocation.set("./Reports/SauceLabs/ExtentReports/"+File.separator+dateFormat.format(date)+"/"+"AutomationTestReport_"+System.currentTimeMillis()+".html");
		}
		
		if(devicefarm.equalsIgnoreCase("BrowserStack")){

			ExtentReportlocation.set("./Reports/BrowserStack/ExtentReports/"+File.separator+dateFormat.format(date)+"/"+"AutomationTestReport_"+System.currentTimeMillis()+".html");
		}
		
		// One ExtentReports per thread; captureResult and afterTest reach it through extent.get().
		extent.set(new ExtentReports(ExtentReportlocation.get().toString()));
		
		configfilepath = "./XMLFiles/ReportConfig.xml";
		File configfile = new File(configfilepath);
		extent.get().loadConfig(configfile);
		// StratTime is compared with EndTime in afterTest, and myDeviceContext is kept for
		// TestCase, which looks up the pCloudy device context with it.
		StratTime=KeywordActions.getCurrentTimeUsingCalendar();
		this.myDeviceContext = myDeviceContext;	
		Log.info("End of Before Test");
	}catch (Exception exception) {
		throw new CustomException("Unable to genarate Extent Report location...");
	}
    }
	
	
	/**
	 * Runs after every TestCase invocation. It first renames the result to the current test case
	 * name, then, for a success, failure or skip, records name and status in ExeResults_Map and
	 * the HTML list and, in finally, raises the matching counter and closes the Extent entry under
	 * a category. Other statuses are not counted. A repeated name overwrites its map entry while
	 * counters still rise, so Login passing then failing leaves Login=FAIL with _passed=1 and
	 * _failed=1.
	 */
	@AfterMethod(alwaysRun = true)
	public void captureResult(ITestResult result) {
		
		setTestNameInXml(result);
		Log.info("**********Capturing Test result After Method ***********::"+getCurrentTestCaseName());
		if (result.getStatus() == ITestResult.SUCCESS) {
			try {
				Log.info("***********The Name of the Testcase Passed is *************:"+getCurrentTestCaseName());
				
					// Map and HTML list are updated under one lock, so parallel threads add rows
					// in the same order as map entries.
					synchronized (ExeResults_Map) {
						ExeResults_Map.put(getCurrentTestCaseName(), "PASS");
						TestCaseListHTML.htmlrowAppend(getCurrentTestCaseName(), "PASS");
					}
				

				// Passed cases get a screenshot only for Local, or for AWS with OLB below, and
				// only when isScreenShotForPassedTC is "true"; capture returns it as an inline
				// data URI.
				if(devicefarm.equalsIgnoreCase("Local") && ReadProjectScripts.projectConfigMap.get("isScreenShotForPassedTC").equalsIgnoreCase("true")){

					String screenShotPath = capture("Success - " + UUID.randomUUID());

					test.get().log(LogStatus.INFO, "Snapshot below: " + test.get().addScreenCapture(screenShotPath));

				}
				
				if(devicefarm.equalsIgnoreCase("AWS") && channel.equalsIgnoreCase("OLB") 
						&& ReadProjectScripts.projectConfigMap.get("isScreenShotForPassedTC").equalsIgnoreCase("true")) {

					String screenShotPath = capture("Success - " + UUID.randomUUID());

					test.get().log(LogStatus.INFO, "Snapshot below: " + test.get().addScreenCapture(screenShotPath));

				}
				

			} catch (Exception e) {
				Log.info("Exception in onTestSuccess...");
			} finally{
				// Counting and closing run in finally, so a failed screenshot or row append still
				// counts the case; endTest needs the entry that TestCase opened through
				// getTestCasetoExtentreports.
				synchronized (ExeResults_Map) { _passed++; }
				extentTest.get().assignCategory("#Passed");
				extent.get().endTest(extentTest.get());
		    
			}
		}
		if (result.getStatus() == ITestResult.FAILURE) {
			try {
				Log.info("**********The Name of the Testcase Failed is *************:"+getCurrentTestCaseName());
				
					synchronized (ExeResults_Map) {
						ExeResults_Map.put(getCurrentTestCaseName(), "FAIL");
						TestCaseListHTML.htmlrowAppend(getCurrentTestCaseName(), "FAIL");
					}
				

			} catch (Exception e) {
				Log.info("Exception in onTestFailure...");
			} finally{
				synchronized (ExeResults_Map) { _failed++; }
				extentTest.get().assignCategory("#Failed");
				extent.get().endTest(extentTest.get());
			}

		    }
		if (result.getStatus() == ITestResult.SKIP) {
			try {
				Log.info("************The Name of the Testcase Skipped is ************:"+getCurrentTestCaseName());
				
					synchronized (ExeResults_Map) {
						ExeResults_Map.put(getCurrentTestCaseName(), "SKIP");
						TestCaseListHTML.htmlrowAppend(getCurrentTestCaseName(), "SKIP");
					}
								
			} catch (Exception e) {
				Log.info("Exception in onTestSkip...");
			} finally{
				synchronized (ExeResults_Map) { _skipped++; }
				extentTest.get().assignCategory("#Skip");
				extent.get().endTest(extentTest.get());

		    }
		}
	}

	/**
	 * Runs after each test block. On pCloudy it releases the booked device session, logs that step
	 * or its error in the device report, and prints that report to HTML. It then flushes this
	 * thread's Extent report, copies it for AWS non-OLB runs, and in finally records the end time
	 * and duration since beforeTest; flush errors are only logged.
	 */
	@Parameters({ "myDeviceContext" })
	@AfterTest(alwaysRun = true)
	public void afterTest(@Optional String myDeviceContext, ITestContext context) throws Exception {
		if(ispCloudy()){
		
			DeviceContext myContext = Controller.allDeviceContexts.get(myDeviceContext);
		
			Log.info("Inside After Test...pCloudy");
			try {
				myContext.report.beginTestcase("@After Test: " + this.getClass().getName());
				myContext.pCloudySession.releaseSessionNow();
				myContext.report.addStep("Release Appium Session", null, null, ExecutionResult.Pass);
			} catch (ConnectError | IOException e) {
				myContext.report.addStep("Error Running TestCase", null, e.getMessage(), ExecutionResult.Fail);
				e.printStackTrace();
			} finally {
				// Printed in finally so the device report is written whether or not the release
				// succeeded; folder "Maker ModelX 9" gets the file "Maker ModelX 9.html" inside
				// it.
				HtmlFilePrinter printer = new HtmlFilePrinter(new File(myContext.deviceFolder, myContext.deviceFolder.getName() + ".html"));
				printer.printSingleRunReport(myContext.report);
			}
		}
		
		Log.info("*****Closing the reports..*****");
		try {

			extent.get().flush();
			Log.info("Listener is flushed");
			
			if(devicefarm.equalsIgnoreCase("AWS") && !channel.equalsIgnoreCase("OLB")){
				copyExtentRepTOtestOutput();
			}

		} catch (Exception e) {
		
				Log.info("Exception on Closing/flushing the Extent Test");
		
		} finally {
			EndTime=KeywordActions.getCurrentTimeUsingCalendar();
			Log.info("Ended at "+EndTime);
			duration= KeywordActions.getDateDiff(StratTime,EndTime);
			Log.info("Execution Time ::"+duration);
		}
	}
	
	
	/**
	 * Copies the fixed AWS report ./Reports/ExtentReports/index.html to test-output/index.html
	 * under the directory named by DEVICEFARM_LOG_DIR. A test-output folder is also created in the
	 * working directory if absent; with the variable unset, string concatenation yields the path
	 * null/test-output/index.html. Copy errors are printed, not thrown.
	 */
	public void copyExtentRepTOtestOutput() {
		if(devicefarm.equalsIgnoreCase("AWS") && !channel.equalsIgnoreCase("OLB")){
	    	InputStream inStream = null;
	    	OutputStream outStream = null;
	    
	    	try{
	    		File afile =new File("./Reports/ExtentReports/index.html");
	    		File directory =new File("test-output");
	    		if(!directory.exists()){
	    			System.out.println("Inside creation of directory...");
	    		    directory.mkdir();
	    		}
	    		System.out.println("Directory ::"+(System.getenv("DEVICEFARM_LOG_DIR"))+"/"+directory);
	    		File bfile =new File((System.getenv("DEVICEFARM_LOG_DIR") +"/"+directory+"/"+"index.html"));
	    			FileUtils.copyFile(afile, bfile);
	    		System.out.println("File is copied successful!");
	    	    	}catch(IOException e){
	    	    		e.printStackTrace();
	    	    	}
	    
			}
	    }


	/**
	 * These logging methods all write to this thread's entry in test, so
	 * getTestCasetoExtentreports must have run on the thread first; details are wrapped by
	 * KeywordActions.addColortoString in the named color.
	 */
	public void addStepInfo(String StepName, String Stepdetails) {
		
		test.get().log(LogStatus.INFO, StepName, KeywordActions.addColortoString(Stepdetails,"Orange"));
		
		
	}
	
	public void Message2ValuesInfo(String steps, String CustomMsg){
		
		test.get().log(LogStatus.INFO, steps, KeywordActions.addColortoString(CustomMsg,"Green"));
		
	}
	/**
	 * Logs the message with FAIL status in Tomato; Message2ValuesFalse below logs with PASS status
	 * in Green.
	 */
	public void Message2ValuesTrue(String CustomMsg) {
	
		test.get().log(LogStatus.FAIL, KeywordActions.addColortoString(CustomMsg, "Tomato"));
	}

	public void Message2ValuesFalse(String CustomMsg) {
		
		test.get().log(LogStatus.PASS, KeywordActions.addColortoString(CustomMsg, "Green"));
	}
	/**
	 * Logs a PASS step; when isScreenShotAlways is "true" it first adds an inline screenshot,
	 * except for the CLOSEAPP keyword, compared case-insensitively. keywords is only examined when
	 * that flag is "true".
	 */
	public void addStepPass(String StepName, String Stepdetails, String keywords) throws CustomException, IOException {
		
		if(ReadProjectScripts.projectConfigMap.get("isScreenShotAlways").equalsIgnoreCase("true") && !keywords.equalsIgnoreCase("CLOSEAPP")){
			String screenShotPath = capture(Stepdetails);

			test.get().log(LogStatus.INFO, "Snapshot below: " + test.get().addScreenCapture(screenShotPath));

		}
			test.get().log(LogStatus.PASS, StepName, Stepdetails);	
		
	}
	/**
	 * Logs the FAIL step, then an ERROR entry with an inline screenshot and the exception message;
	 * the screenshot is taken on every call, whatever isScreenShotAlways says.
	 */
	public void addStepFail(String StepName, String Stepdetails, String ExceptionMsg) throws IOException, CustomException {
		test.get().log(LogStatus.FAIL, StepName, Stepdetails);
			String screenShotPath = capture(Stepdetails);
			test.get().log(LogStatus.ERROR, "Snapshot below: " + test.get().addScreenCapture(screenShotPath), ExceptionMsg);
	}
	
	/**
	 * Same order as addStepFail, but the step is logged as INFO and the screenshot entry as
	 * WARNING, so neither entry has FAIL or ERROR status.
	 */
	public void addStepWarning(String StepName, String Stepdetails, String ExceptionMsg) throws IOException, CustomException {

		test.get().log(LogStatus.INFO, StepName, Stepdetails);
			String screenShotPath = capture(Stepdetails);

			test.get().log(LogStatus.WARNING, "Snapshot below: " + test.get().addScreenCapture(screenShotPath), ExceptionMsg);

	}
	/**
	 * Static so callers without an instance can log a skip; it still needs this thread's entry in
	 * test.
	 */
	public static void addStepSkip(String StepName, String Stepdetails) {

		test.get().log(LogStatus.SKIP, StepName, Stepdetails);

	}
	
	/**
	 * Saves a screenshot as a PNG file and returns its path. The mobile driver is used unless the
	 * channel is OLB, which takes this thread's web driver from OLBUtils. isScreenShotAlways picks
	 * the folder: "false" gives user.dir, a separator and Reports\ErrorScreenshots\ plus name.png,
	 * "true" gives Reports\Screenshots; any other value leaves dest null, and that failure, like
	 * any other here, becomes a CustomException.
	 */
	public String capture_withoutBASE64(String screenShotName) throws CustomException, IOException {

		String dest = null;

		TakesScreenshot ts=null;
		try { 
			if(!isOLB()) {
				ts=getMobileDriver();
			}
			 if(isOLB()) {
				ts=(TakesScreenshot) OLBUtils.Webdriver.get();
		    }
			File source=ts.getScreenshotAs(OutputType.FILE);
					if(ReadProjectScripts.projectConfigMap.get("isScreenShotAlways").equalsIgnoreCase("false")){
						dest = System.getProperty("user.dir") + File.separator + "Reports\\ErrorScreenshots\\" + screenShotName + ".png";
					} 
					if (ReadProjectScripts.projectConfigMap.get("isScreenShotAlways").equalsIgnoreCase("true")) {
						System.out.println("True loop");
						dest = System.getProperty("user.dir") + File.separator + "Reports\\Screenshots\\" + screenShotName + ".png";
					}

				System.out.println("Dest ::"+dest);
				File destination=new File(dest);
				FileUtils.copyFile(source,destination);
				return dest;

		   } catch (Exception exception) {
				Log.error("Failed to capture Error Screenshot for ::  " +screenShotName);
				throw new CustomException("Failed to capture Error Screenshot for ::  " +screenShotName);
		}
	}
	
	/**
	 * Returns the current screen as a data:image/png;base64 URI for inline embedding, choosing the
	 * driver as capture_withoutBASE64 does. If the driver lookup fails, ts stays null and
	 * getScreenshotAs throws out of this method; if reading the file fails, the URI ends in the
	 * text null.
	 */
	public String capture(String screenShotName) {

		String dest = null;

		TakesScreenshot ts=null;
		try { 
			if(!isOLB()) {
				ts=getMobileDriver();
			}
			 if(isOLB()) {
				ts=(TakesScreenshot) OLBUtils.Webdriver.get();
		    }

		   } catch (Exception e) {
				e.printStackTrace();
			}
		
		 File source=ts.getScreenshotAs(OutputType.FILE);
		 // Screenshot is embedded in the report as a base64 data URI
		 String encodedBase64 = null;
		 FileInputStream fileInputStreamReader = null;
			try {
				fileInputStreamReader = new FileInputStream(source);
				// The buffer is sized to the whole file so the image can be encoded in one step.
				byte[] bytes = new byte[(int)source.length()];
				fileInputStreamReader.read(bytes);
				fileInputStreamReader.close();
				encodedBase64 = new String(Base64.encodeBase64(bytes));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return "data:image/png;base64," + encodedBase64;

	}
	
	/**
	 * Opens a new Extent entry in this thread's report and stores it in both extentTest, which
	 * captureResult closes, and test, which the logging methods write to; the name is returned
	 * unchanged.
	 */
	public String getTestCasetoExtentreports(String TestCasename) {
 		extentTest.set(extent.get().startTest(TestCasename));
 		test.set(extentTest.get());
 	
		return TestCasename;	
	}
	
	
	/**
	 * CurrentTestCaseName is a plain instance field, set by TestCase and read by captureResult and
	 * setTestNameInXml to key and label the result.
	 */
	public String getCurrentTestCaseName() {
		return CurrentTestCaseName;
	}
	
	public void setCurrentTestCaseName(String currentTestCaseName) {
		CurrentTestCaseName = currentTestCaseName;
	}
	
	/**
	 * Runs once per data provider row: it stores the name, starts the pCloudy test case if needed,
	 * reads browser or device parameters, opens the Extent entry, then runs the steps. The entry
	 * is opened before the isSkip check because captureResult closes it for a skip too. A
	 * CustomException from the steps is rethrown carrying only the test case name; other
	 * exceptions pass through unchanged, and TestNG reports the invocation as failed.
	 */
	@SuppressWarnings("rawtypes")
	@Test(dataProvider = "readTestScripts")
	public void TestCase(String testcaseName, ITestContext context) throws CustomException, Exception {
				
		Log.info("***********************");
		Log.info("Test Case from Dataprovider ::"+testcaseName);
		Log.info("***********************");

		setCurrentTestCaseName(testcaseName);

		if (ispCloudy()) {
			DeviceContext myContext = Controller.allDeviceContexts.get(myDeviceContext);
			myContext.report.beginTestcase(testcaseName);
		}

		if (isOLB()) {
			browserName = context.getCurrentXmlTest().getParameter("browserName");
			// These paths and the URL are read only for AWS; on other farms they keep earlier
			// values, initially null, and StepExecutor receives them as they are.
			if (devicefarm.equalsIgnoreCase("AWS")) {
				DRIVER_PATH = context.getCurrentXmlTest().getParameter("DRIVER_PATH");
				BROWSER_PATH = context.getCurrentXmlTest().getParameter("BROWSER_PATH");
				WEB_APP_URL = context.getCurrentXmlTest().getParameter("WEB_APP_URL");
			}
		}

		if (isNativeApp() && devicefarm.equalsIgnoreCase("Local")) {
			MOBILE_OS = context.getCurrentXmlTest().getParameter("OS");
			MOBILE_NAME = context.getCurrentXmlTest().getParameter("DeviceName");
			MOBILE_VERSION = context.getCurrentXmlTest().getParameter("DeviceVersion");
			UDID = context.getCurrentXmlTest().getParameter("UDID");
		}

		getTestCasetoExtentreports(testcaseName);
		// While isSkip is set, each invocation logs a SKIP line and throws SkipException, which
		// captureResult records as SKIP.
		if(isSkip) {
			test.get().log(LogStatus.SKIP,"Skipping Test case { "+getCurrentTestCaseName()+" } as recovery itself is not working.....");
			throw new SkipException("skip");
		}
		try {

			StepExecutor stepExecute = new StepExecutor();
			
			stepExecute.executeSteps(testcaseName, myDeviceContext, browserName, MOBILE_OS, MOBILE_NAME, MOBILE_VERSION, UDID, DRIVER_PATH, BROWSER_PATH, WEB_APP_URL);


		} catch (CustomException e) {
			Log.info("****Exception Occured in Executing TestCase *****:: "+ testcaseName);
			throw new CustomException("Exception Occured in Executing TestCase :: "+ testcaseName);
		
		}
	}

	/**
	 * Each row from ReadProjectScripts.getDataProviderObject supplies the testcaseName argument of
	 * TestCase, while TestNG injects the ITestContext itself.
	 */
	@DataProvider(name = "readTestScripts")
	public Object[][] readTestScripts() throws Exception {
		Log.info("Initiated method to Read Testcases for Data provider");	
		return ReadProjectScripts.getDataProviderObject();
		
	}
	
	public String getTestName() {
		return testName.get();
	}
	
	/**
	 * Runs before each invocation: with data, the first value goes into this thread's testName and
	 * the shared context attribute "testName"; without data the Java method name is stored
	 * instead. The attribute lives on the shared context, so under parallel runs the last write
	 * wins, while the thread-local keeps each thread's own value.
	 */
	@BeforeMethod
	public void BeforeMethod(Method method, Object testData[], ITestContext ctx) {		
		if(testData.length > 0) {
			testName.set(testData[0]+"");
			ctx.setAttribute("testName", testName.get());
		} else {
			ctx.setAttribute("testName", method.getName());
		}
	}
	
	// Renames the TestNG result's method to the current test case name via reflection
	@SuppressWarnings({ "unused", "unchecked" })
	private void setTestNameInXml(ITestResult tr) {
		// Acts only when some context attribute name contains "testName", which BeforeMethod sets
		// on both of its paths.
		try{
			ITestContext ctx = tr.getTestContext();
			Set<String> attribs = ctx.getAttributeNames(); 
			for(String x: attribs) {
				if(x.contains("testName")) {
					Log.info("Test Case Name ::"+getCurrentTestCaseName());
					// TestNG's result keeps its method in the private field m_method; replacing it
					// with a clone lets m_methodName change on this result only, leaving the
					// method object shared with other invocations untouched. If these fields are
					// absent in the running TestNG, the exception is printed and the result keeps
					// its name.
					Field method = TestResult.class.getDeclaredField("m_method");
					method.setAccessible(true);
					method.set(tr, tr.getMethod().clone());
					Field methodName = BaseTestMethod.class.getDeclaredField("m_methodName");
					methodName.setAccessible(true);
					// The current test case name replaces the Java method name, so reporters
					// reading this result see Login instead of TestCase.
					methodName.set(tr.getMethod(), getCurrentTestCaseName());
					return;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
}
