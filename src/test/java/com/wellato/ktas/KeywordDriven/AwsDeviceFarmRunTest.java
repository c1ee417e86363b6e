package com.wellato.ktas.KeywordDriven;

import static com.wellato.ktas.KeywordDriven.Workspace.row;
import static com.wellato.ktas.KeywordDriven.Workspace.step;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.testng.annotations.Test;

import standin.AppiumStandIn;

/**
 * AWS Device Farm's host part, played here: TestNG started on a suite naming KeywordDriverScript,
 * the settings' ExcelFile loaded by the suite itself, the host's Appium server (the stand-in on
 * 127.0.0.1:4723) or Chrome with the suite's DRIVER_PATH.
 */
public class AwsDeviceFarmRunTest {

	private static Workspace awsWorkspace(String name, String channel, String suiteXml) throws Exception {
		// Only the two Regression cases appear in the checked results; RC01 is listed under the
		// Recovery scope.
		Workspace ws = WebKeywordsTest.webWorkspace(name).config("TargetdeviceFarm", "AWS", "Channel", channel,
				"Scope", "Regression", "ExcelFile", "Test.xlsx");
		ws.standardSheets(row("1", "AwsSuite", "TC01", "Aws_Pass", "Regression"),
				row("2", "AwsSuite", "TC02", "Aws_Fail", "Regression"),
				row("3", "RecoverySuite", "RC01", "Recovery_Close_App", "Recovery"));
		ws.sheet("TestData", row("AwsSuite", "TC_ID", "Execute"), row("", "TC01", "Yes"), row("", "TC02", "Yes"),
				row("RecoverySuite", "TC_ID", "Execute"), row("", "RC01", "Yes"));
		ws.sheet("ObjectRepo", row("ScreenName", "ObjectName", "Android", "iOS", "ObjIdentifier"),
				row("Login", "User", "id::user", "id::user", "User_Field"),
				row("Login", "Title", "id::title", "id::title", "Title"),
				row("Home", "Logout", "id::logout", "id::logout", "Missing"));
		// Writes the given suite as testng.xml, the file each runMain call passes to TestNG.
		Files.write(ws.file("testng.xml").toPath(), suiteXml.getBytes(StandardCharsets.UTF_8));
		return ws;
	}

	@Test
	public void bothChannelsRunOnTheHostAndLeaveTheirReportsWhereTheFarmTakesThem() throws Exception {
		AppiumStandIn appium = new AppiumStandIn(new File("stubs/standin/ExampleApp.xml")).start(4723);
		try {
			Workspace app = awsWorkspace("awsnativeapp", "NativeApp", "<suite name=\"AWS Suite\"><test name=\"AWS Test\"><classes>"
					+ "<class name=\"com.wellato.ktas.KeywordDriven.Library.KeywordDriverScript\"/></classes></test></suite>");
			app.suite("AwsSuite",
					step("TC01", "Aws_Pass", "TS_01", "LAUNCHAPP", "", ""),
					step("", "", "TS_02", "ENTERVALUE", "User_Field", "alice"),
					step("", "", "TS_03", "VERIFYWIDGETTEXT", "User_Field", "alice"),
					step("TC02", "Aws_Fail", "TS_01", "LAUNCHAPP", "", ""),
					step("", "", "TS_02", "VERIFYWIDGET", "Missing", ""));
			// The report is expected under this folder, in test-output/index.html.
			app.env.put("DEVICEFARM_LOG_DIR", app.file("devicefarm-logs").getAbsolutePath());
			app.runMain("org.testng.TestNG", "testng.xml");
			// Passing app.output as the message shows the run's console output when the statuses
			// differ.
			assertEquals(LocalWebRunTest.statuses(Workspace.read(app.file("devicefarm-logs/test-output/index.html"))),
					"Aws_Pass=pass,Aws_Fail=fail", app.output);
			// Only the first session's capabilities are checked: an Android session with
			// UiAutomator2.
			assertEquals(appium.sessions.get(0).capabilities.get("automationName"), "uiautomator2");
			assertEquals(appium.sessions.get(0).capabilities.get("platformName"), "Android");
		} finally {
			appium.stop();
		}

		// results.properties is written three folders above the working folder.
		Workspace web = awsWorkspace("awsolb/host/tests/run", "OLB", "<suite name=\"AWSWebSuite\"><test name=\"ChromeTest\">"
				+ "<parameter name=\"browserName\" value=\"Chrome\"/><parameter name=\"DRIVER_PATH\" value=\"/usr/bin/chromedriver\"/>"
				+ "<parameter name=\"BROWSER_PATH\" value=\"/usr/bin/chromium\"/><parameter name=\"WEB_APP_URL\" value=\"\"/>"
				+ "<classes><class name=\"com.wellato.ktas.KeywordDriven.Library.KeywordDriverScript\"/></classes></test></suite>");
		web.suite("AwsSuite",
				step("TC01", "Aws_Pass", "TS_01", "LAUNCHAPP", "", ""),
				step("", "", "TS_02", "ENTERVALUE", "Name_Field", "alice"),
				step("", "", "TS_03", "CLICKWIDGET", "Greet_Button", ""),
				step("", "", "TS_04", "VERIFYWIDGETTEXT", "Out", "Hello alice"),
				step("TC02", "Aws_Fail", "TS_01", "LAUNCHAPP", "", ""),
				step("", "", "TS_02", "VERIFYWIDGET", "Missing", ""));
		File resultsFile = new File(web.dir, "../../../results.properties");
		// Deleting the old file first means the later reads see only this run's counts.
		resultsFile.delete();
		// The suite's WEB_APP_URL parameter is empty; the page address comes in as a JVM system
		// property of the same name.
		web.jvmOptions.add("-DWEB_APP_URL=" + web.file("KeywordPage.html").toURI());
		web.runMain("org.testng.TestNG", "testng.xml");
		// Report path is built from the suite and test names, AWSWebSuite and ChromeTest.
		File report = web.file("target/surefire-reports/AWSWebSuite/ChromeTest.html");
		assertTrue(report.isFile(), web.output);
		assertEquals(LocalWebRunTest.statuses(Workspace.read(report)), "Aws_Pass=pass,Aws_Fail=fail");
		Properties results = new Properties();
		try (FileInputStream in = new FileInputStream(resultsFile)) {
			results.load(in);
		}
		// Two cases ran, TC01 passed and TC02 failed, and none were skipped.
		assertEquals(results.getProperty("Total"), "2");
		assertEquals(results.getProperty("Passed"), "1");
		assertEquals(results.getProperty("Failed"), "1");
		assertEquals(results.getProperty("Skipped"), "0");
	}
}
