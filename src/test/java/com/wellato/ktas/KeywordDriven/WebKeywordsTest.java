/*
 * Runs hand-written web suites in headless Chromium against local HTML pages, plus an OTP case
 * that reads its code from a GreenMail mailbox. webWorkspace builds the shared base, which
 * WorkbookRulesTest also uses. That base holds the two pages, the Outlook mail settings aimed at
 * GreenMail's IMAP port, the OLBRepo locators and a recovery suite. Each test then adds its own
 * executor, suite and data sheets and runs. The OTP tests share one mailbox, so the no-code test
 * runs after the newest-mail test and sees the mails sent there too.
 */
package com.wellato.ktas.KeywordDriven;

import static com.wellato.ktas.KeywordDriven.Workspace.row;
import static com.wellato.ktas.KeywordDriven.Workspace.step;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * The web keywords in headless Chromium on a local run, and ENTEROUTLOOKTOTP reading the code from
 * a GreenMail mailbox.
 */
public class WebKeywordsTest {

	private GreenMail mail;

	@BeforeClass
	public void startMail() {
		// SMTP_IMAP starts both protocols on the ServerSetupTest ports, and its IMAP port is 3143,
		// the port configured in webWorkspace.
		mail = new GreenMail(ServerSetupTest.SMTP_IMAP);
		mail.start();
		// The login of the mailbox is the address itself, with this password.
		mail.setUser("user@example.com", "user@example.com", "password");
	}

	@AfterClass(alwaysRun = true)
	public void stopMail() {
		mail.stop();
	}

	static Workspace webWorkspace(String name, String[]... cases) throws Exception {
		// The Outlook keys tell ENTEROUTLOOKTOTP to read mail over IMAP from the local GreenMail
		// server.
		Workspace ws = new Workspace(name).page("KeywordPage.html", "KeywordTab.html")
				.config("Outlook.host", "localhost", "Outlook.port", "3143", "Outlook.protocol", "imap");
		// Columns are screen, object name, a locator written as type::value, and the ObjIdentifier
		// key that steps name; Double uses an xpath locator and the rest use ids.
		ws.sheet("OLBRepo", row("ScreenName", "ObjectName", "Locator", "ObjIdentifier"),
				row("Page", "Title", "id::title", "Title"),
				row("Page", "Name", "id::name", "Name_Field"),
				row("Page", "Greet", "id::greet", "Greet_Button"),
				row("Page", "Output", "id::out", "Out"),
				row("Page", "JS", "id::js", "Js_Button"),
				row("Page", "Double", "xpath:://div[@id='dbl']", "Double_Area"),
				row("Page", "Search", "id::search", "Search_Field"),
				row("Page", "Color", "id::color", "Color_List"),
				row("Page", "OTP", "id::otp", "Otp_Field"),
				row("Page", "Locked", "id::locked", "Locked_Button"),
				row("Page", "Frame", "id::frame", "Frame"),
				row("Page", "Inner", "id::inner", "Inner"),
				row("Page", "Bottom", "id::bottom", "Bottom"),
				row("Page", "Spinner", "id::spinner", "Spinner"),
				row("Page", "Tab link", "id::newtab", "Tab_Link"),
				row("Tab", "Tab message", "id::tabmsg", "Tab_Message"),
				row("Page", "Missing", "id::missing", "Missing"));
		// Every workspace built here gets this one-step recovery suite, so a failed case is
		// followed by closing the app.
		ws.suite("RecoverySuite", step("RC01", "Recovery_Close_App", "TS_01", "CLOSEAPP", "", ""));
		return ws;
	}

	@Test
	public void webKeywordsDriveThePageAndAMismatchFailsItsCase() throws Exception {
		Workspace ws = webWorkspace("webkeywords");
		// Five web cases plus the recovery row; TC04 is left out here because otpRun uses it.
		ws.standardSheets(row("1", "WebSuite", "TC01", "Web_Keywords", "Regression"),
				row("2", "WebSuite", "TC02", "Web_Text_Mismatch", "Regression"),
				row("3", "WebSuite", "TC03", "Web_Contains_Mismatch", "Regression"),
				row("4", "WebSuite", "TC05", "Web_Unknown_Click", "Regression"),
				row("5", "WebSuite", "TC06", "Web_Unknown_Absence", "Regression"),
				row("6", "RecoverySuite", "RC01", "Recovery_Close_App", "Recovery"));
		// TC01 drives each web keyword and checks Out after each action; TS_30 opens the workspace
		// copy of KeywordTab.html by its file URI. Each of the other cases fails at one step. TC02
		// expects the wrong text and TC03 expects a missing substring. TC05 clicks a key absent
		// from OLBRepo after a lookup that succeeded. TC06 checks the absence of an unknown key.
		ws.suite("WebSuite",
				step("TC01", "Web_Keywords", "TS_01", "LAUNCHAPP", "", ""),
				step("", "", "TS_02", "VERIFYWIDGET", "Title", ""),
				step("", "", "TS_03", "WAITFORELEMENTINVISIBLE", "", "//*[@id='spinner']"),
				step("", "", "TS_04", "VERIFYWIDGETNOTEXISTS", "Spinner", ""),
				step("", "", "TS_05", "ENTERVALUE", "Name_Field", "alice"),
				step("", "", "TS_06", "CLICKWIDGET", "Greet_Button", ""),
				step("", "", "TS_07", "VERIFYWIDGETTEXT", "Out", "Hello alice"),
				step("", "", "TS_08", "JSCLICKWIDGET", "Js_Button", ""),
				step("", "", "TS_09", "VERIFYWIDGETTEXT", "Out", "JS clicked"),
				step("", "", "TS_10", "DOUBLETAP", "Double_Area", ""),
				step("", "", "TS_11", "VERIFYWIDGETTEXT", "Out", "Double tapped"),
				step("", "", "TS_12", "ENTERRETURNKEY", "Search_Field", "bank"),
				step("", "", "TS_13", "VERIFYWIDGETTEXT", "Out", "Searched bank"),
				step("", "", "TS_14", "DROPDOWNBYINDEX", "Color_List", "1"),
				step("", "", "TS_15", "VERIFYWIDGETTEXT", "Out", "Color Green"),
				step("", "", "TS_16", "ENTERDROPDOWN", "Color_List", "Blue"),
				step("", "", "TS_17", "VERIFYWIDGETTEXTCONATINS", "Out", "Blue"),
				step("", "", "TS_18", "VERIFYWIDGETENABLE", "Locked_Button", "false"),
				step("", "", "TS_19", "VERIFYWIDGETENABLE", "Greet_Button", "true"),
				step("", "", "TS_20", "SWITCHTOFRAME", "Frame", ""),
				step("", "", "TS_21", "VERIFYWIDGETTEXT", "Inner", "Inside frame"),
				step("", "", "TS_22", "SWITCHTOMAIN", "", ""),
				step("", "", "TS_23", "SCROLLDOWN", "Bottom", ""),
				step("", "", "TS_24", "SCROLLUP", "Title", ""),
				step("", "", "TS_25", "CLICKWIDGET", "Tab_Link", ""),
				step("", "", "TS_26", "SWITCHTONEWTAB", "", ""),
				step("", "", "TS_27", "VERIFYWIDGETTEXT", "Tab_Message", "New tab"),
				step("", "", "TS_28", "SWITCHTOMAINTAB", "", ""),
				step("", "", "TS_29", "VERIFYWIDGET", "Greet_Button", ""),
				step("", "", "TS_30", "OPENNEWTAB", "", ws.file("KeywordTab.html").toURI().toString()),
				step("", "", "TS_31", "VERIFYWIDGETTEXT", "Tab_Message", "New tab"),
				step("", "", "TS_32", "SWITCHTOMAINTAB", "", ""),
				step("", "", "TS_33", "VERIFYWIDGET", "Greet_Button", ""),
				step("", "", "TS_34", "CLOSEAPP", "", ""),
				step("TC02", "Web_Text_Mismatch", "TS_01", "LAUNCHAPP", "", ""),
				step("", "", "TS_02", "ENTERVALUE", "Name_Field", "bob"),
				step("", "", "TS_03", "CLICKWIDGET", "Greet_Button", ""),
				step("", "", "TS_04", "VERIFYWIDGETTEXT", "Out", "Hello alice"),
				step("", "", "TS_05", "CLOSEAPP", "", ""),
				step("TC03", "Web_Contains_Mismatch", "TS_01", "LAUNCHAPP", "", ""),
				step("", "", "TS_02", "VERIFYWIDGETTEXTCONATINS", "Title", "Checkout"),
				step("", "", "TS_03", "CLOSEAPP", "", ""),
				// A key the repository lacks, after a lookup that found a widget.
				step("TC05", "Web_Unknown_Click", "TS_01", "LAUNCHAPP", "", ""),
				step("", "", "TS_02", "VERIFYWIDGET", "Title", ""),
				step("", "", "TS_03", "CLICKWIDGET", "No_Such_Key", ""),
				step("", "", "TS_04", "CLOSEAPP", "", ""),
				step("TC06", "Web_Unknown_Absence", "TS_01", "LAUNCHAPP", "", ""),
				step("", "", "TS_02", "VERIFYWIDGETNOTEXISTS", "Missing", ""),
				step("", "", "TS_03", "VERIFYWIDGETNOTEXISTS", "No_Such_Key", ""),
				step("", "", "TS_04", "CLOSEAPP", "", ""));
		// One Yes row for each case means each case runs once.
		ws.sheet("TestData", row("WebSuite", "TC_ID", "Execute"), row("", "TC01", "Yes"), row("", "TC02", "Yes"),
				row("", "TC03", "Yes"), row("", "TC05", "Yes"), row("", "TC06", "Yes"),
				row("RecoverySuite", "TC_ID", "Execute"), row("", "RC01", "Yes"));
		ws.run("Test.xlsx");

		List<File> reports = ws.files("Reports/ExtentReports", ".html");
		assertEquals(reports.size(), 1, ws.output);
		// Only TC01 passes; in TC06 the absence check on Missing comes first, and the unknown key
		// still fails the case.
		assertEquals(LocalWebRunTest.statuses(Workspace.read(reports.get(0))),
				"Web_Keywords=pass,Web_Text_Mismatch=fail,Web_Contains_Mismatch=fail,Web_Unknown_Click=fail,"
				+ "Web_Unknown_Absence=fail", ws.output);
		// The mismatch message joins the displayed and expected text with no separator between
		// them.
		assertTrue(ws.output.contains("Displayed Text : Hello bobExpected text : Hello alice"));
		assertTrue(ws.output.contains("Displayed Text : Keyword PageExpected text : Checkout"));
	}

	@Test
	public void outlookOtpTypesTheCodeOfTheNewestMail() throws Exception {
		// Of the two mails in the box, the newer one carries the code, and the run must type
		// 482913 from it, not 111111 from the older mail.
		GreenMailUtil.sendTextEmailTest("user@example.com", "bank@example.com", "Your sign-in", "Old code 111111");
		GreenMailUtil.sendTextEmailTest("user@example.com", "bank@example.com", "Your sign-in code", "Use 482913 to sign in.");
		// otpRun types into Otp_Field and then expects Out to read OTP 482913.
		assertEquals(otpRun("otpcode"), "Otp_From_Mail=pass");
	}

	/**
	 * The newest mail now holds no digits, so the case must fail even though older mails in the
	 * box contain codes.
	 */
	@Test(dependsOnMethods = "outlookOtpTypesTheCodeOfTheNewestMail")
	public void outlookOtpFailsWhenTheMailHasNoCode() throws Exception {
		GreenMailUtil.sendTextEmailTest("user@example.com", "bank@example.com", "Welcome", "No code in this one.");
		assertEquals(otpRun("otpnocode"), "Otp_From_Mail=fail");
	}

	/**
	 * Each call builds its own workspace under the given name, so the two OTP runs write separate
	 * reports.
	 */
	private String otpRun(String name) throws Exception {
		Workspace ws = webWorkspace(name);
		ws.standardSheets(row("1", "WebSuite", "TC04", "Otp_From_Mail", "Regression"),
				row("2", "RecoverySuite", "RC01", "Recovery_Close_App", "Recovery"));
		ws.suite("WebSuite",
				step("TC04", "Otp_From_Mail", "TS_01", "LAUNCHAPP", "", ""),
				step("", "", "TS_02", "ENTEROUTLOOKTOTP", "Otp_Field", ""),
				step("", "", "TS_03", "VERIFYWIDGETTEXT", "Out", "OTP 482913"),
				step("", "", "TS_04", "CLOSEAPP", "", ""));
		ws.sheet("TestData", row("WebSuite", "TC_ID", "Execute"), row("", "TC04", "Yes"),
				row("RecoverySuite", "TC_ID", "Execute"), row("", "RC01", "Yes"));
		ws.run("Test.xlsx");
		// Returns the status string of the one Extent report the run wrote.
		return LocalWebRunTest.statuses(Workspace.read(ws.files("Reports/ExtentReports", ".html").get(0)));
	}
}
