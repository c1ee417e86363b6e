/*
 * Runs the example workbook once in mobile scope against an AppiumStandIn server, and every test
 * reads what that single run left behind. The checks cover the generated TestNG suite, the Extent
 * report for each device, the capabilities each launch sent to the server and the drag coordinates
 * logged in the console output. The server is started before the run and stopped in an alwaysRun
 * teardown.
 */
package com.wellato.ktas.KeywordDriven;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import standin.AppiumStandIn;

/**
 * A local mobile run of the example's mobile cases on the two devices flagged ON, through the
 * Appium stand-in on localhost:4723.
 */
public class LocalMobileRunTest {

	private AppiumStandIn appium;
	private Workspace ws;

	@BeforeClass
	public void runTheMobileCases() throws Exception {
		// The server must be listening before ws.run, because the launches of the run connect to
		// it while the workbook executes.
		appium = new AppiumStandIn(new File("stubs/standin/ExampleApp.xml")).start(4723);
		// config takes key and value pairs in turn; Channel NativeApp together with Scope Mobile
		// limits the run to the mobile cases.
		ws = new Workspace("localmobile").example().config("Channel", "NativeApp", "Scope", "Mobile");
		ws.run("Example.xlsx");
	}

	@AfterClass(alwaysRun = true)
	public void stopAppium() {
		appium.stop();
	}

	@Test
	public void eachDeviceFlaggedOnRunsTheMobileCases() throws Exception {
		String suite = Workspace.read(ws.file("XMLFiles/testNg.xml"));
		// Splitting on "<test " gives one more piece than there are test elements, so subtracting
		// one counts them; two means one test per device flagged ON.
		assertEquals(suite.split("<test ").length - 1, 2, suite);
		assertTrue(suite.contains("name=\"Test_Pixel 3\"") && suite.contains("name=\"Test_iPhone 8\""));

		List<File> reports = ws.files("Reports/ExtentReports", ".html");
		assertEquals(reports.size(), 2, ws.output);
		for (File report : reports) {
			// Reuses the parser from LocalWebRunTest, so each report must list the three cases in
			// this order with these outcomes.
			assertEquals(LocalWebRunTest.statuses(Workspace.read(report)),
					"Mobile_Login=pass,Mobile_Gestures=pass,Mobile_Missing_Widget=fail", report.getName());
		}
		// The failed case must be followed by the recovery case, which prints this banner to the
		// console output.
		assertTrue(ws.output.contains("Now execute Recovery Test Steps for the TestCase *****::Recovery_Close_App"));
	}

	@Test
	public void eachPlatformLaunchesWithItsCapabilities() {
		List<Map<String, Object>> caps = appium.sessions.stream().map(s -> s.capabilities).collect(Collectors.toList());
		// Three cases on each of the two devices, every session closed by CLOSEAPP or the recovery.
		assertEquals(caps.size(), 6);
		// A session that neither CLOSEAPP nor the recovery closed would still be open and fail
		// this check.
		assertTrue(appium.sessions.stream().noneMatch(appium::isOpen));
		// findFirst().get() throws when no Android session was recorded, which also fails the
		// test.
		Map<String, Object> android = caps.stream().filter(c -> "Android".equals(c.get("platformName"))).findFirst().get();
		assertEquals(android.get("appPackage"), "com.example.bank");
		assertEquals(android.get("automationName"), "uiautomator2");
		assertEquals(android.get("udid"), "emulator-5554");
		Map<String, Object> ios = caps.stream().filter(c -> "iOS".equals(c.get("platformName"))).findFirst().get();
		assertEquals(ios.get("bundleid"), "com.example.bank");
		assertEquals(ios.get("automationName"), "xcuitest");
		// Three of the six sessions belong to the iOS device, which matches three cases per
		// device.
		assertEquals(caps.stream().filter(c -> "iOS".equals(c.get("platformName"))).count(), 3);
	}

	@Test
	public void dragAndDropMovesEachPlatformsObjectItsOwnWay() {
		// a##Card_Widget*up&&i##Card_Widget*down, the card centred at (540, 1000) on a 1080x1920 screen.
		assertTrue(ws.output.contains("Dragged Card_Widget from (540, 1000) to (540, 520)"), ws.output);
		// Both drags start from the same point and move by the same 480 pixels in opposite
		// directions: 1000 - 480 = 520 for up and 1000 + 480 = 1480 for down.
		assertTrue(ws.output.contains("Dragged Card_Widget from (540, 1000) to (540, 1480)"));
	}
}
