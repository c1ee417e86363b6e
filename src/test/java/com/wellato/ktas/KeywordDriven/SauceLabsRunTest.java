/*
 * Runs a two-case mobile suite through the SauceLabs path against an AppiumStandIn server on a
 * free port. Sauce_URL and the service URL of each inventory row both point at that server. The
 * user's own testNg.xml is written first and names only KeywordDriverScript, and the
 * SauceMobileInventory sheet flags one of its two devices ON. After the run, the dated SauceLabs
 * Extent report and the sessions the server recorded show which device launched and which
 * TestObject capabilities were sent.
 */
package com.wellato.ktas.KeywordDriven;

import static com.wellato.ktas.KeywordDriven.Workspace.row;
import static com.wellato.ktas.KeywordDriven.Workspace.step;
import static org.testng.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.testng.annotations.Test;

import standin.AppiumStandIn;

/**
 * A SauceLabs run of the suite the user keeps in XMLFiles/testNg.xml: LAUNCHAPP starts a session on
 * Sauce_URL (the Appium stand-in) for each device flagged ON in SauceMobileInventory.
 */
public class SauceLabsRunTest {

	@Test
	public void onlyTheDeviceFlaggedOnLaunchesAndTheCasesRunOnIt() throws Exception {
		int port = Workspace.freePort();
		// The server is stopped in finally, so a failed assertion does not leave the port bound.
		AppiumStandIn sauce = new AppiumStandIn(new File("stubs/standin/ExampleApp.xml")).start(port);
		try {
			// config takes key and value pairs in turn; the api key and app id set here must come
			// back as capabilities.
			Workspace ws = new Workspace("saucelabs").config("TargetdeviceFarm", "SauceLabs", "Channel", "NativeApp",
					"Scope", "Mobile", "Sauce_URL", "http://localhost:" + port + "/wd/hub",
					"Testobject_api_key", "KEY123", "Testobject_app_id", "7");
			// This suite file is written before the run, and the run takes it as is, with one test
			// over KeywordDriverScript.
			Files.write(ws.file("XMLFiles/testNg.xml").toPath(), ("<!DOCTYPE suite SYSTEM \"http://testng.org/testng-1.0.dtd\">\n"
					+ "<suite name=\"Sauce Suite\"><test name=\"Sauce\"><classes>"
					+ "<class name=\"com.wellato.ktas.KeywordDriven.Library.KeywordDriverScript\"/>"
					+ "</classes></test></suite>\n").getBytes(StandardCharsets.UTF_8));
			ws.standardSheets(row("1", "MobileSuite", "TC01", "Sauce_Login", "Mobile"),
					row("2", "MobileSuite", "TC02", "Sauce_Missing_Widget", "Mobile"),
					row("3", "RecoverySuite", "RC01", "Recovery_Close_App", "Recovery"));
			// Only S1 is ON; S2 differs in name, version, UDID and port, so a launch on it would
			// show in the capabilities.
			ws.sheet("SauceMobileInventory", row("MOBILE_ID", "OS", "NAME", "VERSION", "UDID", "SYSTEM_PORT", "SERVICE_URL", "Flag"),
					row("S1", "Android", "Galaxy S10", "10.0", "R58N1", "8201", "http://localhost:" + port + "/wd/hub", "ON"),
					row("S2", "Android", "Pixel 2", "8.0", "FA7A1", "8202", "http://localhost:" + port + "/wd/hub", "OFF"));
			// Each case starts with LAUNCHAPP, so every case opens one session of its own.
			ws.suite("MobileSuite",
					step("TC01", "Sauce_Login", "TS_01", "LAUNCHAPP", "", ""),
					step("", "", "TS_02", "ENTERVALUE", "User_Field", "alice"),
					step("", "", "TS_03", "VERIFYWIDGETTEXT", "User_Field", "alice"),
					step("", "", "TS_04", "CLICKWIDGET", "Login_Button", ""),
					step("TC02", "Sauce_Missing_Widget", "TS_01", "LAUNCHAPP", "", ""),
					step("", "", "TS_02", "CLICKWIDGET", "Logout_Button", ""));
			ws.suite("RecoverySuite", step("RC01", "Recovery_Close_App", "TS_01", "CLOSEAPP", "", ""));
			ws.sheet("TestData", row("MobileSuite", "TC_ID", "Execute"), row("", "TC01", "Yes"), row("", "TC02", "Yes"),
					row("RecoverySuite", "TC_ID", "Execute"), row("", "RC01", "Yes"));
			ws.sheet("ObjectRepo", row("ScreenName", "ObjectName", "Android", "iOS", "ObjIdentifier"),
					row("Login", "User", "id::user", "id::user", "User_Field"),
					row("Login", "Login", "id::login", "id::login", "Login_Button"),
					row("Home", "Logout", "id::logout", "id::logout", "Logout_Button"));
			ws.run("Test.xlsx");

			String date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
			// SauceLabs runs file their reports under Reports/SauceLabs instead of
			// Reports/ExtentReports.
			List<File> reports = ws.files("Reports/SauceLabs/ExtentReports/" + date, ".html");
			assertEquals(reports.size(), 1, ws.output);
			assertEquals(LocalWebRunTest.statuses(Workspace.read(reports.get(0))), "Sauce_Login=pass,Sauce_Missing_Widget=fail");
			// One launch per case, each on the device flagged ON, with the TestObject key and app.
			assertEquals(sauce.sessions.size(), 2);
			for (AppiumStandIn.Session session : sauce.sessions) {
				// Every recorded session must carry the name of the ON device together with the
				// key and app id from config.
				assertEquals(session.capabilities.get("deviceName"), "Galaxy S10");
				assertEquals(session.capabilities.get("testobject_api_key"), "KEY123");
				assertEquals(session.capabilities.get("testobject_app_id"), "7");
			}
		} finally {
			sauce.stop();
		}
	}
}
