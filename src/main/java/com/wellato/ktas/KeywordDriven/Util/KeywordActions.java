/*
 * Drives a mobile app through Appium for a keyword-driven runner. It opens sessions on a local
 * Appium server or on remote device farms, then turns object-repository keys into elements and
 * clicks, types, checks, scrolls, swipes and drags them. Most element actions go through
 * getObjectValue, which looks up a key in ManageExcel.objectRepoDetails, picks the Android or iOS
 * "type::value" locator through getPlatform, waits for the element to be present and stores the
 * hit in the Element field. Text captured while a test runs is kept in the static DynamicStrings
 * map under "name_sessionId" keys, so later steps of the same session can type it, filter it with
 * a regex or compare it. Instance methods lock the instance and static ones lock the class, while
 * static fields such as timeout, status, SourcenDest, Dynamicvalue and the timers are shared by
 * all instances and threads. Timing needs getStartTimer before calucateResponseTime, which stops
 * the timer itself and formats the elapsed time as HTML.
 */
package com.wellato.ktas.KeywordDriven.Util;

import com.wellato.ktas.KeywordDriven.Library.DriverInstance;
import com.wellato.ktas.KeywordDriven.Library.KeywordDriverScript;
import com.wellato.ktas.KeywordDriven.OLB.OLBUtils;
import com.wellato.ktas.pcloudyKeywordDriven.Controller;
import com.wellato.ktas.pcloudyKeywordDriven.DeviceContext;
import com.valdetro.util.reporting.ExecutionResult;

import io.appium.java_client.FindsByAndroidUIAutomator;
import io.appium.java_client.MobileBy;
import io.appium.java_client.MobileElement;
import io.appium.java_client.TouchAction;
import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.ios.IOSDriver;
import io.appium.java_client.service.local.AppiumDriverLocalService;
import io.appium.java_client.touch.WaitOptions;
import io.appium.java_client.touch.offset.PointOption;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.Point;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * getMobileDriver, setMobileDriver and the driver holder read by returnDynamicStringValue and
 * getObjectValues come from DriverInstance. Each launch method passes its new driver to
 * setMobileDriver, and that call makes every later element method on this thread act on the new
 * session.
 */
public class KeywordActions extends DriverInstance{
	
	
	
	private static String locator;
	
	
	private static String type;
	
	private static List<MobileElement> myDynamicElements;
	
	private static WebDriverWait wait;
	private static Wait genericwait;
	
	/**
	 * Set by getAWSMobileDriver from the host's os.name system property, so it names the machine
	 * running the tests and not the device.
	 */
	public static String platformName;
	
	/**
	 * A single shared report helper; compare sends its finished balance sentence through
	 * Message2ValuesInfo on this instance.
	 */
	public static KeywordDriverScript keyworddriver = new KeywordDriverScript();
	
	/**
	 * Each launch path stores the new Appium session id here for its own thread, so parallel
	 * threads keep separate ids.
	 */
	private static ThreadLocal<String> sessionId = new ThreadLocal<String>();
	
	
	private static ThreadLocal<AppiumDriverLocalService> appiumService = new ThreadLocal<AppiumDriverLocalService>();
	
	/**
	 * getObjectValue and getObjectValueafterSplit write this.
	 */
	private static long timeout;
	
	/**
	 * Collects per-item results for verifyMultipleWidgets and verifyMultipleTextsOnScreen, which
	 * clear it in finally. It is static, and every constructor call replaces it with a new empty
	 * list, including the new KeywordActions() calls inside the scroll loops.
	 */
	private static ArrayList<Boolean> status = null;
	/**
	 * Four slots filled by getSourcenDestObjects_DragnDrop: Android key, Android direction, iOS
	 * key, iOS direction. The array itself is returned, so each call overwrites what an earlier
	 * caller holds.
	 */
	private static String[] SourcenDest = new String[4];

	
	/**
	 * Keys are "name_sessionId", for example "Balance_abc" for name "Balance" in session "abc".
	 */
	public static LinkedHashMap<String, String> DynamicStrings = new LinkedHashMap<String, String>();
	
	/**
	 * Holds the last map key that returnDynamicStringValue examined, whether or not it matched.
	 */
	public static String Dynamickey;
	
	/**
	 * This holds the value the last returnDynamicStringValue lookup found, or null when it found
	 * none. EnterDynamicStringValue and enterOTPdigits also read it directly as regex input, so
	 * they depend on whichever lookup ran before them.
	 */
	public static String Dynamicvalue = null;
	
	/**
	 * HH:mm:ss text set by getStartTimer; calucateResponseTime measures from it, so getStartTimer
	 * must run first.
	 */
	public static String StratTimer;
	
	/**
	 * HH:mm:ss text set by getStopTimer, which calucateResponseTime calls itself before measuring.
	 */
	public static String StopTimer;
	
	/**
	 * Elapsed milliseconds from getDateDiff, for example 125000 for 10:00:05 to 10:02:10.
	 */
	public static double ResponseTime;
	
	/**
	 * processResponseTime derives these three from ResponseTime without rounding: seconds is
	 * milliseconds divided by 1000, and each larger unit divides the previous one by 60.
	 */
	public static double ResponseTimeSeconds;
	
	public static double ResponseTimeMinutes;
	
	public static double ResponseTimeHours;
	
	/**
	 * Last text built by processResponseTime, already wrapped in the coloured HTML from
	 * addColortoString.
	 */
	public static String ProcessedResponseTime = null;
	
	/**
	 * getObjectValue sets this to null and then fills it, and the action methods use it right
	 * after the lookup. Because these methods are synchronized, other calls on the same instance
	 * cannot change it between the two steps.
	 */
	public MobileElement Element = null;
	
	/**
	 * getObjectValues fills this with every element that currently matches; the list can be empty.
	 */
	public List<MobileElement> Elements = null;
			
	/**
	 * Each construction swaps the static status list for a new empty one, which also discards
	 * results that another instance is collecting.
	 */
	public KeywordActions(){
		
		status = new ArrayList<Boolean>();
		
	}
	
	
	/**
	 * Builds the capabilities and launches the app on the given device through the local Appium server
	 * @throws IOException 
	 * @throws InvalidFormatException 
	 * @throws InterruptedException 
	 */
	
	public synchronized void launchMobileApp(String MOBILE_OS,String MOBILE_NAME,String MOBILE_VERSION,String UDID) throws InvalidFormatException, IOException, InterruptedException 
	{ 

		String applocation=null;
		String packageName=null;
		String activityName =null;
		String appReset =null;
		String newCommandTimeout=null;
		String bundleID=null;
		String xcodeOrgId=null;
		String xcodeSigningId=null;
		String devcieOS = MOBILE_OS;
		String device = MOBILE_NAME;
		String version = MOBILE_VERSION;
		// Always targets the Appium server on the local host at its default port; only the
		// capabilities change with the arguments and config.
		String url = "http://localhost:4723/wd/hub";
		// App, reset and signing settings come from ReadProjectScripts.projectConfigMap, and the
		// device facts come from the arguments.
		appReset = ReadProjectScripts.projectConfigMap.get("app.reset");
		packageName =ReadProjectScripts.projectConfigMap.get("PACKAGE_NAME");
		activityName=ReadProjectScripts.projectConfigMap.get("ACTIVITY_NAME");
		newCommandTimeout=ReadProjectScripts.projectConfigMap.get("newCommandTimeout");
		bundleID=ReadProjectScripts.projectConfigMap.get("BUNDLE_ID");
		xcodeOrgId=ReadProjectScripts.projectConfigMap.get("xcodeOrgId");
		xcodeSigningId=ReadProjectScripts.projectConfigMap.get("xcodeSigningId");
		
		
		// MOBILE_VERSION must be a plain number such as 8.1. A value like 8.1.0 makes
		// Float.parseFloat throw NumberFormatException, which the MalformedURLException catches
		// below do not take, so the exception leaves the method.
		float deviceVersion = Float.parseFloat(version);		
		
		DesiredCapabilities cap = new DesiredCapabilities();

		// The OS name is matched case-insensitively. A value other than Android or IOS creates no
		// session, and the method returns normally.
		if(devcieOS.equalsIgnoreCase("Android")){
			 
			 applocation = ReadProjectScripts.projectConfigMap.get("APK_PATH");
			 
			 
			 Log.info("*********************************************");
			 Log.info("Device OS ::"+devcieOS);
			 Log.info("Device Name ::"+device);
			 Log.info("Device Version ::"+version);
			 Log.info("Device UDID ::"+UDID);
			 Log.info("appReset ::"+appReset);
			 Log.info("packageName ::"+packageName);
			 Log.info("activityName ::"+activityName);
			 Log.info("applocation ::"+applocation);
			 Log.info("Device URL ::"+url);
			 Log.info("*********************************************");
			
			
			 // Records the device facts in this thread's extent report before the session is
			 // created.
			 KeywordDriverScript.extent.get().addSystemInfo("OS", devcieOS);
			 KeywordDriverScript.extent.get().addSystemInfo("Device Name", device);
			 KeywordDriverScript.extent.get().addSystemInfo("Device Version", version);
			 KeywordDriverScript.extent.get().addSystemInfo("packageName", packageName);
			 KeywordDriverScript.extent.get().addSystemInfo("activityName", activityName);

			try{
				cap.setCapability("platformName", "Android");
				cap.setCapability("deviceName", device);
				cap.setCapability("platformVersion", version);
				cap.setCapability("app", applocation);
				cap.setCapability("unicodeKeyboard", true);   
				cap.setCapability("resetKeyboard", true);
				cap.setCapability("udid",UDID);
				// nextInt(99) yields 0 to 98, so the UiAutomator2 system port falls between 8200
				// and 8298.
				cap.setCapability("systemPort", new Random().nextInt(99) + 8200);

				//For Version >=7.0 using uiautomator2
				if( Float.compare(deviceVersion, 7.0f) >=0 ){

					cap.setCapability("automationName", "uiautomator2");
					Log.info("Automation Name is : uiautomator2");
				}
				else{

					cap.setCapability("automationName","appium");
					Log.info("Automation Name is : Appium");
				}
				
				cap.setCapability("autoAcceptAlerts", true);
				cap.setCapability("newCommandTimeout", newCommandTimeout);
				cap.setCapability("autoGrantPermissions",true);
				cap.setCapability("autoGrantPermissions","true");
				// app.reset picks the reset mode: "true" sets fullReset and "false" sets noReset.
				// Any other text sets neither, so the server default applies.
				if(appReset.equalsIgnoreCase("true")){
					cap.setCapability("fullReset", true);
					cap.setCapability("noReset", false);
				}
				else if(appReset.equalsIgnoreCase("false")){
					cap.setCapability("fullReset", false);
					cap.setCapability("noReset", true);
				}

				cap.setCapability("appPackage", packageName);
				cap.setCapability("appActivity", activityName);

				Log.info("App Launch is in Progress.....");

				// The new driver becomes this thread's current driver, and its session id is read
				// right after. A failed connection throws an unchecked WebDriver exception, which
				// the catch below does not take, because that catch only takes
				// MalformedURLException.
				setMobileDriver(new AndroidDriver<MobileElement>(new URL(url), cap));
				
				
				Log.info("Current Session URL is "+url);
								
				String id = getMobileDriver().getSessionId().toString();
				
				sessionId.set(id);
				
				Log.info("Created Android Session with ID ::"+id);

				// Runs only after the session exists, so the app is already installed on the
				// device when adb grants its permissions.
				grantRuntimePermissions();

			}catch(MalformedURLException e){

				e.printStackTrace();
				Log.error("Exception while Launching Application");
			}
		}

		// This is a separate if, not an else, but the two OS names cannot both match, so at most
		// one block runs.
		if(devcieOS.equalsIgnoreCase("IOS")){

			 applocation = ReadProjectScripts.projectConfigMap.get("ipa_PATH");
			 
			 Log.info("*********************************************");
			 Log.info("Device OS ::"+devcieOS);
			 Log.info("Device Name ::"+device);
			 Log.info("Device Version ::"+version);
			 Log.info("Device UDID ::"+UDID);
			 Log.info("appReset ::"+appReset);
			 Log.info("applocation ::"+applocation);
			 Log.info("Device URL ::"+url);
			 Log.info("*********************************************");
			 
			// iOS versions are parsed as double. 9.3 or above selects xcuitest, so 10.0 gets
			// xcuitest and 9.2 gets appium.
			double IOSVersion = Double.parseDouble(version);

			try{
				cap.setCapability("platform","iOS");
				cap.setCapability("deviceName", device);
				cap.setCapability("platformVersion",version);
				cap.setCapability("app",applocation);
				cap.setCapability("bundleid",bundleID );
				cap.setCapability("unicodeKeyboard", true);
				cap.setCapability("resetKeyboard", true);
				cap.setCapability("udid", UDID);

				//xcuitest used in >=9.3

				if( Double.compare(IOSVersion, 9.3) >=0 )
				{
					String AutomationName ="xcuitest";
					Log.info("Automation Name is :: "+AutomationName);
					cap.setCapability("automationName",AutomationName);

				}
				else
				{
					String AutomationName ="appium";
					Log.info("Automation Name is :: "+AutomationName);
					cap.setCapability("automationName",AutomationName);
				}

				cap.setCapability("newCommandTimeout", newCommandTimeout);
				if(appReset.equalsIgnoreCase("true")){
					cap.setCapability("fullReset", true);
					cap.setCapability("noReset", false);
				}
				else if(appReset.equalsIgnoreCase("false")){
					cap.setCapability("fullReset", false);
					cap.setCapability("noReset", true);
				}		

				cap.setCapability("xcodeOrgId",xcodeOrgId);
				cap.setCapability("xcodeSigningId",xcodeSigningId);
				cap.setCapability("showXcodeLog", false);
				cap.setCapability("clearSystemFiles", false);

				cap.setCapability("wdaStartupRetryInterval", "1000");
				cap.setCapability("useNewWDA", false);
				cap.setCapability("waitForQuiescence",false);
				cap.setCapability("shouldUseSingletonTestManager",false);

				Log.info("App Launch is in Progress.....");

				setMobileDriver(new IOSDriver<MobileElement>(new URL(url), cap));
				
				Log.info("Current Session URL is "+url);
				
				
				String id = getMobileDriver().getSessionId().toString();
				
				
				sessionId.set(id);
				
				Log.info("Created IOS Session with ID ::"+id);

			}catch(MalformedURLException e){

				e.printStackTrace();
				Log.error("Exception while Launching Application");
			}
		}

	}

		
	
	
	
	/**
	 * Launch the application on Physical devices of AWS DeviceFarm
	 * @throws Exception
	 */
	
	public synchronized void launchApp_AWS() throws Exception{
		
		Log.info("The Target Devices will be taken from AWS DeviceFarm");
		// All of the work happens in getAWSMobileDriver, and any exception it throws passes up
		// through this method's throws clause.
		getAWSMobileDriver();
		
	}
	
	
	public synchronized void getAWSMobileDriver() throws Exception{
		
		Log.info("Capabilities starts here...");
		
		DesiredCapabilities capabilities = new DesiredCapabilities();  
		
		capabilities.setCapability("newCommandTimeout", 10000);
	    capabilities.setCapability("unicodeKeyboard", true); 
	    capabilities.setCapability("resetKeyboard", true);
	    capabilities.setCapability("autoAcceptAlerts", true);
	    
		Log.info("Capabilities ends here...");
	      

		platformName = System.getProperty("os.name");
		
		Log.info("Tests running on platform - " + platformName);
		
		String url = "http://127.0.0.1:4723/wd/hub";

		try {

			// The comparison ignores case, so only a host whose os.name is exactly Linux in some
			// casing takes the Android branch.
			if (platformName.equalsIgnoreCase("Linux")) {

				System.out.println("Inside platform - " + platformName);

				
				capabilities.setCapability("automationName","uiautomator2");

				setMobileDriver(new AndroidDriver<MobileElement>(new URL(url), capabilities));
				
				String id = getMobileDriver().getSessionId().toString();
				
				sessionId.set(id);

			} else {

				System.out.println("Inside platform - " + platformName);

				
				
				capabilities.setCapability("automationName","XCUITest");
				// A udid of auto lets the Appium server pick the attached iOS device.
				capabilities.setCapability("udid", "auto");
				
				capabilities.setCapability("clearSystemFiles", true);
				capabilities.setCapability("fullReset", false);
				capabilities.setCapability("useNewWDA",true);	
				capabilities.setCapability("noReset",true);
				capabilities.setCapability("newCommandTimeout", 10000);
				capabilities.setCapability("simpleIsVisibleCheck", true);
					
				capabilities.setCapability("xcodeSigningId", "iPhone Developer");	
					
				// Driver creation and the session-id read have separate catches. A failed creation
				// therefore still tries the id read, which then reads whatever driver this thread
				// held before and is logged as well.
				try {
								
					setMobileDriver(new IOSDriver<MobileElement>(new URL(url), capabilities));
					
				} catch (Exception e) {
					Log.info("ERROR IOS ::"+e.getLocalizedMessage());
				}		
				
				
				try {
					
					String id = getMobileDriver().getSessionId().toString();
					
					sessionId.set(id);
					
				} catch (Exception e) {
					
					Log.info("ERROR Session ID ::"+e.getLocalizedMessage());
				}
					
				

			}

		}
		catch(Exception e) {
					
			Log.info("ERROR:"+e.getLocalizedMessage());
			
			
		}
		
		
		
	}
	
	
	/**
	 * 
	 * Launch the application on Physical devices of pCloudy
	 * @param myDeviceContext
	 * @throws CustomException
	 */
	
	public synchronized void launchApp_pCloudy(String myDeviceContext) throws CustomException{
		
		 Log.info("Intiated method to launch the app on pCloudy...");
					
		// Any failure here, including a failed context lookup, ends as the single CustomException
		// below. The inner catches print the stack trace and rethrow first.
		DeviceContext myContext = Controller.allDeviceContexts.get(myDeviceContext);
		
		try {
			
			// Platform names are compared case-sensitively here, unlike in the rest of the class,
			// so only "Android" and "iOS" written exactly that way launch.
			if (myContext.platform.equals("Android")) {
				
				Log.info("Launching Android Driver..");
				
				try {

					myContext.report.beginTestcase("@Before Class");
					myContext.report.addComment("@Before Class : " + this.getClass().getName());
					
					// The driver is stored both in the device context and as this thread's current
					// driver, so closeApp and the element methods act on it.
					myContext.android_driver = new AndroidDriver<MobileElement>(myContext.endpoint, myContext.capabilities);
					
					setMobileDriver(myContext.android_driver);
					
					myContext.report.addStep("Launch App", myContext.capabilities.toString(), myContext.endpoint.toString(), ExecutionResult.Pass);
				} catch (Exception ex) {
					ex.printStackTrace();
					throw ex;
				}

			}
			if (myContext.platform.equals("iOS")) {
				
				Log.info("Launching iOS Driver..");
				
				try {
					myContext.report.beginTestcase("@Before Class");
					myContext.report.addComment("@Before Class : " + this.getClass().getName());
					myContext.ios_driver = new IOSDriver<MobileElement>(myContext.endpoint, myContext.capabilities);
					
					setMobileDriver(myContext.ios_driver);
					
					myContext.report.addStep("Launch App", myContext.capabilities.toString(), myContext.endpoint.toString(), ExecutionResult.Pass);
				} catch (Exception ex) {
					ex.printStackTrace();
					throw ex;
				}
			}
			
			
		
		} catch (Exception ex) {
			
			throw new CustomException("Exception in Launching app in pCloudy...");
		}
		
		
		
	}
	
	
	
	
	
	
	/**
	 * Method to get Capabilities to Launch App on Remote Machine
	 * @throws IOException 
	 * @throws InvalidFormatException 
	 * @throws InterruptedException 
	 */

	@SuppressWarnings({ "null", "deprecation" })
	public synchronized void saucelaunchMobileApp() throws InvalidFormatException, IOException, InterruptedException
	{ 

		String applocation=null;
		String packageName=null;
		String activityName =null;
		String appReset =null;
		String newCommandTimeout=null;
		String bundleID=null;
		String xcodeOrgId=null;
		String xcodeSigningId=null;
		String devcieOS = null;
		String device = null;
		String version = null;
		String url =null;
		String UDID =null;
		String flag =null;
		String USERNAME =null;
		String ACCESS_KEY =null;
		boolean isEmulator =false;
		String testobject_api_key = null;
		String testobject_app_id = null;
		
		
		

		appReset = ReadProjectScripts.projectConfigMap.get("app.reset");
		
		packageName =ReadProjectScripts.projectConfigMap.get("PACKAGE_NAME");
		
		activityName=ReadProjectScripts.projectConfigMap.get("ACTIVITY_NAME");
		
		newCommandTimeout=ReadProjectScripts.projectConfigMap.get("newCommandTimeout");
		
		bundleID=ReadProjectScripts.projectConfigMap.get("BUNDLE_ID");
		
		xcodeOrgId=ReadProjectScripts.projectConfigMap.get("xcodeOrgId");
		
		xcodeSigningId=ReadProjectScripts.projectConfigMap.get("xcodeSigningId");
		
		
		// Emulator mode builds a URL that carries the user name and access key from config. The
		// other mode takes the whole URL from Sauce_URL and names the app through the two
		// testobject values.
		if(isEmulator)
		{
			
			USERNAME = ReadProjectScripts.projectConfigMap.get("Sauce_UserName");

			ACCESS_KEY = ReadProjectScripts.projectConfigMap.get("Sauce_AccessKey");

			url="https://"+USERNAME +":"+ ACCESS_KEY +"@ondemand.saucelabs.com:443/wd/hub";
		}
		else
		{
			
			testobject_api_key = ReadProjectScripts.projectConfigMap.get("Testobject_api_key");
			
			testobject_app_id = ReadProjectScripts.projectConfigMap.get("Testobject_app_id");
			
			url = ReadProjectScripts.projectConfigMap.get("Sauce_URL");
			
			
		}	
		
		
		int Android_flag =0;
		int iOS_flag =0;
		
		// Each row holds OS, device name, version, UDID, system port, service URL and an "ON" or
		// "OFF" flag. Every "ON" row launches a session, and each launch replaces this thread's
		// current driver, so the last one launched stays active.
		for (Map.Entry<String, String[]> entry : ReadProjectScripts.sauceMobileDetails.entrySet()) {

			String key = entry.getKey();

			String[] value = entry.getValue();

			devcieOS = value[0];
		
			device = value[1];
			
			version = value[2];
			
			UDID =value[3];
			
			flag=value[6];
		
			// The version is parsed before the OS and flag checks, so every row, even an OFF row,
			// must hold a numeric version.
			float deviceVersion = Float.parseFloat(version);		

			DesiredCapabilities cap = new DesiredCapabilities();
			
			// A row launches only when its OS name and its ON flag both match, ignoring case.
			if(devcieOS.equalsIgnoreCase("Android") && flag.equalsIgnoreCase("ON") && Android_flag>=0){
				 
				if(isEmulator)
				{
					applocation = ReadProjectScripts.projectConfigMap.get("Sauce_storage");
					cap.setCapability("app", applocation);
				}
				else
				{
					// This label only feeds the log line; the app itself is chosen through the two
					// testobject capabilities.
					applocation = "In the cloud"+testobject_app_id;
					cap.setCapability("testobject_api_key", testobject_api_key);
					cap.setCapability("testobject_app_id", testobject_app_id);
				}
						 
				 
				 Log.info("*********************************************");
				 Log.info("Mobile key is ::"+key);
				 Log.info("Device OS ::"+devcieOS);
				 Log.info("Device Name ::"+device);
				 Log.info("Device Version ::"+version);
				 Log.info("Device UDID ::"+UDID);
				 Log.info("appReset ::"+appReset);
				 Log.info("packageName ::"+packageName);
				 Log.info("activityName ::"+activityName);
				 Log.info("application ::"+applocation);
				 Log.info("Device URL ::"+url);
				 Log.info("Flag for Execution ::"+flag);
				 Log.info("*********************************************");
				
				 
				 
				 
				 Android_flag++;
				 
				

				try{
					cap.setCapability("platformName", "Android");
					cap.setCapability("deviceName", device);
					cap.setCapability("platformVersion", version);
					cap.setCapability("unicodeKeyboard", true);   
					cap.setCapability("resetKeyboard", true);
					cap.setCapability("udid",UDID);

					//For Version >=7.0 using uiautomator2
					if( Float.compare(deviceVersion, 7.0f) >=0 ){

						cap.setCapability("automationName", "uiautomator2");
						Log.info("Automation Name is : uiautomator2");
					}
					else{

						cap.setCapability("automationName","appium");
						Log.info("Automation Name is : Appium");
					}
					
					cap.setCapability("autoAcceptAlerts", true);
					cap.setCapability("newCommandTimeout", newCommandTimeout);
					cap.setCapability("autoGrantPermissions",true);
					cap.setCapability("autoGrantPermissions","true");
					if(appReset.equalsIgnoreCase("true")){
						cap.setCapability("fullReset", true);
						cap.setCapability("noReset", false);
					}
					else if(appReset.equalsIgnoreCase("false")){
						cap.setCapability("fullReset", false);
						cap.setCapability("noReset", true);
					}

					cap.setCapability("appPackage", packageName);
					cap.setCapability("appActivity", activityName);

					setMobileDriver(new AndroidDriver<MobileElement>(new URL(url), cap));
					
					Log.info("Current Session URL is "+url);
									
					String id = getMobileDriver().getSessionId().toString();
					
					sessionId.set(id);
					
					Log.info("Created Android Session with ID ::"+id);

					grantRuntimePermissions();

				}catch(MalformedURLException e){

					e.printStackTrace();
					Log.error("Exception while Launching Application");
				}
			}

			if(devcieOS.equalsIgnoreCase("IOS") && flag.equalsIgnoreCase("ON") && iOS_flag>=0){

				 applocation = ReadProjectScripts.projectConfigMap.get("ipa_PATH");
				 
				 
				 
				 Log.info("*********************************************");
				 Log.info("Mobile key is ::"+key);
				 Log.info("Device OS ::"+devcieOS);
				 Log.info("Device Name ::"+device);
				 Log.info("Device Version ::"+version);
				 Log.info("Device UDID ::"+UDID);
				 Log.info("appReset ::"+appReset);
				 Log.info("applocation ::"+applocation);
				 Log.info("Device URL ::"+url);
				 Log.info("Flag for Execution ::"+flag);
				 Log.info("*********************************************");
				 
				 
				 iOS_flag++;
				 
				
				double IOSVersion = Double.parseDouble(version);

				try{
					cap.setCapability("platform","iOS");
					cap.setCapability("deviceName", device);
					cap.setCapability("platformVersion",version);
					cap.setCapability("app",applocation);
					cap.setCapability("bundleid",bundleID );
					cap.setCapability("unicodeKeyboard", true);
					cap.setCapability("resetKeyboard", true);
					cap.setCapability("udid", UDID);

					//xcuitest used in >=9.3

					if( Double.compare(IOSVersion, 9.3) >=0 )
					{
						String AutomationName ="xcuitest";
						Log.info("Automation Name is :: "+AutomationName);
						cap.setCapability("automationName",AutomationName);

					}
					else
					{
						String AutomationName ="appium";
						Log.info("Automation Name is :: "+AutomationName);
						cap.setCapability("automationName",AutomationName);
					}

					cap.setCapability("autoAcceptAlerts", true);

					cap.setCapability("newCommandTimeout", newCommandTimeout);
					if(appReset.equalsIgnoreCase("true")){
						cap.setCapability("fullReset", true);
						cap.setCapability("noReset", false);
					}
					else if(appReset.equalsIgnoreCase("false")){
						cap.setCapability("fullReset", false);
						cap.setCapability("noReset", true);
					}		

					cap.setCapability("xcodeOrgId",xcodeOrgId);
					cap.setCapability("xcodeSigningId",xcodeSigningId);
					cap.setCapability("showXcodeLog", false);
					cap.setCapability("clearSystemFiles", false);

					cap.setCapability("wdaStartupRetryInterval", "1000");
					cap.setCapability("useNewWDA", false);
					cap.setCapability("waitForQuiescence",false);
					cap.setCapability("shouldUseSingletonTestManager",false);
					
					setMobileDriver(new IOSDriver<MobileElement>(new URL(url), cap));
					
					Log.info("Current Session URL is "+url);
					
					String id = getMobileDriver().getSessionId().toString();
					
					sessionId.set(id);
					
					Log.info("Created IOS Session with ID ::"+id);

				}catch(MalformedURLException e){

					e.printStackTrace();
					Log.error("Exception while Launching Application");
				}
			}

		}

	}

	
	
	
	/**
	 * Pause the DriverScript
	 * 
	 * @param timeout in seconds
	 * 
	 */
	public static synchronized void pause(long timeout) {
		Log.info("PAUSE ::"+timeout);
		try {
			// The argument is in seconds and is multiplied to milliseconds, so 3 sleeps 3000 ms.
			// Because the method is static synchronized, the sleep holds the class lock, so static
			// synchronized methods such as returnDynamicStringValue and the timer methods wait
			// until it ends.
			Thread.sleep(timeout * 1000);
		}
		catch (InterruptedException e) {
			e.getMessage().toString();
		}
	}
	
	
	
	/**
	 * CloseApp the applicationon deivce
	 * 
	 */
	public synchronized void closeApp(String myDeviceContext) throws CustomException{
		
		Log.info("******Quit Driver******");
		
		
		try {
			// TargetdeviceFarm picks the path. Local quits the current driver; pCloudy also writes
			// begin and close steps into that device's report. Any other value does nothing.
			String TragetDevicefarm = ReadProjectScripts.projectConfigMap.get("TargetdeviceFarm");
		
			if(TragetDevicefarm.equalsIgnoreCase("Local")){
				
				if(getMobileDriver()!=null)
				{
					getMobileDriver().quit();
					
				}
				
				
				
				
			}
			
			if(TragetDevicefarm.equalsIgnoreCase("pCloudy")){
				
				
				DeviceContext myContext = Controller.allDeviceContexts.get(myDeviceContext);
				
				myContext.report.beginTestcase("@AfterClass");
				myContext.report.addStep("Close App : " + this.getClass().getName(), null, null, ExecutionResult.Pass);
				if(getMobileDriver()!=null)
				{
					getMobileDriver().quit();
					
				}
				
				myContext.report.addStep("Close App", null, null, ExecutionResult.Pass);
			
				
				
				
				
			}
			
		
		} catch (Exception e) {
			
			// Every failure, including a missing config value or device context, surfaces as this
			// one CustomException.
			throw new CustomException("*****Exception to Quit Driver...****");
		}
		
	}
	
	
	/**
	 * Reset App
	 * 
	 */
	public synchronized void resetApp(){
			
		if(getMobileDriver()!=null)
		{
			
			// On iOS or MAC the app is closed and reset inside the same session.
			if (getMobileDriver().getPlatformName().equalsIgnoreCase("iOS") || getMobileDriver().getPlatformName().equalsIgnoreCase("MAC")) {
				Log.info("****Resetting App for iOS******");
				getMobileDriver().closeApp();
				getMobileDriver().resetApp();
			}
			// On Android the whole session is quit instead, so this thread needs a new launch
			// before any further element action.
			if(getMobileDriver().getPlatformName().equalsIgnoreCase("Android")){
				Log.info("****Resetting App for Android******");
				getMobileDriver().quit();
			}	
		}		
	}
	
	
	
	/**
	 * Gets the MobileElement for given objectidentifier and Ensures the MobileElement is available
	 * @param objectIdentifierKey
	 * @return
	 * @throws Exception
	 * @throws CustomException
	 */
	public synchronized MobileElement getObjectValue(String objectIdentifierKey) throws Exception, CustomException {
	
		// Cleared first, so a value from an earlier lookup cannot be returned for this key.
		Element = null;
				
		try {
			
			// ele_Timeout may hold a decimal such as 30.0; only the digits before the first dot
			// are kept, which gives 30 seconds.
			String Timeout =  ReadProjectScripts.projectConfigMap.get("ele_Timeout");
			
			String timeoutValue = Timeout.split("\\.")[0];
			
			// The current keyword in KeywordExector.Gkeyword can override the wait. The two scroll
			// keywords cut it to 5 seconds, which limits each presence check inside the scroll
			// loops. Any keyword containing SOFT gets 15 seconds, and because SOFT is checked last
			// it wins when both apply.
			if(KeywordExector.Gkeyword.equalsIgnoreCase("SCROLLDOWNTOELEMENT")){
				
				timeoutValue="5";
				
			}
			
if(KeywordExector.Gkeyword.equalsIgnoreCase("SCROLLUPTOELEMENT")){
				
				timeoutValue="5";
				
			}
			
			if(KeywordExector.Gkeyword.contains("SOFT")){
				
				timeoutValue="15";
				
			}
			
			
			// This is stored in the shared static field.
			timeout = Long.parseLong(timeoutValue);
	
			// The wait polls once a second and ignores NoSuchElementException. Each until call
			// below returns as soon as the element exists, or throws TimeoutException when the
			// timeout runs out.
			Wait<WebDriver> wait = new FluentWait<WebDriver>(getMobileDriver())
		       .withTimeout(timeout, TimeUnit.SECONDS)
	           .pollingEvery(1, TimeUnit.SECONDS)
	           .ignoring(NoSuchElementException.class);
					
			// Keys match ignoring case. Every branch below breaks out of this loop, so the first
			// matching row decides the result.
			for (Map.Entry<String, String[]> entry : ManageExcel.objectRepoDetails.entrySet()) {

				String key = entry.getKey();
				
				if(key.equalsIgnoreCase(objectIdentifierKey)){
					
					
					String[] value = entry.getValue();
					
					// Column 2 holds the Android locator and column 3 the iOS one, each written as
					// type::value. Both are parsed whatever the platform, so a row without :: in
					// either column fails the lookup through the outer catch.
					String AndroidObjectIDentifier = value[2];
					
					String iOSObjectIDentifier =  value[3];
					
					String androidWidgetType = null;
					
					String androidWidgetValues = null;
					
					String iOSWidgetType = null;
					
					String iOSWidgetValues = null;
					
					String[] androidWidgetString = AndroidObjectIDentifier.split("::");

					String[] iOSWidgetString = iOSObjectIDentifier.split("::");
					
					
					// A value that itself contains :: is joined back together, so xpath::a::b
					// gives type xpath and value a::b.
					if(androidWidgetString.length>2){
						
						for(int i=2;i<androidWidgetString.length;i++){
							
							androidWidgetString[1]=androidWidgetString[1]+"::"+androidWidgetString[i];
						
						}
						
					}
					
					androidWidgetType = androidWidgetString[0];
					androidWidgetValues = androidWidgetString[1];
					
					
					if(iOSWidgetString.length>2){
										
						for(int i=2;i<iOSWidgetString.length;i++){
							
							iOSWidgetString[1]=iOSWidgetString[1]+"::"+iOSWidgetString[i];
						
						}
						
					}
					
					
					iOSWidgetType = iOSWidgetString[0];
					iOSWidgetValues = iOSWidgetString[1];
					
					//For Android Platform				

					if(getPlatform().equalsIgnoreCase("Android")){
						
						try {
							
							Log.info("Android Locator { KEY :: "+androidWidgetType+"  VALUE :: "+androidWidgetValues+
									"  OBJECT IDENTIFIER ::  "+objectIdentifierKey+"}");
							
							if (androidWidgetType.equalsIgnoreCase("id")) {

								
								// The wait checks presence, not visibility, so an element that is
								// present but hidden is still returned. isElementExist and
								// isElementDisplayed check display themselves.
								wait.until(ExpectedConditions.presenceOfElementLocated(MobileBy.id(androidWidgetValues)));
								
								
								
								Element = getMobileDriver().findElement(MobileBy.id(androidWidgetValues));
								
								
								break;

								
								
							}

							else if (androidWidgetType.equalsIgnoreCase("name")) {

								wait.until(ExpectedConditions.presenceOfElementLocated(MobileBy.name(androidWidgetValues)));
															
								
								Element = getMobileDriver().findElement(MobileBy.name(androidWidgetValues));
								break;
																		
							}
							
							else if (androidWidgetType.equalsIgnoreCase("xpath")) {

								wait.until(ExpectedConditions.presenceOfElementLocated(MobileBy.xpath(androidWidgetValues)));
								
								
								Element = getMobileDriver().findElement(MobileBy.xpath(androidWidgetValues));
								
								break;
															
														
							}
							else if (androidWidgetType.equalsIgnoreCase("classname")) {

								wait.until(ExpectedConditions.presenceOfElementLocated(MobileBy.className(androidWidgetValues)));
														
								Element = getMobileDriver().findElement(MobileBy.className(androidWidgetValues));
								
								break;
							}
							else {
								
								// Unknown selector types and unmatched keys both leave Element
								// null, and the lookup fails below.
								Log.info( "Invalid Selector Type...");
								break;
							}

						} catch (Exception e) {
							
							// Timeouts and driver errors become this CustomException, and the
							// outer catch then replaces it with its own message.
							throw new CustomException("***Widget is Not availabe on the screen with value ***:: "+objectIdentifierKey);

						}
						
						
					}
					
					//For iOS Platform
					

					if(getPlatform().equalsIgnoreCase("iOS")){
						
						
						try {
							
							Log.info("iOS Locator { KEY :: "+iOSWidgetType+"  VALUE :: "+iOSWidgetValues+
									"  OBJECT IDENTIFIER ::  "+objectIdentifierKey+"}");
							
							if (iOSWidgetType.equalsIgnoreCase("id")) {

								
								wait.until(ExpectedConditions.presenceOfElementLocated(MobileBy.id(iOSWidgetValues)));
															
								
								Element = getMobileDriver().findElement(MobileBy.id(iOSWidgetValues));
								
								
								break;
								
							}

							else if (iOSWidgetType.equalsIgnoreCase("name")) {

								wait.until(ExpectedConditions.presenceOfElementLocated(MobileBy.name(iOSWidgetValues)));
								
								
								Element = getMobileDriver().findElement(MobileBy.name(iOSWidgetValues));
																	
								
								break;
																
								
							}
							
							
							else if (iOSWidgetType.equalsIgnoreCase("xpath")) {

								wait.until(ExpectedConditions.presenceOfElementLocated(MobileBy.xpath(iOSWidgetValues)));
								
								
								Element = getMobileDriver().findElement(MobileBy.xpath(iOSWidgetValues));
								
								break;
								
								
								
								
							}
							else if (iOSWidgetType.equalsIgnoreCase("classname")) {

								wait.until(ExpectedConditions.presenceOfElementLocated(MobileBy.className(iOSWidgetValues)));

								
								Element = getMobileDriver().findElement(MobileBy.className(iOSWidgetValues));
								
								break;
								
							}
							else if (iOSWidgetType.equalsIgnoreCase("accessibilityID")) {

								// accessibilityID is accepted only on iOS; on Android the same
								// type falls into the invalid-selector branch.
								wait.until(ExpectedConditions.presenceOfElementLocated(MobileBy.AccessibilityId(iOSWidgetValues)));
								
								Element = getMobileDriver().findElement(MobileBy.AccessibilityId(iOSWidgetValues));
								
								break;
								
							}
							else {
								
								Log.info( "Invalid Selector Type...");
								
								break;
							}

								
						} catch (Exception e) {
							
							
							throw new CustomException("Widget is Not availabe on the screen with value :: "+objectIdentifierKey);

						}
						
						
					}
					
				}


			}			

			if (Element == null) {
				throw new CustomException("Widget is Not availabe on the screen with value :: "+objectIdentifierKey);
			}

		} catch (Exception e) {
			
			// Every failure leaves with the same message, so callers cannot tell a missing
			// repository key from a timeout.
			throw new CustomException("Widget is Not availabe on the screen with value :: "+objectIdentifierKey);
		
		}
		
		
		
		return Element;
		
				
	}
	
	/**
	 * Checks whether the given ObjectIdentifier IsExists on Current Screen
	 * @param objectIdentifierKey
	 * @throws Exception
	 * @throws CustomException
	 */
	public synchronized boolean isElementExist(String objectIdentifierKey) throws Exception{
						
		boolean flag=false;
		
		try {
			
			// Returns true only when the element is displayed, and false when it is present but
			// hidden. A failed lookup is rethrown rather than returned as false.
			Element = getObjectValue(objectIdentifierKey);

			if(Element.isDisplayed() )
			{
				flag=true;
				
				// The log names Android elements by their text attribute and iOS elements by their
				// name attribute.
				if(getPlatform().equalsIgnoreCase("Android"))
					Log.info("Widget "+Element.getAttribute("text")+" displayed.");
				else 
					Log.info("Widget "+Element.getAttribute("name")+" displayed.");
				
			}

		} catch (CustomException exception) {
			
			throw new CustomException("Element not exists on the screen with value :: "+objectIdentifierKey);

		}
		
		
		
		return flag;

	}
	
	
	/**
	 * To Check Multiple ObjectIdentifiers exisits on the given Screen
	 * @param testdata
	 * @return
	 * @throws CustomException
	 */
	
	public synchronized boolean verifyMultipleWidgets(String testdata) throws CustomException{
		
		
		boolean flag = false;
		
		Log.info("Test data of Multi Widgets were ::"+testdata);
		
		try {

			// Keys are separated by ::, so "Login_Btn::Logo" checks two keys. A missing key throws
			// from isElementExist and ends the whole check as CustomException; only a present but
			// hidden element adds false.
			String[] MultipleWidgets = testdata.split("::");

			for(String currentWidget : MultipleWidgets){

				Log.info("Current Object Identifier ::"+currentWidget);
				
				if(!isElementExist(currentWidget)){

					status.add(false);
				}else{

					status.add(true);
				}
			}

			// isTestCasePass gives false as soon as any recorded entry is false.
			flag = isTestCasePass(status);

			Log.info("****Flag Value is *****::"+flag);

		}
		catch(Exception exception){

			flag=false;
			throw new CustomException("Exception while Validating Multiple Widgets:"+testdata);

		}
		finally{

			// Cleared on every exit, because status is static and the next multi-check reuses it.
			status.clear();
		}

		return flag;
	}

	
	
	/**
	 * To Check Test Case Pass or Fail for multi Activities
	 * @param status
	 * @return
	 */
	
	public synchronized boolean isTestCasePass(ArrayList<Boolean>status){

		// Starts as true, so an empty list passes. The loop stops at the first false: [true,
		// false, true] returns false after reading two entries.
		boolean flag = true;
		
		
		Log.info("Added Status Array List Size is ::"+status.size());
		
		for(int i=0;i<status.size();i++){

			flag = status.get(i);
			
			if(!flag){

				flag = false;
				break;
			}
		}
		return  flag;
	}

	
	
	
	/**
	 * To click on Any Widget based on Object Repository
	 * @param objectIdentifierKey
	 * @throws Exception
	 * @throws CustomException
	 */
		public synchronized void clickWidget(String objectIdentifierKey) throws Exception{
														
			try {
				
					// The element is found through getObjectValue, so the click waits up to the
					// configured element timeout for presence, but not for the element to become
					// clickable.
					Element = getObjectValue(objectIdentifierKey);
						
					Element.click();
					
					Log.info("Clicked on Element with Locator ID ::"+objectIdentifierKey);
	
			} catch (Exception e) {
	
				Log.error("Failed to click MobileElement :"+objectIdentifierKey);
				throw new CustomException ("Failed to click on Widget ::"+objectIdentifierKey);
	
			}
	
		}
		
		
		
		/**
		 * Click on any Element if Enable
		 * @param objectIdentifierKey
		 * @throws CustomException
		 */
		public synchronized void clickElementifEnable(String objectIdentifierKey) throws CustomException{
			
			Log.info("Intiated Method to click on Element :: "+objectIdentifierKey);
			
			try {
				
				Element = getObjectValue(objectIdentifierKey);
				
				try {
					
					// A hidden or disabled element is skipped without an error, and the method
					// returns normally without clicking.
					if(Element.isDisplayed() && Element.isEnabled())
					    Element.click();
									
				} catch (Exception e1) {
					
					Log.info("Exception on clicking on Enabled Element..");
					throw e1;
					
					
				}
								
			} catch (Exception e) {
				
				Log.error("Failed to get MobileElement :"+objectIdentifierKey);
				throw new CustomException ("Failed to click on Widget::"+objectIdentifierKey);
	
			}
			
		}
		

		
		/**
		 * Enter Text On Any Widget Based on Object Repository
		 * @param objectIdentifierKey
		 * @param TexttoEnter
		 * @throws Exception
		 * @throws CustomException
		 */
		
		public synchronized void EnterTextValue(String objectIdentifierKey, String TexttoEnter) throws Exception
		{
					
			try {

					Element = getObjectValue(objectIdentifierKey);
					// The click gives the field focus before clear and sendKeys. A failure in the
					// lookup or in any of the three steps becomes one CustomException that names
					// the text.
					Element.click();
					Element.clear();
					Element.sendKeys(TexttoEnter);
					
					Log.info("Successfully entered text :"+TexttoEnter);

			} catch (Exception e) {
				
				Log.error("Failed to enter text for "+objectIdentifierKey);
				throw new CustomException("Failed to enter text "+TexttoEnter+" on Widget ::"+objectIdentifierKey);
								
			}

		}

		
		
		/**
		 * Hide a keyboard if applicable
		 */
		public synchronized void hideKeyboard()
		{
			
			// Both branches make the same call. Failures are only reported, on Android to the log
			// and on iOS to standard error, so a missing keyboard never fails the step.
			if(getPlatform().equalsIgnoreCase("Android"))
			{
				
				
				try {
					Log.info( "Intiated Method to Hide Android Keyboard..");
					getMobileDriver().hideKeyboard();
				} catch (Exception e) {
					Log.info("Exception while attempting to Hide a keyboard...");
				}
				
				
			}
			
			else
			{
				
				try {
					
					Log.info( "Intiated Method to Hide iOS Keyboard..");
					
					getMobileDriver().hideKeyboard();
					System.err.println("iOS Keyboard..was Hided");
					
				} catch (Exception e) {
					System.err.println("Exception while attempting to Hide a keyboard...");
				}
				
			}
			
		}
		
		
		
		
		
									
		/**
		 * Verify text on Any Widget Based on Object Repository
		 * @param objectIdentifierKey
		 * @param expected(String Value)
		 * @throws Exception 
		 * @throws CustomException
		 */
		public synchronized boolean verifyElementText(String objectIdentifierKey,String expected) throws Exception
		{
			
			boolean ret = false;
			String sActualText = null;
			
			try {
				
				Element = getObjectValue(objectIdentifierKey);
				
				sActualText = Element.getText().toString();
				
				Log.info("Actual Text of Element is : "+sActualText);

				
				// Both texts are trimmed and then compared exactly, with case, so " Total "
				// matches "Total" but "total" does not.
				if (sActualText.trim().equals(expected.trim())) {

					
					Log.info("Succesfully verified displayed text : "+expected);
					ret = true;
				}
				
				else
				{
					Log.info("Displayed Text : "+ sActualText + "Expected text : "+expected);
					// The catch below takes this throw and rethrows it with the same message, so
					// the method either returns true or throws.
					throw new CustomException("Failed to Find text "+expected+" on Widget ::"+objectIdentifierKey);
				}
				
				
				

			}
			
			catch (CustomException exception) {
				
				Log.info("Unable to find element.");
				ret = false;
				throw new CustomException("Failed to Find text "+expected+" on Widget ::"+objectIdentifierKey);

			}
			
			return ret;
			
			
		}
		
		
		/**
		 * Verify text Contains on Any Widget Based on Object Repository
		 * @param objectIdentifierKey
		 * @param expected(String Value)
		 * @throws Exception 
		 * @throws CustomException
		 */
		public synchronized boolean verifyElementTextConatins(String objectIdentifierKey,String expected) throws Exception
		{
			
			boolean ret = false;
			String sActualText = null;
			
			try {
				
				// channel picks the lookup: NativeApp uses the mobile repository, and OLB uses
				// OLBUtils to get a web element. channel must be one of the two for any text to be
				// read.
				if(KeywordDriverScript.channel.equalsIgnoreCase("NativeApp")){
				MobileElement Mobileele = getObjectValue(objectIdentifierKey);
				
				sActualText = Mobileele.getText().toString();
				}
				
				if(KeywordDriverScript.channel.equalsIgnoreCase("OLB")){
					WebElement Webele = OLBUtils.getObjectValue(objectIdentifierKey);
					
					sActualText = Webele.getText().toString();
					}
				
				Log.info("Actual Text of Element is : "+sActualText);

				
				// The check is a case-sensitive substring test: an actual text of "Balance: $20"
				// contains the expected "$20".
				if (sActualText.contains(expected)) {

					
					Log.info("Succesfully verified displayed text : "+expected);
					ret = true;
				}
				
				else
				{
					Log.info("Displayed Text : "+ sActualText + "Expected text : "+expected);
					throw new CustomException("Failed to Find text "+expected+" on Widget ::"+objectIdentifierKey);
				}
				
				
				

			}
			
			catch (CustomException exception) {
				
				Log.info("Unable to find element.");
				ret = false;
				throw new CustomException("Failed to Find text "+expected+" on Widget ::"+objectIdentifierKey);

			}
			
			return ret;
			
			
		}
		
		
		/**
		 * Verify the given text is displayed on the Current Screen
		 * @param ExpectedText
		 * @return
		 * @throws CustomException
		 */
		
		public synchronized boolean verifyTextonScreen(String ExpectedText) throws CustomException{
			
			boolean ret = false;
			
			try {
				
				// The XPath finds the first node whose text starts with ExpectedText, and the
				// exact comparison then decides. ExpectedText "Pay" against a node "Pay now"
				// returns false, while no matching node at all throws.
				MobileElement ele = getMobileDriver().findElement(By.xpath("//*[starts-with(text(),'"+ExpectedText+"')]"));
				
				if(ele.getText().equals(ExpectedText))
					ret= true;
					
					
			} catch (Exception e) {
				
				ret= false;
				
				Log.error("*****Unable to find the Text on Current Screen...*****");
				throw new CustomException("Failed to Find text "+ExpectedText+" on Screen ::");
				
			}
			
			return ret;
			
		}
		
		
		
		/**
		 * Clicks the first element whose text attribute starts with ExpectedText, so "Pay" may
		 * click "Payee list" if that element comes first. The search uses no explicit wait, and a
		 * failure becomes CustomException.
		 */
		public synchronized void clickonDynamicText(String ExpectedText) throws CustomException{
			
			try {
				
				MobileElement ele = getMobileDriver().findElement(By.xpath("//*[starts-with(@text,'"+ExpectedText+"')]"));
				
				ele.click();
				
				Log.info("Clicked on Dynamic Text :: "+ExpectedText);
					
					
			} catch (Exception e) {
				
				
				Log.info("Failed to click on Dynamic Text :: "+ExpectedText);
				
				throw new CustomException("Failed to click on text "+ExpectedText+" on Screen ::");
				
			}
			
			
		}
		
		
		
		

		/**
		 * Check whether Multiple Texts are available on the Screen
		 * @param testdata
		 * @return
		 * @throws CustomException
		 */
		public synchronized boolean verifyMultipleTextsOnScreen(String testdata) throws CustomException{

			boolean flag = false;
			Log.info("Test data of Multi Texts were ::"+testdata);
			
			try {

				// Texts are separated by ::. A text missing from the screen makes
				// verifyTextonScreen throw and ends the check; a node that starts with the text
				// but differs from it records false.
				String[] MultipleTexts = testdata.split("::");

				for(String currentText : MultipleTexts){

					Log.info("Current Text value to Verify is  ::"+currentText);
					
					if(!verifyTextonScreen(currentText)){

						status.add(false);
					}else{

						status.add(true);
					}
				}

				flag = isTestCasePass(status);

				Log.info("****Flag Value is *****::"+flag);

			}
			catch(CustomException exception){
				
				Log.info("*****Exception while Validating Multiple Widgets:::"+testdata);
				flag=false;
				throw new CustomException("Failed to Find text "+testdata+" on Screen ::");

			}
			finally{

				status.clear();
			}

			return flag;
		}
		
		
		/**
		 * verify whether the given ObjectIdentifier is Enabled or Not
		 * @param objectIdentifierKey
		 * @return
		 * @throws Exception
		 */
		
		public synchronized boolean isEnabled(String objectIdentifierKey) throws Exception {

			boolean Status = false;
			
		
			try {

				Element = getObjectValue(objectIdentifierKey);
				
				// The element must be found first; a missing element throws rather than returning
				// false.
				if(Element.isEnabled()){
					Log.info("Successfully checked whether element is enabled");

					Status=true;
				}else
					Status=false;
			

			} catch (CustomException e) {

				Status=false;
				throw new CustomException("Element "+objectIdentifierKey+" is not Enabled::");

			}

			return Status;

		}

		
		/**
		 * Scroll the screen till the given text displays on the screen
		 * @param text
		 * @return
		 * @throws CustomException
		 */
		
		public synchronized boolean scrollToText(String text) throws CustomException{

			boolean flag = false;

			Log.info("Intiated Method to Scroll to the Text ::"+text);

			try {

				// Android uses the UiAutomator scroll-into-view search; any other platform value
				// takes the iOS mobile: scroll path.
				if(getPlatform().equalsIgnoreCase("Android")){

					flag = AndroidscrollToText(text);
				}else{

					flag = ScrollByDescription_XCUI(text,"down");
				}

			} catch (Exception exception) {

				throw new CustomException ("Failed to Scroll the Screen for Text :: "+text);

			}
			return flag;

		}

		
		/**
		 * Whether the element is displayed on Current Screen (Boolean value)
		 * @param objectIdentifierKey
		 * @return
		 * @throws Exception
		 */
		public synchronized boolean isElementDisplayed(String objectIdentifierKey) throws Exception{
			
			boolean flag=false;
			
			
			try {
				
				// Unlike isElementExist, every failure here is logged and turned into false, which
				// lets the scroll loops call it again and again without stopping.
				Element = getObjectValue(objectIdentifierKey);
				
				if(Element.isDisplayed() )
				{
					flag=true;
					
					if(getPlatform().equalsIgnoreCase("Android"))
						Log.info("Widget "+Element.getAttribute("text")+" displayed");
					else 
						Log.info("Widget "+Element.getAttribute("name")+" displayed");
				
							
				}

			} catch (Exception e) {
			
				Log.error("Unable to Find widget on current screen:: "+objectIdentifierKey);
				
				flag = false;
			}
			
			
			return flag;

		}
		
		
		/**
		 * Wait until the element is Invisible on the screen
		 * @param testdata
		 */
		public synchronized void waitForElementtoInvisible(String testdata){
		
			Log.info("Waiting for MobileElemnet to be Disabled...");
		
			try {
				
				WebElement element = null;
					
				// testdata is a raw XPath, not a repository key. findElement has no explicit wait,
				// so if the element is absent at this moment the generic catch logs it and the
				// method returns at once.
				element = getMobileDriver().findElement(By.xpath(testdata));
			
				if(element!= null){
				
					// Reuses ele_Timeout, cut at the first dot as before; this local timeout and
					// this local wait hide the fields with the same names.
					long timeout = Long.parseLong(ReadProjectScripts.projectConfigMap.get("ele_Timeout").split("\\.")[0]);
				
					WebDriverWait wait = new WebDriverWait(getMobileDriver(),timeout);
				
					wait.until(ExpectedConditions.invisibilityOf(element));
				
					Log.info("Element was Invisible on screen...");
				
				} }catch(TimeoutException e){
				
				// A timeout is only logged, so the method returns normally whether or not the
				// element disappeared.
				Log.info("Element TimeOut Reached...");
				
				}catch (Exception e1){
				
				Log.info("No such element present on scren...");
				
				}
			
			
		}
		
		/**
		 * Scrolls the Screen to the Element based on the given number of iterations
		 * @param nofiterrations
		 * @param objectIdentifierKey
		 * @throws CustomException 
		 */
		public synchronized void scrollDowntoElementPresent(int nofiterrations,String objectIdentifierKey) throws CustomException{
			
			
			try {
				
				Log.info("Ad-hoc scroll");
				
				// Each pass checks before it scrolls. With 3 iterations and no match it checks and
				// scrolls three times, does not check after the last scroll, and returns without
				// an error.
				for (int i = 0; i < nofiterrations; i++) {

					Log.info("Loop no:" + i);

					// Each check uses a new instance with its own Element field, and constructing
					// it resets the static status list. The check waits up to getObjectValue's
					// timeout, which is 5 seconds while the current keyword is
					// SCROLLDOWNTOELEMENT.
					if (new KeywordActions().isElementDisplayed(objectIdentifierKey)) {

						Log.info("***Break the loop as we got Required Element***");

						break;

						}

					else
						scrollDown();
				}
				
				
			} catch (Exception exception) {
				throw new CustomException("Failed to Scroll the Screen for Element :: "+objectIdentifierKey);
			}

		}
		
		/**
		 * Scrolls the Screen to the Element based on the given number of iterations
		 * @param nofiterrations
		 * @param objectIdentifierKey
		 * @throws CustomException 
		 */
		public synchronized void scrollUptoElementPresent(int nofiterrations,String objectIdentifierKey) throws CustomException{
			
			Log.info("Intiated method for finding Element....");
			
			try {
				
				// Same loop as scrollDowntoElementPresent, but scrollUP runs between checks;
				// SCROLLUPTOELEMENT gives each check a 5-second wait.
				for (int i = 0; i < nofiterrations; i++) {

					Log.info("Loop no:" + i);

					if (new KeywordActions().isElementDisplayed(objectIdentifierKey)) {

						Log.info("***Break the loop as we got Required Element***");

						break;

					} 

					else
						
						scrollUP();
				}
				
				
				
				
			} catch (Exception exception) {
				
				throw new CustomException("Failed to Scroll the Screen for Element :: "+objectIdentifierKey);
			}
			
			
		}
		
		/**
		 * Drags the platform's object of the test data a quarter of the screen in its direction
		 * (up, down, left or right)
		 * @param testdata
		 * @throws CustomException
		 */
		public synchronized void dragAndDrop(String testdata) throws CustomException{
			
			// testdata carries both platforms, and only the half that matches getPlatform is used,
			// so one data row can drive Android and iOS.
			String[] sourcenDest = getSourcenDestObjects_DragnDrop(testdata);
			
			boolean isAndroid = getPlatform().equalsIgnoreCase("Android");
			
			String objectIdentifierKey = isAndroid ? sourcenDest[0] : sourcenDest[2];
			
			String direction = isAndroid ? sourcenDest[1] : sourcenDest[3];
			
			Log.info("Drag "+objectIdentifierKey+" to "+direction);
			
			try {
				
				Element = getObjectValue(objectIdentifierKey);
				
				// The drag starts at the element's centre, held as a long press before it moves.
				Point center = Element.getCenter();
				
				Dimension size = getMobileDriver().manage().window().getSize();
				
				int endx = center.x;
				int endy = center.y;
				
				// Each move is a quarter of the screen, kept inside the screen edges. A centre of
				// (540, 900) on a 1080x1920 screen dragged up ends at (540, 420); dragged right it
				// ends at (810, 900).
				if(direction.equalsIgnoreCase("up")){
					endy = Math.max(center.y - size.height / 4, 0);
				}else if(direction.equalsIgnoreCase("down")){
					endy = Math.min(center.y + size.height / 4, size.height - 1);
				}else if(direction.equalsIgnoreCase("left")){
					endx = Math.max(center.x - size.width / 4, 0);
				}else if(direction.equalsIgnoreCase("right")){
					endx = Math.min(center.x + size.width / 4, size.width - 1);
				}else{
					// An unknown direction throws before any touch is sent, and the catch below
					// reports it as the general drag failure.
					throw new CustomException("Unknown direction :: "+direction);
				}
				
				TouchAction ta = new TouchAction(getMobileDriver());
				
				ta.longPress(PointOption.point(center.x, center.y)).moveTo(PointOption.point(endx, endy)).release().perform();
				
				Log.info("Dragged "+objectIdentifierKey+" from "+center+" to ("+endx+", "+endy+")");
				
			} catch (Exception exception) {
				
				Log.error("Failed to Drag and Drop :: "+exception);
				throw new CustomException("Failed to Drag and Drop :: "+testdata);
			}
		}


		/**
		 * Returns the MobileElement based on given ObjectIdentifierKEY
		 * @param objectIdentifierKey
		 * @return
		 * @throws Exception
		 */
		
		public synchronized MobileElement getObjectValueafterSplit(String objectIdentifierKey) throws Exception{
			
			Log.info("Intiated methdod to Find the MobileElement after Split...");
			Log.info("objectIdentifierKey is ::"+objectIdentifierKey);
			
			MobileElement mobileElement=null;
			
			String Timeout =  ReadProjectScripts.projectConfigMap.get("ele_Timeout");
			String timeoutValue = Timeout.split("\\.")[0];
			// Writes the shared static timeout as getObjectValue does, but without the keyword
			// overrides.
			timeout = Long.parseLong(timeoutValue);
				
			@SuppressWarnings("deprecation")
			WebDriverWait wait = new WebDriverWait(getMobileDriver(), timeout);
			
			// The value is everything after the first "::", so "xpath::a::b" looks up "a::b". These
			// splits sit outside the try, so a value without "::" throws
			// ArrayIndexOutOfBoundsException rather than CustomException.
			String WidgetType = objectIdentifierKey.split("::")[0];
			
			String WidgetValue = objectIdentifierKey.split("::", 2)[1];
			
			Log.info("WidgetType =="+WidgetType);
			Log.info("WidgetType =="+WidgetValue);
			
			try {
				
				// Unlike getObjectValue, the locator comes inline rather than from the repository,
				// and plain By locators are used. An unknown type is only logged, and the method
				// returns null.
				if (WidgetType.equalsIgnoreCase("id")) {
					
					wait.until(ExpectedConditions.presenceOfElementLocated(By.id(WidgetValue)));
					
					mobileElement = getMobileDriver().findElement(By.id(WidgetValue));
										
				}
				
				else if (WidgetType.equalsIgnoreCase("name")) {
										
					wait.until(ExpectedConditions.presenceOfElementLocated(By.name(WidgetValue)));
					
					mobileElement = getMobileDriver().findElement(By.name(WidgetValue));						
																	
					
				}
				
				
				else if (WidgetType.equalsIgnoreCase("xpath")) {

					wait.until(ExpectedConditions.presenceOfElementLocated(By.xpath(WidgetValue)));
					
					mobileElement = getMobileDriver().findElement(By.xpath(WidgetValue));
					
											
				}
				else if (WidgetType.equalsIgnoreCase("classname")) {

					wait.until(ExpectedConditions.presenceOfElementLocated(By.className(WidgetValue)));
					
					mobileElement = getMobileDriver().findElement(By.className(WidgetValue));
					
					
				}
				else {
					
					Log.error("Invalid type.");
				}
				
			} catch (Exception exception) {
						
				throw new CustomException("Failed to find Widget "+objectIdentifierKey);
				
			}
			
			
			
			return mobileElement;
			
		}
		
	/**
	 * Gets the device keyboard
	 */
		public void getKeyBoard(){
			
			Log.info("intiated method to get keyboard...");
			
			getMobileDriver().getKeyboard();
			
		}
		
		
		/**
		 * Get Source and Destination Object identifiers from Test Data of Drag and Drop
		 * @param testdata
		 * @return
		 * @throws CustomException
		 */
		public synchronized String[] getSourcenDestObjects_DragnDrop(String testdata) throws CustomException{
			
			Log.info("Provided Input String is ::"+testdata);
			try {

				// Each platform part has the form prefix##key*direction, and the two parts are
				// joined by &&. "A##Slider*right&&I##SliderIOS*left" yields Slider, right,
				// SliderIOS, left; only the text after ## and before * is kept as the key.
				String[] PlatformString = testdata.split("&&");

				String Androidpart = PlatformString[0];

				String iOSpart = PlatformString[1];

				Log.info("Android part ===="+Androidpart);
				Log.info("iOS part ===="+iOSpart);

				String AndroidDirection = Androidpart.split("\\*")[1];

				String iOSDirection = iOSpart.split("\\*")[1];

				Log.info("AndroidDirection  ===="+AndroidDirection);
				Log.info("iOSDirection ===="+iOSDirection);

				String AndroidObjPart = Androidpart.split("\\*")[0].split("##")[1];

				String iOSObjPart = iOSpart.split("\\*")[0].split("##")[1];

				Log.info("AndroidObjPart  ===="+AndroidObjPart);
				Log.info("iOSObjPart ===="+iOSObjPart);

				SourcenDest[0] = AndroidObjPart;
				SourcenDest[1] = AndroidDirection;

				SourcenDest[2] = iOSObjPart;
				SourcenDest[3] = iOSDirection;

				


			} catch (Exception exception) {

				// A missing separator raises an index error while splitting, which is reported as
				// this CustomException.
				throw new CustomException ("Failed get Source and Destination Widgets for Drag&Drop :: "+testdata);

			}

			return SourcenDest;

		}
		
		
		/**
	     * To grant runtime permissions without clicking Allow Button in Dialog 
	     * @throws IOException
	     */
		
	    public synchronized static void grantRuntimePermissions() throws IOException {
	    	
	    	
	    	// Runs adb pm grant for a fixed list of fifteen permissions on the configured package,
	    	// one process per permission. Only each command's standard output is read and logged,
	    	// and being static synchronized the method holds the class lock for all of them.
	    	String packageName = ReadProjectScripts.projectConfigMap.get("PACKAGE_NAME");
	    	
	        runProcess("adb shell pm grant " + packageName + " android.permission.CALL_PHONE");
	        runProcess("adb shell pm grant " + packageName + " android.permission.WRITE_EXTERNAL_STORAGE");
	        runProcess("adb shell pm grant " + packageName + " android.permission.CAMERA");
	        runProcess("adb shell pm grant " + packageName + " android.permission.ACCESS_FINE_LOCATION");
	        runProcess("adb shell pm grant " + packageName + " android.permission.ACCESS_COARSE_LOCATION");
	        runProcess("adb shell pm grant " + packageName + " android.permission.READ_CONTACTS");
	        runProcess("adb shell pm grant " + packageName + " android.permission.READ_PHONE_STATE");
	        runProcess("adb shell pm grant " + packageName + " android.permission.RECEIVE_SMS");
	        runProcess("adb shell pm grant " + packageName + " android.permission.READ_EXTERNAL_STORAGE");
	        runProcess("adb shell pm grant " + packageName + " android.permission.GET_ACCOUNTS");
	        runProcess("adb shell pm grant " + packageName + " android.permission.READ_SMS");
	        runProcess("adb shell pm grant " + packageName + " android.permission.SEND_SMS");
	        runProcess("adb shell pm grant " + packageName + " android.permission.RECEIVE_MMS");
	        runProcess("adb shell pm grant " + packageName + " android.permission.READ_CALL_LOG");
	        runProcess("adb shell pm grant " + packageName + " android.permission.USE_FINGERPRINT");
	    }
	    
	    
	    
	    

	    /**
	     * Handles Permission popups
	     */
	    
	    public synchronized void acceptPermission() {
	    	
	       if(getPlatform().equalsIgnoreCase("iOS")){ //For iOS
		    	
		    	try {
		    		
		    		// Accepts the native alert on iOS; when no alert is shown the exception is
		    		// logged and ignored.
		    		getMobileDriver().switchTo().alert().accept();
		    							
				} catch (Exception e) {
					Log.info("No Alert/Permision available...");
				}
		    	
		    
		    }
	       
	       if(getPlatform().equalsIgnoreCase("Android")){
	       }
	        
	        
	    }
	    
	    
	    public synchronized void DriverBack(){
	    	getMobileDriver().navigate().back();
	    	
	    }
	    
	    
	    
	    /**
	     * To Store String Value at Run Time into Linked HashMap
	     * @param objectIdentifierKey
	     * @param testdata
	     * @throws Exception
	     */
	    public synchronized String getDynamicStringValue(String objectIdentifierKey,String testdata) throws Exception{
	    	
	    	
	    	Log.info("*********Intiated Method to Store Value of the Identifier:: "+objectIdentifierKey );
	    	
	    	try {
	    		
               Element = getObjectValue(objectIdentifierKey);
               
               Log.info("Element ::"+Element.getText());
               
               String Dynamictext = null;
               
               // The stored text comes from the text attribute on Android and from name on iOS;
               // when isOLB is true, getText replaces either one.
               if(getPlatform().equalsIgnoreCase("Android")){
            	   
               Dynamictext = Element.getAttribute("text");
               
               }
               
               if(getPlatform().equalsIgnoreCase("ios")){
            	   
            	   Dynamictext = Element.getAttribute("name");
                   
                   }
               
                if(KeywordDriverScript.isOLB()){
            	   
            	   Dynamictext = Element.getText();
                   
                   }
                
               Log.info("******Dynamic Text Retrived at Run Time is **********:: "+Dynamictext);
               
               Log.info("******Current Session ID is **********:: "+getMobileDriver().getSessionId());
                
               // testdata must have the form prefix::name, and the part after the first :: becomes
               // the name. "SAVE::Balance" stores under "Balance_" followed by the session id, and
               // "a::b::c" uses b. Without ::, the index error is not a CustomException, so the
               // catch below does not take it and it passes to the caller.
               String[] splitMessage = testdata.split("::");
               
               
               testdata = splitMessage[1];
               
               String DynamicKey =testdata+"_"+getMobileDriver().getSessionId();
               
               Log.info("******Dynamic key with session ID Retrived at Run Time is **********:: "+DynamicKey);
               
               // Writers from all instances take the class lock on the shared map, and put
               // replaces any earlier value stored under the same name for this session.
               synchronized (KeywordActions.class) { DynamicStrings.put(DynamicKey, Dynamictext); }
               
			} catch (CustomException exception) {
				
				throw new CustomException ("Failed to get Dynamic String value for on widget :: "+objectIdentifierKey);
				
			}
	    	
	    	// Reads the value back through the session-scoped lookup, which also sets the shared
	    	// Dynamicvalue to it.
	    	return returnDynamicStringValue(testdata);
	    	
	    	
	    }
	    
	    
	    
	    
	    /**
	     * To Get and Store Dynamic String 
	     * @param testdata
	     * @return
	     */
	    
	    public synchronized String getRandomValue(String testdata)
	    {
	    	
	    	String returnValue = "";
	    	
	    	String DynamicKey = "";
	    						
			try {
				
				// testdata has the form prefix::name, as in getDynamicStringValue. Without ::, the
				// exception is printed before any UUID is made, so an empty value is stored under
				// the whole testdata as the name.
				String[] splitMessage = testdata.split("::");
				
				testdata = splitMessage[1];
				
				UUID uuid = UUID.randomUUID();
			    // The value is T followed by the 36-character UUID text, 37 characters in all.
			    returnValue = "T"+uuid.toString();	
				Log.info("REturn Value ::"+returnValue);	
				
			} 
			
			catch (Exception e1) {				
				e1.printStackTrace();
				
			}	
			DynamicKey =testdata+"_"+getMobileDriver().getSessionId();
            Log.info("******Dynamic key with session ID Retrived at Run Time is **********:: "+DynamicKey);	            
            synchronized (KeywordActions.class) { DynamicStrings.put(DynamicKey, returnValue); }
	    	
	    	return returnValue;
	    	
	    	}
	    
	    
	    
	    
	    public synchronized void compareDynamicText(String testdata){
	    	
	    	// testdata is "oldName,newName". Both values are looked up for this session and only
	    	// logged, and a lookup failure is printed, not thrown. A string without a comma throws
	    	// an index error before any lookup.
	    	String[] testdataArray = testdata.split(",");
	    	
	    	String oldValueString = testdataArray[0];
	    	String newValueString = testdataArray[1];
	    	Log.info("oldValueString ::"+oldValueString);
	    	Log.info("newValueString ::"+newValueString);
	    	
	    	String oldValue;
			try {
				oldValue = returnDynamicStringValue(oldValueString);
				Log.info("Old Value ::"+oldValue);	
				
				 String newValue = returnDynamicStringValue(newValueString);
			   	    
			    Log.info("New Value ::"+newValue);	
				
			} catch (CustomException e) {
				e.printStackTrace();
			}
	    	
	    	
	    }
	    
	    
	    
	    
	    /**
	     * Get the Stroed String Value from HashMap
	     * @param testdata
	     * @return
	     * @throws CustomException
	     */
	    public synchronized static String returnDynamicStringValue(String testdata) throws CustomException{

	    	Log.info("********Intiated Method to Retrive Dynamic Text ************* :: "+testdata);
	    	Log.info("DynamicStrings Size is  ::"+DynamicStrings.size());

	    	// Reset first, so a lookup that finds nothing leaves null both in the return value and
	    	// in the field that EnterDynamicStringValue and enterOTPdigits read.
	    	Dynamicvalue = null;

	    	try {
	    		// Only names stored by this thread's session match.
	    		for (Map.Entry<String, String> entry : DynamicStrings.entrySet()) {
	    		
	    		 Dynamickey = entry.getKey();
	    		Log.info("DynamicStrings key is == "+Dynamickey);
	    		
	    		// Each stored key is "name_sessionId", so "Acct_Bal_abc" is name "Acct_Bal" of
	    		// session "abc".
	    		String DynamickeySessionID = Dynamickey.substring(0, Dynamickey.lastIndexOf("_"));
	    		
	    		Log.info("Dynamic key value after removing session ID is ::"+DynamickeySessionID);	
	    		
	    		Log.info("********Test data ************* ::"+testdata);
	    		
	    		
	    		
	    		// Matching ignores case on the full name_sessionId key, so "balance" finds
	    		// "Balance_abc" in session abc. The loop does not stop at a match, so if several
	    		// case variants of one name exist, the one inserted last wins.
	    		if(Dynamickey.equalsIgnoreCase(testdata+"_"+driver.get().getSessionId())){
	    		
	    		Dynamicvalue = entry.getValue();
	    		
	    		Log.info("DynamicString value is == "+Dynamicvalue);
	    		
	    		
	    		
	    		
	    	}}
	    	} 
	    	catch (Exception exception) {
	    		
	    							
	    			throw new CustomException ("Failed to Return Dynamic String :: "+testdata);
	    								
	    	}	
	    	
	    	// When nothing matches, this is null.
	    	return Dynamicvalue;

	    }
	    
	    
	    /**
	     * Enter Dynamic String Value on any Destination Element   
	     * @param objectIdentifierKey
	     * @param Pattern
	     * @throws Exception
	     */
	    
	    public synchronized void EnterDynamicStringValue(String objectIdentifierKey,String Pattern) throws Exception{
	    	
	    	Log.info("Intiated Method to Enter dynamic value to Destination MobileElement...");
	    	
	    	
	    	// Any pattern containing { is read as a reference to a stored name: "{OTP}" looks up
	    	// OTP for this session and types its value. This includes regex quantifiers, so
	    	// "\d{6}" takes this branch with the name 6.
	    	if(Pattern.contains("{")){
	    		
	    		String requiredString = Pattern.substring(Pattern.indexOf("{") + 1, Pattern.indexOf("}"));
			    
			    String runtimeValue = returnDynamicStringValue(requiredString);
			    
			    Log.info("Temp::"+runtimeValue);
			    EnterTextValue(objectIdentifierKey,runtimeValue);

			    	
	    	}
	    	else
	    	{
	    	
	    	try {
				
				// Otherwise the pattern is a regex applied to Dynamicvalue, the last value looked
				// up: "Code 4829 sent" with "\d+" types 4829.
				String patternString = returnStringPattern(Dynamicvalue,Pattern);
				
				Log.info("Output String is :: "+patternString);
				
				EnterTextValue(objectIdentifierKey,patternString);
				
			} catch (CustomException e) {
				
				Log.info("Failed to enter Dynamic Text...");
				
				throw new CustomException("Failed to Enter Dynamic String on Object :: "+objectIdentifierKey);
			}
	    	}
	    	
	    	
	    	
	    }
	    
	    
	    
	    
	    /**
	     * Enter OTP digits by index pattern on Any iOS Screen  
	     * @param objectIdentifierKey
	     * @param Pattern
	     * @throws Exception
	     */
	    
	    public synchronized void enterOTPdigits(String objectIdentifierKey,String Pattern) throws Exception{
	    	
	    	Log.info("Intiated Method to Enter OTP Digits...");
	    	
	    	String OTP = returnStringPattern(Dynamicvalue,Pattern);
	    	
	    	// Splitting on an empty regex yields one string per character, so "4829" clicks 4, 8,
	    	// 2 and 9 in order. Each click uses an XPath that finds the first element whose text
	    	// contains that digit.
	    	String[] newOTP = OTP.split("");
	    	
	    	for(String currentOTPdigit : newOTP){
	    		
	    		Log.info("Intiated Method to enter OTP ::"+currentOTPdigit);
	    		
	    		getMobileDriver().findElement(By.xpath("//*[contains(text(),'"+currentOTPdigit+"')]")).click();
	    		
	    		Log.info("Entered Digit ::"+currentOTPdigit);
	    	}
	    	
	    }
	    
	    
	    
	    
	    /**
	     * To parse the original pattern string and return expected pattern
	     * @param inputString
	     * @param pattern
	     * @return
	     * @throws CustomException
	     */
	    
	    synchronized public static String returnStringPattern(String inputString, String pattern) throws CustomException{
	    	
	    	String output= null;

	    	Log.info("Input String to be parsed is ::"+inputString);

	    	Log.info("Pattern to be follwed is ::"+pattern);

	    	try {
	    		// Returns the first match of the whole regex (group 0): "Ref 12345 ok" with "\d+"
	    		// gives 12345. No match, an invalid regex and a null input all end as the same
	    		// CustomException.
	    		Matcher m = Pattern.compile(pattern).matcher(inputString);

	    		if (m.find( )) {
	    			
	    			 output=m.group(0);

	    		}
	    		else
	    		{
	    			Log.info("Exception while parsing the String..");	    
	    			throw new CustomException ("Failed to fidn the String pattern :: "+pattern);
	    		}
	    		
	    									
	    	} catch (Exception e) {
	    		
	    		Log.info("Exception while parsing the String..");
	    		
	    		throw new CustomException ("Failed to fidn the String pattern :: "+pattern);	    					
	    		
	    	}
			
			return output;

	    	

	    }
	    
	    
	    
	    /**
	     * Get Present time  
	     * @return
	     */
	    
	    public static synchronized String getStartTimer(){
	    	
	    	Log.info("Intiated Method to calucate Start timer...");
	    	
	    	StratTimer=null;
	    	
	   	 // Captures the wall-clock time as HH:mm:ss in the shared StratTimer; the next
	   	 // calucateResponseTime measures from it.
	   	 StratTimer = getCurrentTimeUsingCalendar();
	   	 
	   	 Log.info("Timer Started at "+StratTimer);
	   	 
	   	 return StratTimer;
	   	 
	   	 
	   }
	    
	    
	    
	    public static synchronized String getStopTimer(){
	    	
	    	Log.info("Intiated Method to calucate Stop time...");
	    	
	    	StopTimer = null;
	    	
	    StopTimer=getCurrentTimeUsingCalendar();
	    
	    Log.info("Timer Stoped at "+StopTimer);
	    
	    return StopTimer;
	    
	    	
	    }
	    
	    
	    public static synchronized String calucateResponseTime() throws ParseException{
	    	
	    	// Stops the timer itself, so callers only need to call getStartTimer beforehand.
	    	getStopTimer();
	  	   
	  	   ResponseTime = 0.00;
	  	   
	  	 ProcessedResponseTime = null;

	  	  Log.info("Intiated Method to calucate Response time...");

	  	  // Takes the millisecond difference of the two HH:mm:ss stamps, so the result only
	  	  // resolves whole seconds.
	  	  ResponseTime = getDateDiff(StratTimer, StopTimer);
	  	  
	  	  Log.info("Response Time ::"+ResponseTime);
	  	 
	  	 ProcessedResponseTime =  processResponseTime(ResponseTime);
	  	
	  	 return ProcessedResponseTime;
	   	 
	   }
	    
	  
	    public static synchronized String processResponseTime(double ResponseTime){
	    	
	    	Log.info("Intiated method to process the response Time..");
	    	
	    	DecimalFormat MinnumberFormat = new DecimalFormat("0.00");
	        // Setting the maximum fraction digits to 0 also lowers the minimum, so minutes print
	        // as a whole number despite the "0.00" pattern; the value is floored first.
	        MinnumberFormat.setMaximumFractionDigits(0);
	        
	        DecimalFormat SecnumberFormat = new DecimalFormat("0.00");
	        SecnumberFormat.setMaximumFractionDigits(2);
	    	
	    	
	    	ResponseTimeSeconds =0.00;
	    	ResponseTimeMinutes =0.00;
	    	ResponseTimeHours =0.00;
		  	   
		  	 ProcessedResponseTime = null;
		  
		  	   
	    	// Worked through for 125000 ms: seconds is 125, ModuloSecs is 5 and minutes is about
	    	// 2.083, which gives "2 Min 5.00 Sec". Minutes are taken modulo 60 and floored, and
	    	// hours do not appear in the text.
	    	ResponseTimeSeconds = ResponseTime/1000;
	    	
	    	
	    	Log.info("Total ResponseTime in Seconds ::"+ResponseTimeSeconds);
	    	
	    	double ModuloSecs = ResponseTimeSeconds % 60;
	    	
	    	ResponseTimeMinutes = ResponseTimeSeconds/60;
	    	
	    	Log.info("Total ResponseTime in Minutes ::"+ResponseTimeMinutes);
	    	
double ModuloMins = ResponseTimeMinutes % 60;
	    	
	    	ResponseTimeHours = ResponseTimeMinutes/60;
	    	
	    	
	    	Log.info("Total ResponseTime in Hours ::"+ResponseTimeHours);
	    	
	    	ProcessedResponseTime = String.valueOf(MinnumberFormat.format(Math.floor(ModuloMins)))+" Min "+String.valueOf(SecnumberFormat.format(ModuloSecs))+" Sec";
	    	           
	    	
	    	Log.info("Processed Response Time ::"+ProcessedResponseTime);
	    	
	    	
	    	// addColortoString wraps the result in Tomato-coloured bold HTML for the report.
	    	ProcessedResponseTime = addColortoString("Response Time is ::"+ProcessedResponseTime, "Tomato");
	    	
	    	
	    	
	    	return ProcessedResponseTime;
	    	
	    }
	    
	    
	    
	    
	    public static synchronized String addColortoString(String inputString,String colorName){
	    	
	    	String color = null;
	    	
	    	StringBuilder sb = new StringBuilder();
	    	
	    // Only Tomato, Green and Orange are recognised, ignoring case, and each becomes an inline
	    // CSS colour rule. The text is placed in a bold element at font size 3 inside a small HTML
	    // document.
	    if(colorName.equalsIgnoreCase("Tomato"))
	    	{
	    	color = "color:Tomato;";
	    	}
	    
	    if(colorName.equalsIgnoreCase("Green"))
    	{
    		color = "color:Green;";
    	}
	    if(colorName.equalsIgnoreCase("Orange"))
    	{
    	color = "color:Orange;";
    	}
	    
	    	sb.append("<!DOCTYPE html><html><body><b style="+ color +"><font size='3'>" +inputString+"</b></font>");
		    			     
	    	 inputString = sb.toString();
	    	 
	    	 return inputString;
	    	  	 
	    	 
	    }
	    
	    
	    public static synchronized void compare(String steps,String message){

			String OldVlaue = null;
			String newValue = null;

			Number oldBalance = null;
			Number newBalance = null;

			// message is "oldName,newName". Each value is looked up for this session and parsed
			// only when it starts with $, using the US currency format, so "$1,250.00" parses to
			// 1250.
			String [] vlaues = message.split(",");



			NumberFormat us = NumberFormat.getCurrencyInstance(Locale.US);
			us.setMaximumFractionDigits(2);



			try {

				OldVlaue = returnDynamicStringValue(vlaues[0]);

				Log.info("The Old Balance from Robin **** 1::"+OldVlaue);

				if("$".equalsIgnoreCase(OldVlaue.charAt(0)+"")){

					Log.info("Inside old Value step 1");

					try {
						oldBalance = us.parse(OldVlaue);
						Log.info("Number print old balance ::"+oldBalance);
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}

			} catch (CustomException e1) {
				e1.printStackTrace();
			}

			try {

				newValue = returnDynamicStringValue(vlaues[1]);

				Log.info("The Old Balance from Robin **** 1::"+newValue);

				if("$".equalsIgnoreCase(newValue.charAt(0)+"")){

					Log.info("Inside new Value step 1");

					try {

						newBalance  = us.parse(newValue);

						Log.info("Number print new balance ::"+newBalance);

					} catch (ParseException e) {
						e.printStackTrace();
					}

				}

			} catch (CustomException e1) {
				e1.printStackTrace();
			}




			// The amount transferred is the new balance minus the old one, formatted as US
			// currency: an old "$1,000.00" and a new "$1,250.00" give "$250.00".
			String Message = "from OLD Balance is:: "+OldVlaue+" Transferred  "+us.format(newBalance.doubleValue()-oldBalance.doubleValue())+". Now, NEW Balance is:: "+newValue+" as Expected.";

			// The finished sentence goes to the report through the shared keyworddriver instance.
			keyworddriver.Message2ValuesInfo(steps, Message);

		}
	    
	    
	    
	    /**
	     * Method to get current time
	     * @return
	     */
	    
	    public static synchronized  String getCurrentTimeUsingCalendar() {
		  	   
	    	   Calendar cal = Calendar.getInstance();
		  	   Date date=cal.getTime();
		  	   // Gives 24-hour local time with no date, for example 14:05:09; a new formatter is
		  	   // built on every call.
		  	   DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		  	   String formattedDate=dateFormat.format(date);
		  	   
		  	   return formattedDate;
	    	   
	       }

	    /**
	     * Return difference between two dates 
	     * @param s_StartTime
	     * @param s_EndTime
	     * @return
	     * @throws ParseException
	     */

	       public static synchronized double getDateDiff(String s_StartTime,String s_EndTime) throws ParseException {
	    	   
	    	   SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
	    	   
	    	   // Both stamps are parsed onto the same base day, so the result is the end minus the
	    	   // start in milliseconds: 10:00:05 to 10:02:10 gives 125000.0.
	    	   Date date1 = format.parse(s_StartTime);
	    	   Date date2 = format.parse(s_EndTime);
	    	   
	    	   double difference = (date2.getTime() - date1.getTime());
	    	   
	    	   return difference;
	    	   

	       }

	       
	       public synchronized String getPlatform(){
	    	   
	    	   // Turns the driver's platform name into Android or IOS. For anything else it
	    	   // returns the text "null", not a null reference, so callers can call
	    	   // equalsIgnoreCase on the result without it throwing.
	    	   if(getMobileDriver().getPlatformName().equalsIgnoreCase("Android")){
	    		   
	    		   return "Android";
	    	   }
	    	   else if(getMobileDriver().getPlatformName().equalsIgnoreCase("iOS")){

	    		   return "IOS";
	    	   }
	    	   	    	
	    	   return "null";
	    	   
	    	   
	       }
	       
	       
	       /**
	        * scroll to the element based on the given description on android platform
	        * @param text
	        * @return
	        */
	       
	       public synchronized boolean AndroidscrollToText(String text){
	    	   
	    	   
	    	   boolean flag = false;

			// Asks UiAutomator to scroll the first scrollable container until an element whose
			// text contains the given text is in view. Finding it counts as success; any failure,
			// including no scrollable view or no match, returns false.
			try{

				((FindsByAndroidUIAutomator)getMobileDriver()).findElementByAndroidUIAutomator(new StringBuilder().append
						("new UiScrollable(new UiSelector().scrollable(true).instance(0)).scrollIntoView(new UiSelector().textContains(\"")
						.append(text).append("\").instance(0))").toString());
	    	   
				flag  =  true;

			}catch(Exception e){

				Log.error("Unable to scroll the Android screen based on it's description :: "+text);
				flag = false;
			}

			return flag;

	    	   
	       }
	       
	       
	       /**
	        * Scroll to the element based on description on iOS XCUI platform
	        * @param ExpText
	        * @param direction
	        * @return
	        */
	       
	       public synchronized boolean ScrollByDescription_XCUI(String ExpText, String direction){

	       
		       Log.info("Intiated method to scroll..XCUI Test ");
		       
		       boolean flag = false;
	
		       try {
		    	   	           
		           JavascriptExecutor js = getMobileDriver();
		           HashMap<String, String> scrollObject = new HashMap<String, String>();
		           scrollObject.put("direction", "down");
		           scrollObject.put("toVisible", "true");
		           
		           // With toVisible set, the scroll goes toward the element whose value attribute
		           // equals ExpText exactly.
		           scrollObject.put("predicateString", "value == '"+ExpText+"'");
		           js.executeScript("mobile:scroll", scrollObject);
		           
		           getMobileDriver().executeScript("mobile: scroll", scrollObject);
		           
		           flag = true;
		       }
		       catch(Exception e){
		    	   
		    	   Log.error("Unable to scroll the iOS screen based on it's description");
		            flag=false;
		            // The failure is rethrown, and scrollToText turns it into CustomException.
		            throw e;
		       }
		       
		       return flag;
		 
		   
		    }



	       
	       /**
	        * Scroll down the screen
	        */
	       public synchronized void scrollDown(){
	    	   
	    	   if(getPlatform().equalsIgnoreCase("Android")){
	    		   
	    		   Dimension size = getMobileDriver().manage().window().getSize();
		    	   
		    	   int x = size.width / 2;
		    	   
		    	   // The drag runs at mid-width from 60% to 10% of the screen height, which moves
		    	   // the content up: on 1080x1920 it goes from (540, 1152) to (540, 192).
		    	   int starty =(int) (size.height * 0.6);
		    	   
		    	   int endy = (int) (size.height * 0.1);
		    	   
		    	   TouchAction ta = new TouchAction(getMobileDriver());
		    	   
		    	   ta.press(PointOption.point(x, starty)).waitAction().moveTo(PointOption.point(x, endy)).release().perform();

	    	   }
	    	   
	    	   // iOS uses the XCUITest mobile: scroll script with only a direction; getPlatform's
	    	   // IOS matches this test because it ignores case.
	    	   if(getPlatform().equalsIgnoreCase("iOS")){
	    		
	    		   
	    		   Log.info( "IOS Scroll down...");
	    		      		   
	    		   JavascriptExecutor js = getMobileDriver();
		           HashMap<String, String> scrollObject = new HashMap<String, String>();
		           scrollObject.put("direction", "down");
	    		   
		           js.executeScript( "mobile: scroll", scrollObject );
		           Log.info( "IOS Scroll down...is happended");
	    		   
	    				    		   
	    	   }

	       }
	       
		
	       
	       /**
	        * Swipe the iOS screen once if the given element is not visible
	        * @param objectIdentifierKey
	        * @throws CustomException
	        * @throws Exception
	        */
	       public synchronized void scrollDowninIOS(String objectIdentifierKey) throws CustomException, Exception {
		         
		   
		   //To scroll down the iOS screen
		   
		   try {
			   
			   
			   KeywordActions KA = new KeywordActions();
			   
			   MobileElement Mobileelement = KA.getObjectValue(objectIdentifierKey);
			   
			   String visible = Mobileelement.getAttribute("visible");
			   
			   if(visible.equalsIgnoreCase("false")){
				   
				   Dimension size = getMobileDriver().manage().window().getSize();
					 
				     
				   Duration duration =  Duration.ofSeconds(2);
					
					// Example on a 375x812 screen: x=28, dragging from y=487 up to y=81.
					new TouchAction<>((IOSDriver<?>) getMobileDriver())
					.press(PointOption.point(size.width/13, (int) (size.height *0.6)))
					.waitAction(WaitOptions.waitOptions(duration))
					.moveTo(PointOption.point(size.width/13, (int) (size.height * 0.1)))
					 .release()
					.perform();
				  

			   }   
			

		} catch (Exception e) {
			
			Log.info("Not Found");
			
			e.printStackTrace();
		}
		   
		   
		   
	       }
	       
	       
	       /**
	        * Scroll up the Screen
	        */
	       
	       public synchronized void scrollUP()
	       {
	       
	           if(getPlatform().equalsIgnoreCase("Android")){
	        	      
	        	   Dimension size = getMobileDriver().manage().window().getSize();
		    	   
		    	   int x = size.width / 2;
		    	   
		    	   int starty =(int) (size.height * 0.6);
		    	   
		    	   int endy = (int) (size.height * 0.1);
		    	   
		    	   TouchAction ta = new TouchAction(getMobileDriver());
		    	   
		    	   // Uses the same points as scrollDown in reverse, from 10% to 60% of the height,
		    	   // which pulls the content down.
		    	   ta.press(PointOption.point(x, endy)).waitAction().moveTo(PointOption.point(x, starty)).release().perform();
			   }

	           if(getPlatform().equalsIgnoreCase("iOS")){
	        	   
	        	   Log.info("IOS Scroll Up...");
 		      		   
		    		   JavascriptExecutor js = getMobileDriver();
			           HashMap<String, String> scrollObject = new HashMap<String, String>();
			           scrollObject.put("direction", "up");
		    		   
			           js.executeScript( "mobile: scroll", scrollObject );
			           Log.info( "IOS Scroll up...is happended");
		    		   
	           }

	       }
	       
	       
	    
	       /**
	        * Swipe the Screen from Right-Left
	        */
	       
	       public synchronized void swipingRightLeft(){
	           
	    	   if(getPlatform().equalsIgnoreCase("Android")){
	        	   
	        	   Dimension size = getMobileDriver().manage().window().getSize();
			    	   
			    	   // A horizontal drag at mid-height from 70% to 30% of the width: on a
			    	   // 1080-wide screen it goes from x 756 to x 324.
			    	   int startx =(int) (size.width * 0.7);
			    	   
			    	   int endx = (int) (size.width * 0.3);
			    	   
			    	   int y = size.height / 2;
			    	   
			    	   
			    	   Log.info("startx = "+startx+" ,endx = "+endx+" , starty = "+y);
			    	   
			    	   
			    	   TouchAction ta = new TouchAction(getMobileDriver());
			    	   
			    	   ta.press(PointOption.point(startx, y)).waitAction().moveTo(PointOption.point(endx, y)).release().perform();
	    		  
			   }
	    	   if(getPlatform().equalsIgnoreCase("iOS")){
	    		   
	    		   
	    		   Log.info("IOS Scroll ...");
		      		   
			    		   JavascriptExecutor js = getMobileDriver();
				           HashMap<String, String> scrollObject = new HashMap<String, String>();
				           scrollObject.put("direction", "right");
			    		   
				           js.executeScript( "mobile: scroll", scrollObject );
				           Log.info( "IOS Scroll R->L ...is happended");	
			    		   
	    	   }
	    	   
	    	   
	    	   Log.info("Swiping is done from Right-Left");

	    		   
	    	}
	      

	       
	       /**
	        * Swipe the Screen from Left-Right
	        */
	       
	       public synchronized void swipingLeftRight(){
	           
	    	  
	    	   if(getPlatform().equalsIgnoreCase("Android")){
	        	   
	        	   Dimension size = getMobileDriver().manage().window().getSize();
			    	   
			    	   int startx =(int) (size.width * 0.7);
			    	   
			    	   int endx = (int) (size.width * 0.3);
			    	   
			    	   int y = size.height / 2;
			    	   
			    	   
			    	   Log.info("startx = "+startx+" ,endx = "+endx+" , starty = "+y);
			    	   
			    	   TouchAction ta = new TouchAction(getMobileDriver());
			    	   
			    	   // Reverses swipingRightLeft: the drag starts at 30% of the width and ends
			    	   // at 70%.
			    	   ta.press(PointOption.point(endx, y)).waitAction().moveTo(PointOption.point(startx, y)).release().perform();
	    		  
			   }
	    	   if(getPlatform().equalsIgnoreCase("iOS")){
	    		   
	    		   
	    		   Log.info("IOS Scroll ...");
		      		   
			    		   JavascriptExecutor js = getMobileDriver();
				           HashMap<String, String> scrollObject = new HashMap<String, String>();
				           scrollObject.put("direction", "left");
			    		   
				           js.executeScript( "mobile: scroll", scrollObject );
				           Log.info( "IOS Scroll L->R...is happended");	
			    		   
	    	   }
	    	   
	    	   
	    	   Log.info("Swiping is done from Left-Right");

	    		   
	    	}
	        
	       /**
	        * To swip down to Top
	        */
	       public synchronized void swipeToBottom(){
	           
	    	 		    	 		    	  
 	       Dimension size = getMobileDriver().manage().window().getSize();
	    	   
	    	   // Runs on both platforms through TouchAction: a vertical drag at mid-width from 80%
	    	   // to 20% of the height, for example from 1536 to 384 on a 1920-high screen.
	    	   int starty = (int) (size.height * 0.8);
	    	   
	    	   int endy = (int) (size.height * 0.2);
	    	   
	    	   int startx = size.width / 2;
	    	   
	    	   
	    	   Log.info("starty = "+starty+" ,endy = "+endy+" , startx = "+startx);
	    	   
	    	   TouchAction ta = new TouchAction(getMobileDriver());
	    	   
	    	   ta.press(PointOption.point(startx, starty)).waitAction().moveTo(PointOption.point(startx, endy)).release().perform();
	    	   Log.info("Swiping is done from Botton-Top");

	    		   
	    	}
	       /**
	        * To Swip UP To Bottom
	        */

	       public synchronized void swipingtoTop(){

	    	   Dimension size = getMobileDriver().manage().window().getSize();

	    	   int starty = (int) (size.height * 0.8);

	    	   int endy = (int) (size.height * 0.2);

	    	   int startx = size.width / 2;

	    	   Log.info("starty = "+starty+" ,endy = "+endy+" , startx = "+startx);

	    	   TouchAction ta = new TouchAction(getMobileDriver());

	    	   // Uses the same points as swipeToBottom in reverse, from 20% of the height down to
	    	   // 80%.
	    	   ta.press(PointOption.point(startx, endy)).waitAction().moveTo(PointOption.point(startx, starty)).release().perform();
	    	   
	    	   Log.info("Swiping is done from Top-Bottom");

	    		   
	    	}
	       
	       
	       /**
			 * Runs a script from the OS level
			 * @param command
			 * @throws IOException
			 */
			public synchronized static List<String> runProcess(String command) throws IOException {
			    
					            
				// Runtime.exec with a single string splits the command on whitespace, so no
				// argument can contain spaces or quoting.
				Process process =Runtime.getRuntime().exec(command);
					            
				BufferedReader reader =new BufferedReader(new InputStreamReader(process.getInputStream()));
					            
				List<String> line=new ArrayList<String>();


					            String s;
					            // Reads standard output until the process closes it; each line is
					            // logged trimmed but returned untrimmed.
					            while ((s = reader.readLine()) != null) {
					            	
					            	Log.info(s.trim());
					    			line.add(s);
					            }
					            
					            return line;		 
			    
			}
			
			
			
			
			
			public synchronized void enterDigits(String Digits) throws CustomException{
				
				try {
					
					// Each character from 0 to 9 clicks the repository key for that digit's
					// button. Other characters match no case and are skipped, so "12-3" clicks
					// One, Two and Three.
					for(int i=0;i<=Digits.length()-1;i++){
						
						
						char currentDigit = Digits.charAt(i);
									
												
						Log.info("Current Digit is ::"+currentDigit);
						
						
						switch (currentDigit) {
				         
				         case '0': {
				             clickWidget("System_ZeroButton");
				            
				            break;
				         }
				         
				         case '1': {
				        	 clickWidget("System_OneButton");
				            
				            break;
				         }
				         case '2': {
				        	 clickWidget("System_TwoButton");
				            
				            break;
				         }
				         case '3': {
				        	 clickWidget("System_ThreeButton");
				            
				            break;
				         }
				         case '4': {
				        	 clickWidget("System_FourButton");
				            
				            break;
				         }
				         case '5': {
				        	 clickWidget("System_FiveButton");
				            
				            break;
				         }
				         case '6': {
				        	 clickWidget("System_SixButton");
				            
				            break;
				         }
				         case '7': {
				        	 clickWidget("System_SevenButton");
				            
				            break;
				         }
				         case '8': {
				        	 clickWidget("System_EightButton");
				            
				            break;
				         }

				         case '9': {
				        	 clickWidget("System_NineButton");
				            break;
				         }
				         
				         
						
						
					}}
					
				} catch (Exception exception) {
					
					
					// A failure on any digit stops the loop, and the digits already clicked stay
					// entered.
					throw new CustomException("exception while entering Digits...");
				}
				
				
			}
			
			

			public void verifyElementNonexists(String locator)throws CustomException{
				
				List<MobileElement> objectlist = null;
				
				try {
					
					// getObjectValues returns every current match without waiting, so a non-empty
					// list means the element is still on screen. An unknown repository key throws
					// before the size test.
					objectlist = getObjectValues(locator);
					
				} catch (CustomException e) {
					e.printStackTrace();
					throw e;
				}
				if(objectlist.size()>0)
				{
					throw new CustomException(locator+" still exists on the page....");
				}
				
			}
			
			
			public synchronized List<MobileElement> getObjectValues(String objectIdentifierKey) throws CustomException {
				
				Elements = null;
				
				// Logs the deviceName capability of this thread's driver, taken from the inherited
				// holder, before the search.
				Log.info("DEVICE NAME :: "+driver.get().getCapabilities().getCapability("deviceName"));
					
						
				for (Map.Entry<String, String[]> entry : ManageExcel.objectRepoDetails.entrySet()) {

					
					Log.info("Inside Object Repo reading.....");
					
					String key = entry.getKey();
					
					Log.info("KEY ::"+key+"   objectIdentifierKey::"+objectIdentifierKey);

					
					if(key.equalsIgnoreCase(objectIdentifierKey)){

						String[] value = entry.getValue();

						String AndroidObjectIDentifier = value[2];

						String iOSObjectIDentifier =  value[3];

						String androidWidgetType = null;

						String androidWidgetValues = null;

						String iOSWidgetType = null;

						String iOSWidgetValues = null;

						String[] androidWidgetString = AndroidObjectIDentifier.split("::");

						String[] iOSWidgetString = iOSObjectIDentifier.split("::");


						if(androidWidgetString.length>2){

							for(int i=2;i<androidWidgetString.length;i++){

								androidWidgetString[1]=androidWidgetString[1]+"::"+androidWidgetString[i];

							}

						}

						androidWidgetType = androidWidgetString[0];
						androidWidgetValues = androidWidgetString[1];

						Log.info("androidWidgetType ::"+androidWidgetType+"androidWidgetValues ::"+androidWidgetValues);

						if(iOSWidgetString.length>2){

							for(int i=2;i<iOSWidgetString.length;i++){

								iOSWidgetString[1]=iOSWidgetString[1]+"::"+iOSWidgetString[i];

							}

						}


						iOSWidgetType = iOSWidgetString[0];
						iOSWidgetValues = iOSWidgetString[1];
						
						Log.info("iOSWidgetType ::"+iOSWidgetType+"iOSWidgetValues ::"+iOSWidgetValues);			
						Log.info("PLATFORM NAME :"+getPlatform());	


						if(getPlatform().equalsIgnoreCase("Android")){

							try {

								Log.info("Android Locator { KEY :: "+androidWidgetType+"  VALUE :: "+androidWidgetValues+
										"  OBJECT IDENTIFIER ::  "+objectIdentifierKey+"}");

								if (androidWidgetType.equalsIgnoreCase("id")) {

									// findElements returns an empty list when nothing matches, so
									// for a known key and selector type Elements is non-null even
									// when the element is absent.
									Elements=getMobileDriver().findElements(MobileBy.id(androidWidgetValues));
									
									Log.info("Found the Mobile Widget ::"+androidWidgetValues);
									
									break;
									
								}

								else if (androidWidgetType.equalsIgnoreCase("name")) {

									Elements=getMobileDriver().findElements(MobileBy.name(androidWidgetValues));
									
									break;

								}

								else if (androidWidgetType.equalsIgnoreCase("xpath")) {

									Elements=getMobileDriver().findElements(MobileBy.xpath(androidWidgetValues));

									break;


								}
								else if (androidWidgetType.equalsIgnoreCase("classname")) {

									Elements=getMobileDriver().findElements(MobileBy.className(androidWidgetValues));

									break;
								}
								else {

									Log.info( "Invalid Selector Type...");
									break;
								}

							} catch (Exception e) {
								
								Log.error("Exception while Finding element :: "+objectIdentifierKey);

								throw new CustomException("***Widget is Not availabe on the screen with value ***:: "+objectIdentifierKey);

							}

							
						}

						
						if(getPlatform().equalsIgnoreCase("iOS")){


							try {

								Log.info("iOS Locator { KEY :: "+iOSWidgetType+"  VALUE :: "+iOSWidgetValues+
										"  OBJECT IDENTIFIER ::  "+objectIdentifierKey+"}");

								if (iOSWidgetType.equalsIgnoreCase("id")) {
								
									Elements=getMobileDriver().findElements(MobileBy.id(iOSWidgetValues));
																		
									break;

								}

								else if (iOSWidgetType.equalsIgnoreCase("name")) {

									Elements=getMobileDriver().findElements(MobileBy.name(iOSWidgetValues));


									break;


								}


								else if (iOSWidgetType.equalsIgnoreCase("xpath")) {

									Elements=getMobileDriver().findElements(MobileBy.xpath(iOSWidgetValues));

									break;




								}
								else if (iOSWidgetType.equalsIgnoreCase("classname")) {

									Elements=getMobileDriver().findElements(MobileBy.className(iOSWidgetValues));

									break;

								}
								else if (iOSWidgetType.equalsIgnoreCase("accessibilityID")) {

									Elements=getMobileDriver().findElements(MobileBy.AccessibilityId(iOSWidgetValues));

									break;

								}
								else {

									Log.info( "Invalid Selector Type...");

									break;
								}


							} catch (Exception e) {

								Log.info("Widget is Not availabe on the screen with value :: "+objectIdentifierKey);

								throw new CustomException("Widget is Not availabe on the screen with value :: "+objectIdentifierKey);

							}


						}

					}


				}			

				// Null here means the key is not in the repository, the selector type is unknown,
				// or the platform is neither Android nor iOS.
				if (Elements == null) {
					throw new CustomException("Widget is Not availabe on the screen with value :: "+objectIdentifierKey);
				}
				
				return Elements;

						
			}
			
			public void verifyElementEnable(String locator,String flag) throws Exception{
				
				try {
				Element = getObjectValue(locator);
				
				
				// flag is "true" or "false" and is compared, ignoring case, with the text form of
				// isEnabled, so "TRUE" matches an enabled element.
				if(!(flag.equalsIgnoreCase(String.valueOf(Element.isEnabled())))){
					
					throw new CustomException("Expected::"+flag+" Actual ::"+Element.isEnabled());
				}
				
				Log.info("Expected :: "+flag +" for Locator ::"+locator);
				
				
				} catch (CustomException e) {
					
					throw new CustomException(locator+" Not Found");
					
					
				}
				
			}
			
			

			
			public void callErrorMessageHandle(){
				
				try {
				
				// Acts only on Android, where it clicks the element whose id is button3 if one is
				// present. Every exception, including the element's absence, is swallowed, so this
				// step never fails.
				if(!getPlatform().equalsIgnoreCase("IOS")){
					
					if(getPlatform().equalsIgnoreCase("Android")){
						
						Log.info("** Inside Window to handle OK Button ** Function CallError");
										
						
					    MobileElement element = getMobileDriver().findElement(By.id("button3"));
                     element.click();
             		
				}}
				
			} catch (Exception e) {
				
			}
			
			}

}
