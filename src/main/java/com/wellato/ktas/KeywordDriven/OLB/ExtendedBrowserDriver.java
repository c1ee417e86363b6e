/*
 * Starts a Selenium browser session for the OLB web app and stores the driver through
 * Webdriver.set, which every later step reads back with getWebDriver. The two launch methods load
 * settings from ReadProjectScripts.projectConfigMap or JVM system properties into static fields,
 * record the URL and browser in the thread's Extent report, and pass the browser name to an init
 * method. Each init method sets the driver executable property, builds the driver, maximizes the
 * window and opens the URL. The init methods read the isHeadless, FireFoxExePath, osName and
 * window_size fields, so a launch method must fill them first. browserStackApp opens a remote
 * session instead, and quitWebDriver ends the session only when the device farm is Local.
 */
package com.wellato.ktas.KeywordDriven.OLB;

import com.wellato.ktas.KeywordDriven.Library.KeywordDriverScript;
import com.wellato.ktas.KeywordDriven.Util.CustomException;
import com.wellato.ktas.KeywordDriven.Util.Log;
import com.wellato.ktas.KeywordDriven.Util.ReadProjectScripts;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.edge.EdgeDriver;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.firefox.FirefoxOptions;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.safari.SafariDriver;
import org.testng.annotations.Optional;
import org.testng.annotations.Parameters;

/**
 * 
 * @Objective: To launch webdriver.
 *
 */
public class ExtendedBrowserDriver extends OLBUtils {

	/**
	 * These static fields are shared by all threads, and each launch overwrites them.
	 */
	public static String url = null;
	public static String FireFoxExePath = null;
	/**
	 * The Firefox and Chrome init methods compare this with "TRUE", ignoring case; a null here
	 * makes equalsIgnoreCase throw NullPointerException.
	 */
	public static String isHeadless = null;
	/**
	 * Each thread sees its own value; volatile covers only the reference to the ThreadLocal.
	 */
	public static volatile ThreadLocal<String> parentWindow = new ThreadLocal<String>();
	public static String BROWSERSTACK_USERNAME = "";
	public static String BROWSERSTACK_AUTOMATE_KEY = "";
	public static String BROWSERSTACK_URL = "";
	public static String osName = "";
	/**
	 * This default holds only until launchWebBrowser replaces it with the OLB.window-size setting,
	 * which is null when the key is absent.
	 */
	public static String window_size = "1152x864";

	@Parameters({ "browserName" })
	public static void launchWebBrowser(@Optional String browserName) throws IOException, InvalidFormatException {

		Log.info("***Intiated method to Launch Web Browser::...");
		// Settings are read on every call; a key missing from the map gives null.
		url = ReadProjectScripts.projectConfigMap.get("OLB.url");
		FireFoxExePath = ReadProjectScripts.projectConfigMap.get("OLB.FireFoxExePath");
		isHeadless = ReadProjectScripts.projectConfigMap.get("OLB.isHeadless");
		window_size = ReadProjectScripts.projectConfigMap.get("OLB.window-size");
		// initChromeDriver uses osName to choose the chromedriver file name.
		osName = System.getProperty("os.name");
		Log.info("App URL is: " + url);
		Log.info("Browser type is :" + browserName);

		/*
		 * Integration with Extent Report!
		 */
		KeywordDriverScript.extent.get().addSystemInfo("Web URL", url);
		KeywordDriverScript.extent.get().addSystemInfo("Browser", browserName);

		// Matching ignores case, so "chrome" becomes "CHROME". An unknown name reaches default and
		// starts no driver, and a null browserName throws at toUpperCase.
		switch (browserName.toUpperCase()) {
		case "IE":
			initIEDriver(url);
			break;

		case "FIREFOX":
			initFirefoxDriver(url);
			break;

		case "CHROME":
			initChromeDriver(url);
			break;
		case "EDGE":
			initEdgeDriver(url);
			break;
		default:
			break;
		}
	}

	@Parameters({ "browserName", "DRIVER_PATH", "BROWSER_PATH", "WEB_APP_URL" })
	public static void launchAppFactoryBrowser(@Optional String browserName, @Optional String DRIVER_PATH,
			@Optional String BROWSER_PATH, @Optional String WEB_APP_URL) {

		Log.info("***Intiated method to Launch Web Browser::...");
		// The URL comes from the WEB_APP_URL JVM system property, not from the WEB_APP_URL
		// parameter.
		url = System.getProperty("WEB_APP_URL");
		FireFoxExePath = ReadProjectScripts.projectConfigMap.get("OLB.FireFoxExePath");
		// Headless mode is forced here, whatever the config says.
		isHeadless = "true";
		Log.info("App URL is: " + url);
		Log.info("Browser type is :" + browserName);

		/*
		 * Integration with Extent Report!
		 */
		KeywordDriverScript.extent.get().addSystemInfo("Web URL", url);
		KeywordDriverScript.extent.get().addSystemInfo("Browser", browserName);

		switch (browserName.toUpperCase()) {
		case "IE":
			initIEDriver(url);
			break;

		case "FIREFOX":
			initFirefoxDriver(url);
			break;

		case "CHROME":
			// Only Chrome uses the DRIVER_PATH parameter; the other browsers use fixed paths under
			// ./drivers.
			initAppfactoryChromeDriver(url, DRIVER_PATH);
			break;
		case "EDGE":
			initEdgeDriver(url);
			break;
		default:
			break;
		}
	}

	/**
	 * To Initiate Edge Driver
	 * 
	 * @param URL
	 */
	public static void initEdgeDriver(String URL) {

		Log.info("launching Microsoft Edge browser");
		// The property must be set before the driver is built, because the driver looks up its
		// executable when it is constructed.
		System.setProperty("webdriver.edge.driver", "./drivers/MicrosoftWebDriver.exe");
		Webdriver.set(new EdgeDriver());
		getWebDriver().get(URL);
	}

	/**
	 * To Initiate IE Driver
	 * 
	 * @param URL
	 */
	public static void initIEDriver(String URL) {
		Log.info("Launching Internet Explorer..");
		System.setProperty("webdriver.ie.driver", "./drivers/IEDriverServer.exe");
		Webdriver.set(new InternetExplorerDriver());
		getWebDriver().manage().window().maximize();
		getWebDriver().get(URL);
	}

	/**
	 * To Initiate Safari Driver
	 * 
	 * @param URL
	 */
	public static void initSafariDriver(String URL) {
		Log.info("Launching Safari Browser..");
		System.setProperty("webdriver.safari.driver", "./drivers/safaridriver.exe");
		System.setProperty("webdriver.safari.noinstall", "true");
		Webdriver.set(new SafariDriver());
		getWebDriver().manage().window().maximize();
		getWebDriver().get(URL);
	}

	public static void initFirefoxDriver(String URL) {
		Log.info("Launching Firefox browser..");
		System.setProperty("webdriver.gecko.driver", "./drivers/geckodriver.exe");
		// System.setProperty throws NullPointerException if OLB.FireFoxExePath is missing from the
		// config.
		System.setProperty("webdriver.firefox.bin", FireFoxExePath);
		if (isHeadless.equalsIgnoreCase("TRUE")) {
			FirefoxOptions options = new FirefoxOptions();
			options.setHeadless(true);
			Webdriver.set(new FirefoxDriver(options));
		} else {
			Webdriver.set(new FirefoxDriver());
		}

		getWebDriver().manage().window().maximize();
		getWebDriver().get(URL);
	}

	public static void initChromeDriver(String URL) {

		Log.info("Launching Chrome browser");
		Log.info("OS ::"+ osName);
		Log.info("window-size="+ window_size);
		// Both "Mac OS X" and "Linux" select chromedriver with no extension; any other name, such
		// as "Windows 10", selects chromedriver.exe.
		if(osName.toLowerCase().contains("mac")) 
		{
		System.setProperty("webdriver.chrome.driver", "./drivers/chromedriver");
		}
		else if (osName.toLowerCase().contains("linux"))
		{
			System.setProperty("webdriver.chrome.driver", "./drivers/chromedriver");
		}
		else
		{
		System.setProperty("webdriver.chrome.driver", "./drivers/chromedriver.exe");
		}

		if (isHeadless.equalsIgnoreCase("TRUE")) {
			ChromeOptions options = new ChromeOptions();
			options.addArguments("--incognito");
			// Headless runs get a fixed size argument, for example window-size=1152x864. A
			// non-headless run starts with default options and ignores window_size.
			options.addArguments("--headless", "--whitelisted-ips", "--no-sandbox", "--disable-extensions",
					"--disable-gpu");
			options.addArguments("window-size="+ window_size);
			Webdriver.set(new ChromeDriver(options));
		} else {
			Webdriver.set(new ChromeDriver());
		}

		// The window is maximized in headless mode as well, after the size argument has been
		// applied.
		getWebDriver().manage().window().maximize();
		getWebDriver().get(URL);
	}

	public static void initAppfactoryChromeDriver(String URL, String DriverExe) {

		Log.info("Launching Chrome browser");
		Log.info("window-size="+ window_size);
		// DriverExe is used as given; a null value makes setProperty throw NullPointerException.
		System.setProperty("webdriver.chrome.driver", DriverExe);

		if (isHeadless.equalsIgnoreCase("TRUE")) {
			ChromeOptions options = new ChromeOptions();
			options.addArguments("--incognito");
			options.addArguments("--headless", "--whitelisted-ips", "--no-sandbox", "--disable-extensions",
					"--disable-gpu");
			options.addArguments("window-size="+ window_size);
			Webdriver.set(new ChromeDriver(options));
		} else {
			Webdriver.set(new ChromeDriver());
		}
		getWebDriver().manage().window().maximize();
		getWebDriver().get(URL);
	}

	public static void closeWebDriver() {
		// close shuts only the current window, while quit in quitWebDriver ends the whole session.
		getWebDriver().close();
	}

	@Parameters("browserName")
	public synchronized void browserStackApp(@Optional String browserName) throws MalformedURLException {
		BROWSERSTACK_USERNAME = ReadProjectScripts.projectConfigMap.get("BROWSERSTACK_USERNAME");
		BROWSERSTACK_AUTOMATE_KEY = ReadProjectScripts.projectConfigMap.get("BROWSERSTACK_AUTOMATE_KEY");
		// The user name and key go into the user-info part of the hub URL, where they serve as
		// basic-auth credentials.
		BROWSERSTACK_URL = "https://" + BROWSERSTACK_USERNAME + ":" + BROWSERSTACK_AUTOMATE_KEY
				+ "@hub-cloud.browserstack.com/wd/hub";
		// A hub address in the config (BROWSERSTACK_URL) takes the place of the cloud's.
		if (ReadProjectScripts.projectConfigMap.get("BROWSERSTACK_URL") != null) {
			BROWSERSTACK_URL = ReadProjectScripts.projectConfigMap.get("BROWSERSTACK_URL");
		}
		url = ReadProjectScripts.projectConfigMap.get("OLB.url");
		DesiredCapabilities caps = new DesiredCapabilities();
		caps.setCapability("browser", browserName);
		caps.setCapability("name", "Bstack-[Java] Test");
		// new URL throws MalformedURLException if the built or configured address is invalid.
		Webdriver.set(new RemoteWebDriver(new URL(BROWSERSTACK_URL), caps));
		getWebDriver().manage().window().maximize();
		getWebDriver().get(url);
		// This 30-second implicit wait applies to later element lookups, not to the page load just
		// above.
		getWebDriver().manage().timeouts().implicitlyWait(30, TimeUnit.SECONDS);
	}

	/**
	 * To quit the webdriver session when the target device farm is Local
	 * @throws CustomException
	 */
	public static void quitWebDriver() throws CustomException {
		Log.info("Intiated method to close the web browser..");
		try {
			// If TargetdeviceFarm is missing, the null value throws at equalsIgnoreCase. The catch
			// below prints that exception, and the session stays open.
			String TargetDevicefarm = ReadProjectScripts.projectConfigMap.get("TargetdeviceFarm");

			if (TargetDevicefarm.equalsIgnoreCase("Local")) {

				// The null check skips quit when this thread never stored a driver.
				if (getWebDriver() != null) {
					getWebDriver().quit();
				}
			}

		   } catch (Exception e) {
			e.printStackTrace();
	        }
	}
	

}
