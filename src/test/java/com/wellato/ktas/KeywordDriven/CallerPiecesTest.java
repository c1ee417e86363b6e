/*
 * Exercises framework pieces directly rather than through a full keyword run: the Appium server
 * wrapper, the retry counter, the property-table readers, log setup and the reports archive. Tests
 * that need their own working folder run a main class inside a Workspace and check its printed
 * output or the files it leaves; the rest call the pieces in this JVM and change static state such
 * as os.name and the project config map.
 */
package com.wellato.ktas.KeywordDriven;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.testng.annotations.Test;

import com.wellato.ktas.KeywordDriven.Library.AppiumServer;
import com.wellato.ktas.KeywordDriven.Util.Log;
import com.wellato.ktas.KeywordDriven.Util.ReadProjectScripts;
import com.wellato.ktas.KeywordDriven.Util.ReadPropertyData;
import com.wellato.ktas.KeywordDriven.Util.RetryListener;

/**
 * The public pieces callers use outside KeywordTrigger's run.
 */
public class CallerPiecesTest {

	@Test
	public void appiumServerStartsAndStopsAppiumOnAMacHost() throws Exception {
		// The JDK's socket options are set up for this host before os.name plays a Mac.
		new ServerSocket(0).close();
		String osName = System.getProperty("os.name");
		// os.name is changed for the whole JVM, so the finally block restores it for later tests.
		System.setProperty("os.name", "Mac OS X");
		try {
			ReadProjectScripts.getProjectConfigDetails();
			// The config is loaded first and then these two entries are replaced so the server
			// starts with this host's node and the locally installed Appium.
			ReadProjectScripts.projectConfigMap.put("mac_nodeEXE", "/usr/bin/node");
			ReadProjectScripts.projectConfigMap.put("mac_appiumJS", new File("node_modules/appium/build/lib/main.js").getAbsolutePath());
			AppiumServer server = new AppiumServer();
			server.initAppiumServer();
			server.startAppiumServer();
			assertTrue(AppiumServer.service.isRunning());
			HttpURLConnection status = (HttpURLConnection) new URL(AppiumServer.service.getUrl() + "/status").openConnection();
			// A 200 from /status shows the server is answering, not just that the process is up.
			assertEquals(status.getResponseCode(), 200);
			server.stopAppiumServer();
			assertFalse(AppiumServer.service.isRunning());
		} finally {
			System.setProperty("os.name", osName);
		}
	}

	@Test
	public void retryListenerRetriesTwiceThenCountsAgain() {
		// A fresh listener gives two retries, then false; the fourth call returning true shows the
		// count starts over after it gives up.
		RetryListener retry = new RetryListener();
		assertTrue(retry.retry(null));
		assertTrue(retry.retry(null));
		assertFalse(retry.retry(null));
		assertTrue(retry.retry(null));
	}

	/** Prints what the property-table readers return, run in a workspace. */
	public static class Tables {
		/**
		 * Each reader result is printed on its own line so the test can match whole lines.
		 */
		public static void main(String[] args) {
			System.out.println("suites=" + ReadPropertyData.readTestSuite());
			System.out.println("cases=" + ReadPropertyData.readTestCases(1));
			System.out.println("or=" + ReadPropertyData.readOR("Login_Btn", "iOS"));
			System.out.println("mi=" + ReadPropertyData.readMI("M1", "Name") + "," + ReadPropertyData.readMI("APPIUM_SERVER"));
			System.out.println("di=" + ReadPropertyData.readDI("D1", "Browser"));
			System.out.println("wi=" + ReadPropertyData.readWI("1", "BrowserName"));
			System.out.println("td=" + ReadPropertyData.readTd("User1", "Password"));
			System.out.println("tdname=" + ReadPropertyData.readTd("User3", "Name"));
			System.out.println("tdmissing=" + ReadPropertyData.readTd("User1", "Email") + "," + ReadPropertyData.readTd("Nobody", "UserName"));
			System.out.println("config=" + ReadPropertyData.readProjectConfig("Scope"));
		}
	}

	@Test
	public void propertyTablesAreReadByColumn() throws Exception {
		Workspace ws = new Workspace("propertytables");
		// Rows are written as key={column::value,...}; the expected output shows them parsed into
		// maps of column to value.
		write(ws, "TestSuiteproperties", "1={SUITE_NAME::Login,Flag::ON}\n2={SUITE_NAME::Payments,Flag::OFF}\n");
		write(ws, "TestCases", "1={TESTSUITE_ID::1,TC_NAME::Valid login}\n2={TESTSUITE_ID::2,TC_NAME::Transfer}\n"
				+ "3={TESTSUITE_ID::1,TC_NAME::Invalid login}\n");
		write(ws, "ObjectRepo", "Login_Btn={Android::id/login,iOS::login}\n");
		write(ws, "MobileInventory", "M1={OS::Android,Name::Pixel 3}\nAPPIUM_SERVER=http://localhost:4723/wd/hub\n");
		write(ws, "DesktopInventory", "D1={OS::Linux,Browser::Chrome}\n");
		write(ws, "DataRepo", "User1={UserName::alice,Password::secret}\nUser3={Name::bob,Password::MyName}\n");
		ws.runMain(Tables.class.getName());
		List<String> lines = java.util.Arrays.asList(ws.output.split("\n"));
		assertTrue(lines.contains("suites={1={SUITE_NAME=Login, Flag=ON}, 2={SUITE_NAME=Payments, Flag=OFF}}"), ws.output);
		// Only rows with TESTSUITE_ID 1 come back, 1 and 3, and that column is left out of each
		// row.
		assertTrue(lines.contains("cases={1={TC_NAME=Valid login}, 3={TC_NAME=Invalid login}}"));
		assertTrue(lines.contains("or=login"));
		// readMI with one argument returns a plain key's whole value.
		assertTrue(lines.contains("mi=Pixel 3,http://localhost:4723/wd/hub"));
		assertTrue(lines.contains("di=Chrome"));
		assertTrue(lines.contains("wi=Chrome"));
		assertTrue(lines.contains("td=secret"));
		// A column is found by its whole name, and a missing column or row gives no earlier value.
		assertTrue(lines.contains("tdname=bob"));
		assertTrue(lines.contains("tdmissing=null,null"));
		// Scope is in none of the tables written here.
		assertTrue(lines.contains("config=Regression"));
	}

	private static void write(Workspace ws, String table, String rows) throws Exception {
		// Overwrites the table's file under resources/propfiles in the workspace, as UTF-8.
		Files.write(ws.file("resources/propfiles/" + table + ".properties").toPath(), rows.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void logConfigAppliesTheLog4jPropertiesOfTheClasspath() {
		// Removing all appenders first means a file appender found afterwards was added by
		// Log.config.
		LogManager.resetConfiguration();
		Log.config();
		assertTrue(Logger.getRootLogger().getAppender("file") != null);
	}

	@Test
	public void zipUtilsArchivesTheReportsFolder() throws Exception {
		Workspace ws = new Workspace("ziputils");
		ws.file("Reports/ExtentReports").mkdirs();
		Files.write(ws.file("Reports/ExtentReports/report.html").toPath(), "<html/>".getBytes(StandardCharsets.UTF_8));
		ws.runMain("com.wellato.ktas.KeywordDriven.Util.ZipUtils");
		List<File> archives = ws.files("Archive", ".zip");
		assertEquals(archives.size(), 1, ws.output);
		// The name must be Archive_ followed by digits only.
		assertTrue(archives.get(0).getName().matches("Archive_\\d+\\.zip"));
		try (ZipFile zip = new ZipFile(archives.get(0))) {
			// Entries keep the path under the workspace, so the report sits at
			// Reports/ExtentReports in the archive.
			assertEquals(Collections.list(zip.entries()).get(0).getName(), "Reports/ExtentReports/report.html");
		}
	}
}
