/*
 * Builds a workbook from scratch and runs it once against an AppiumStandIn server for a single
 * Android device. Its mobile case stores widget texts under names, then types, prints and compares
 * those stored values. The class setup writes the device inventory and then the executor, suite,
 * data and object repository sheets before the run. It keeps the first Extent report, and each
 * test checks either that report or the console output. A second case names a repository key that
 * does not exist, so the report also holds a failure.
 */
package com.wellato.ktas.KeywordDriven;

import static com.wellato.ktas.KeywordDriven.Workspace.row;
import static com.wellato.ktas.KeywordDriven.Workspace.step;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import standin.AppiumStandIn;

/**
 * The runtime-value keywords, keyed by the mobile session, on one Android device of the Appium
 * stand-in.
 */
public class RuntimeValuesTest {

	private AppiumStandIn appium;
	private Workspace ws;
	private String report;

	@BeforeClass
	public void runTheRuntimeValues() throws Exception {
		appium = new AppiumStandIn(new File("stubs/standin/ExampleApp.xml")).start(4723);
		ws = new Workspace("runtimevalues").config("Channel", "NativeApp", "Scope", "Mobile");
		// The inventory gives the server URL and exactly one device flagged ON, so every launch
		// targets that device.
		Files.write(ws.file("PropData/MobileInventory.json").toPath(), ("{\"APPIUM_SERVER\": \"http://localhost:4723/wd/hub\", "
				+ "\"APPIUM_DEVICES\": [{\"MOBILE_ID\": \"M1\", \"MOBILE_OS\": \"Android\", \"MOBILE_NAME\": \"Pixel 3\", "
				+ "\"MOBILE_VERSION\": \"9.0\", \"UDID\": \"emulator-5554\", \"Flag\": \"ON\"}]}").getBytes(StandardCharsets.UTF_8));
		// Row columns are order, suite sheet, case id, case name and scope; the recovery case
		// carries the scope Recovery.
		ws.standardSheets(row("1", "MobileSuite", "TC01", "Runtime_Values", "Mobile"),
				row("2", "MobileSuite", "TC02", "Unknown_Widget", "Mobile"),
				row("3", "RecoverySuite", "RC01", "Recovery_Close_App", "Recovery"));
		// Step columns are case id, case name, step id, keyword, object key and value, and a row
		// with a blank id and name continues the case above it. Store::X saves text under X, and
		// {X} in a value is replaced by it. For example, {Balance} becomes $1250.50 in TS_08. A
		// regex value such as \d+ types the first matching run of digits, which is why TS_11
		// expects 1250.
		ws.suite("MobileSuite",
				step("TC01", "Runtime_Values", "TS_01", "LAUNCHAPP", "", ""),
				step("", "", "TS_02", "GETRUNTIMETEXT", "Balance_Label", "Store::Balance"),
				step("", "", "TS_03", "GETRUNTIMETEXT", "Savings_Label", "Store::Savings"),
				step("", "", "TS_04", "RETURNRUNTIMETEXT", "", "Balance"),
				step("", "", "TS_05", "RUNTIMEVALUEPRINT", "", "Print::Balance"),
				step("", "", "TS_06", "CUSTOMPRINT", "", "Print::Balance is {Balance} today"),
				step("", "", "TS_07", "COMPAREACCOUNTBALANCE", "", "Savings,Balance"),
				step("", "", "TS_08", "ENTERRUNTIMETEXT", "User_Field", "{Balance}"),
				step("", "", "TS_09", "VERIFYWIDGETTEXT", "User_Field", "$1250.50"),
				step("", "", "TS_10", "ENTERRUNTIMETEXT", "User_Field", "\\d+"),
				step("", "", "TS_11", "VERIFYWIDGETTEXT", "User_Field", "1250"),
				step("", "", "TS_12", "RANDOMGENERATION", "", "Random::Token"),
				step("", "", "TS_13", "RUNTIMEVALUEPRINT", "", "Print::Token"),
				step("", "", "TS_14", "GETRUNTIMETEXT", "Sms_Label", "Store::Sms"),
				step("", "", "TS_15", "ENTEROTPDIGITS", "", "\\d{4}"),
				step("", "", "TS_16", "GETRUNTIMETEXT", "Balance_Label", "Store::Acct_Bal"),
				step("", "", "TS_17", "RETURNRUNTIMETEXT", "", "Savings"),
				step("", "", "TS_18", "CUSTOMPRINT", "", "Print::Account {Acct_Bal}"),
				step("", "", "TS_19", "CUSTOMPRINT", "", "Print::Missing {Never_Stored}"),
				step("", "", "TS_20", "CLOSEAPP", "", ""),
				// The second widget is a key the repository lacks.
				step("TC02", "Unknown_Widget", "TS_01", "LAUNCHAPP", "", ""),
				step("", "", "TS_02", "VERIFYMULTIPLEWIDGETS", "", "Balance_Label::No_Such_Key"),
				step("", "", "TS_03", "CLOSEAPP", "", ""));
		// The recovery suite is a single CLOSEAPP step.
		ws.suite("RecoverySuite", step("RC01", "Recovery_Close_App", "TS_01", "CLOSEAPP", "", ""));
		// A header row names the suite and then TC_ID and Execute; each Yes row under it is one
		// run of that case.
		ws.sheet("TestData", row("MobileSuite", "TC_ID", "Execute"), row("", "TC01", "Yes"), row("", "TC02", "Yes"),
				row("RecoverySuite", "TC_ID", "Execute"), row("", "RC01", "Yes"));
		// Steps refer to objects by ObjIdentifier, the last column, and each platform column holds
		// a locator written as type::value.
		ws.sheet("ObjectRepo", row("ScreenName", "ObjectName", "Android", "iOS", "ObjIdentifier"),
				row("Home", "Balance", "id::balance", "id::balance", "Balance_Label"),
				row("Home", "Savings", "id::savings", "id::savings", "Savings_Label"),
				row("Home", "SMS", "id::sms", "id::sms", "Sms_Label"),
				row("Login", "User", "id::user", "id::user", "User_Field"));
		ws.run("Test.xlsx");
		// get(0) reads the first report found, and this run is expected to produce exactly one.
		report = Workspace.read(ws.files("Reports/ExtentReports", ".html").get(0));
	}

	@AfterClass(alwaysRun = true)
	public void stopAppium() {
		appium.stop();
	}

	@Test
	public void storedValuesAreTypedPrintedAndCompared() {
		assertEquals(LocalWebRunTest.statuses(report), "Runtime_Values=pass,Unknown_Widget=fail", ws.output);
		assertTrue(report.contains("Balance is $1250.50 today"));
		// The comparison reads Savings as the old balance and Balance as the new one: 1250.50 -
		// 1000.25 = 250.25 transferred.
		assertTrue(report.contains("from OLD Balance is:: $1000.25 Transferred  $250.25. Now, NEW Balance is:: $1250.50 as Expected."));
		assertTrue(report.contains("<font size='3'>$1250.50</b></font>"));
		// The random value prints as T followed by 36 characters of hex digits and dashes, the
		// length of a UUID string.
		assertTrue(report.matches("(?s).*<font size='3'>T[0-9a-f-]{36}</b></font>.*"));
	}

	@Test
	public void aNameIsMatchedWholeAndAMissingNameGivesNoEarlierValue() {
		// {Acct_Bal} must be resolved by its whole name, which gives the $1250.50 read in TS_16.
		assertTrue(report.contains("Account $1250.50"), ws.output);
		// An unknown name must not fall back to a value stored earlier.
		assertFalse(report.contains("Missing $"));
	}

	@Test
	public void otpDigitsPickedByThePatternAreTapped() {
		// The digits must be tapped in the order the pattern found them, so 4 comes before 8 and 2
		// comes before 9.
		int at = ws.output.indexOf("Entered Digit ::4");
		assertTrue(at > 0, ws.output);
		assertTrue(ws.output.indexOf("Entered Digit ::8") > at);
		assertTrue(ws.output.indexOf("Entered Digit ::9") > ws.output.indexOf("Entered Digit ::2"));
	}
}
