/*
 * Runs keyword-driven tests in parallel on booked pCloudy devices. runTestNGTest reads its
 * settings from JenkinsEnvironmentVariables, authenticates, picks devices, uploads the app unless
 * it is already present, books the devices and starts an Appium hub. For each booked device it
 * builds a DeviceContext holding a report and desired capabilities, stored in the static
 * allDeviceContexts map under a manufacturer-model-version name. That same name is written as the
 * parameter value of one test per device in a generated TestNG suite. After TestNG finishes, the
 * token is revoked and all per-device reports are merged into one HTML file.
 */
package com.wellato.ktas.pcloudyKeywordDriven;

import com.wellato.ktas.KeywordDriven.Util.Log;
import com.wellato.ktas.KeywordDriven.Util.ReadProjectScripts;
import com.valdetro.pcloudy.Connector;
import com.valdetro.pcloudy.appium.PCloudyAppiumSession;
import com.valdetro.pcloudy.dto.appium.booking.BookingDtoDevice;
import com.valdetro.pcloudy.dto.device.MobileDevice;
import com.valdetro.pcloudy.dto.file.PDriveFileDTO;
import com.valdetro.util.reporting.MultipleRunReport;
import com.valdetro.util.reporting.SingleRunReport;
import com.valdetro.util.reporting.printers.HtmlFilePrinter;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.openqa.selenium.remote.DesiredCapabilities;
import org.testng.TestNG;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Controller {
	/**
	 * Folder for the consolidated HTML report written at the end of the run.
	 */
	public static File ReportsFolder = new File("./Reports/pCloudyReports");
	/**
	 * Shared by every TestNG test thread and keyed by "manufacturer model version". Two booked
	 * devices with identical values share one key, so the later one replaces the earlier.
	 */
	public static Map<String, DeviceContext> allDeviceContexts = new HashMap<String, DeviceContext>();
	/**
	 * Reset to null at the start of each run, then set from the app file's extension.
	 */
	public static String platform = null;
	
	public static void testInitilization() throws Exception{
		JenkinsEnvironmentVariables.printEnvironmentVariables();
		Controller runExecutionOnPCloudy = new Controller();
		runExecutionOnPCloudy.runTestNGTest();
		// Terminates the JVM once the run and the report writing have returned.
		System.exit(0);
	}

	
	public void runTestNGTest()throws Exception{
		
		platform = null;
		Log.info("getting deviceBookDurationTime form pCloudy...");
		// Booking duration handed to bookDevicesForAppium below.
		int deviceBookDurationTime = JenkinsEnvironmentVariables.getDuration();
		

		//Dynamically creating testNg script 
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance(); 
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder(); 

		Document doc = dBuilder.newDocument();
		doc.setTextContent("<!DOCTYPE suite SYSTEM \"http://testng.org/testng-1.0.dtd\" >");

		Element rootElement = doc.createElement("suite"); 
		doc.appendChild(rootElement);
		Attr name = doc.createAttribute("name");
		name.setValue("pCloudy Test Suite");
		rootElement.setAttributeNode(name);
		// With parallel="tests", TestNG can run each per-device test element on its own thread.
		// The thread-count is set to the number of booked devices after the loop.
		Attr paralleltests = doc.createAttribute("parallel");
		paralleltests.setValue("tests");
		rootElement.setAttributeNode(paralleltests);


		String appPath =JenkinsEnvironmentVariables.getApplication();
		// The platform comes from the path's extension. A path containing neither ".apk" nor
		// ".ipa" leaves platform null, and the equals checks in the device loop would then throw.
		if(appPath.contains(".apk")){
			platform = "Android"; }
		if(appPath.contains(".ipa")){
			platform = "iOS"; }

		//Authenticating User On Connector ...
		Connector con = new Connector(JenkinsEnvironmentVariables.getApiEndpoint());
		String authToken = con.authenticateUser(JenkinsEnvironmentVariables.get_pCloudy_UserName(), JenkinsEnvironmentVariables.get_pCloudy_ApiKey());

		ArrayList<MobileDevice> selectedDevices = new ArrayList<MobileDevice>();
		selectedDevices.addAll(con.chooseDevicesFromArrayOfFullNames(authToken, platform, JenkinsEnvironmentVariables.getDevicesFullNames()));

		// The session name uses the first chosen device, so an empty device list throws
		// IndexOutOfBoundsException here.
		String sessionName = selectedDevices.get(0).display_name + " " + "Appium Session";

		File fileToBeUploaded = new File(appPath);
		//App upload on pCloudy....
		PDriveFileDTO alreadyUploadedApp = con.getAvailableAppIfUploaded(authToken, fileToBeUploaded.getName());
		if(alreadyUploadedApp == null){
			Log.info("Uploading App: " + fileToBeUploaded.getAbsolutePath());
			PDriveFileDTO uploadedApp = con.uploadApp(authToken, fileToBeUploaded, false);
			Log.info("App uploaded");
			// Both branches leave alreadyUploadedApp holding the app file that initAppiumHubForApp
			// starts the hub for.
			alreadyUploadedApp = new PDriveFileDTO();
			alreadyUploadedApp.file = uploadedApp.file;
		} else {
			Log.info("App already present. Not uploading... ");
		}

		//Book Appium Devices on pCloudy ...
		BookingDtoDevice[] bookedDevices = con.AppiumApis().bookDevicesForAppium(authToken, selectedDevices,
				deviceBookDurationTime, sessionName);
		Log.info("Devices booked successfully");

		// The hub is started once for the app. Its single endpoint and report folder are shared by
		// every device below.
		con.AppiumApis().initAppiumHubForApp(authToken, alreadyUploadedApp);
		URL endpoint = con.AppiumApis().getAppiumEndpoint(authToken);
		Log.info("Appium Endpoint: "+ endpoint);
		URL reportFolderOnPCloudy = con.AppiumApis().getAppiumReportFolder(authToken);
		Log.info("Report Folder: "+reportFolderOnPCloudy);

		//Processing for All devices...
		for(int i = 0 ; i < bookedDevices.length; i++){
			BookingDtoDevice aDevice = bookedDevices[i];
			SingleRunReport report = new SingleRunReport();
			PCloudyAppiumSession pCloudyCurrentSession = new PCloudyAppiumSession(con,authToken,aDevice);
			// This name serves as the map key, the test name suffix and the TestNG parameter
			// value, linking each generated test to its context.
			String uniqueName = aDevice.manufacturer + " "+ aDevice.model +" "+ aDevice.version;
			report.Header = uniqueName;
			report.Enviroment.addDetail("NetworkType", aDevice.networkType);
			report.Enviroment.addDetail("Phone Number", aDevice.phoneNumber);
			report.HyperLinks.addLink("Appium Endpoint", endpoint);
			report.HyperLinks.addLink("pCloudy Result Folder", reportFolderOnPCloudy);

			//setting up desired capabilities for android and IOS
			DesiredCapabilities capabilities = new DesiredCapabilities();
			// Android launches by the package and activity read from
			// ReadProjectScripts.projectConfigMap and runs through uiautomator2. Where a
			// capability is set twice, the later call's value is the one kept.
			if (platform.equals("Android")){
				Log.info("Android : Setting up desired capabilities...");
				String PACKAGE_NAME = ReadProjectScripts.projectConfigMap.get("PACKAGE_NAME");
				String ACTIVITY_NAME = ReadProjectScripts.projectConfigMap.get("ACTIVITY_NAME");
				capabilities.setCapability("newCommandTimeout", 600);
				capabilities.setCapability("launchTimeout",90000);
				capabilities.setCapability("deviceName", aDevice.capabilities.deviceName);
				capabilities.setCapability("platformName", "Android");
				capabilities.setCapability("appPackage", PACKAGE_NAME);
				capabilities.setCapability("appActivity", ACTIVITY_NAME);
				capabilities.setCapability("rotatable", true);
				capabilities.setCapability("autoGrantPermissions", true); 
				
                capabilities.setCapability("autoGrantPermissions", "true");
                capabilities.setCapability("noSign",true);
                capabilities.setCapability("noSign",true);
                capabilities.setCapability("acceptInsecureCerts", true);
                capabilities.setCapability("acceptSslCerts", true);
                capabilities.setCapability("automationName", "uiautomator2");
			}

			// iOS launches by the bundle id from the same config map, using the platform version
			// from the booking, and runs through XCUITest.
			if (platform.equals("iOS")) {
				Log.info("iOS : Setting up desired capabilities...");
				capabilities.setCapability("newCommandTimeout", 600);
				capabilities.setCapability("launchTimeout",90000);
				Log.info("Device Name is :: "+aDevice.capabilities.deviceName);
				capabilities.setCapability("deviceName", aDevice.capabilities.deviceName);
				capabilities.setCapability("platformVersion", aDevice.getVersion().get());
				capabilities.setCapability("platformName","iOS");

				String BUNDLE_ID = ReadProjectScripts.projectConfigMap.get("BUNDLE_ID");

				Log.info("BUNDLE ID "+BUNDLE_ID);
				capabilities.setCapability("bundleId", BUNDLE_ID);
				capabilities.setCapability("usePrebuiltWDA",false);
				capabilities.setCapability("acceptAlerts", true);
				capabilities.setCapability("autoAcceptAlerts", true );
				capabilities.setCapability("automationName", "XCUITest");
			}

			// Everything a test thread needs for its device is gathered here and placed in
			// allDeviceContexts before TestNG starts.
			DeviceContext aDeviceContext = new DeviceContext(uniqueName);
			aDeviceContext.platform = platform;
			aDeviceContext.endpoint = endpoint;
			aDeviceContext.device = aDevice;
			Log.info("***********Printing pCloudyCurrentSession====" +pCloudyCurrentSession+ "**********");
			aDeviceContext.pCloudySession = pCloudyCurrentSession;
			aDeviceContext.report = report;
			aDeviceContext.capabilities = capabilities;


			allDeviceContexts.put(uniqueName, aDeviceContext);

			//Setting Up Dynamic TestNg xml
			Element test = doc.createElement("test"); 
			rootElement.appendChild(test);
			Attr testName = doc.createAttribute("name");
			testName.setValue("Test_"+uniqueName);
			test.setAttributeNode(testName);
			Element parameter = doc.createElement("parameter");
			Attr paramName = doc.createAttribute("name");
			paramName.setValue("myDeviceContext");
			Attr paramValue = doc.createAttribute("value");
			paramValue.setValue(uniqueName);
			parameter.setAttributeNode(paramName);
			parameter.setAttributeNode(paramValue);
			test.appendChild(parameter);
			Element Classes = doc.createElement("classes");  
			test.appendChild(Classes);
			Element Class = doc.createElement("class");
			Attr className = doc.createAttribute("name");
			Classes.appendChild(Class);
			className.setValue("com.wellato.ktas.KeywordDriven.Library.KeywordDriverScript");
			Class.setAttributeNode(className);
		}

		// For example, three booked devices give thread-count="3", so all three tests can run at
		// once.
		Attr threadcount = doc.createAttribute("thread-count");
		rootElement.setAttributeNode(threadcount);
		threadcount.setValue(Integer.toString((bookedDevices.length)));

		//setting up TestNg.xml file w.r.t booked devices.
		TransformerFactory transformerFactory = TransformerFactory.newInstance(); 
		Transformer transformer = transformerFactory.newTransformer(); 
		DOMSource source = new DOMSource(doc); 

		String testNGFileName = "./XMLFiles/pCloudytestNG.xml";
		File testNgFile = new File(testNGFileName);
		// createNewFile leaves an existing file in place, and the transform then overwrites its
		// content. The ./XMLFiles directory must already exist, or this line throws IOException.
		testNgFile.createNewFile();
		StreamResult result = new StreamResult(testNgFile); 
		transformer.transform(source, result);

		//Executing Dynamic TestNG xml
		TestNG testng = new TestNG();
		testng.setOutputDirectory("./Reports/TestNGResults");
		List<String> suitesList = new ArrayList<String>();
		suitesList.add(testNGFileName);
		testng.setTestSuites(suitesList);
		// Blocks until the whole suite finishes; only then is the pCloudy token revoked.
		testng.run();
		con.revokeTokenPrivileges(authToken);

		File consolidatedReport = new File(ReportsFolder,"Consolidated Reports.html");
		HtmlFilePrinter printer = new HtmlFilePrinter(consolidatedReport);
		MultipleRunReport multipleReports = new MultipleRunReport();
		//preparing complete consolidated report from each device execution reports
		for(DeviceContext ctx: allDeviceContexts.values()){
			multipleReports.add(ctx.report);
		}
		printer.printConsolidatedSingleRunReport(multipleReports);

		Log.info("Check the reports at : "+consolidatedReport.getAbsolutePath());
		Log.info("Execution Completed...");

	}


}
