/*
 * Runs one local web workbook built to exercise the workbook rules and checks its single Extent
 * report and console output. The rules covered are: iterations taken from TestData rows, blocks
 * run through BLOCKEXECUTION, the scope filter, recovery after a hard failure, soft steps, and
 * print, timer and pause keywords. Null entries leave sheet rows untouched, and case ids that are
 * prefixes of others test whole-id matching. A separate workspace checks that a failing recovery
 * skips the case after it.
 */
package com.wellato.ktas.KeywordDriven;

import static com.wellato.ktas.KeywordDriven.Workspace.row;
import static com.wellato.ktas.KeywordDriven.Workspace.step;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * The workbook rules every run rests on, seen through a local web run: iterations over TestData,
 * blocks, scope, recovery, soft steps and the report-only keywords.
 */
public class WorkbookRulesTest {

	private Workspace ws;
	private String report;

	@BeforeClass
	public void runTheRules() throws Exception {
		ws = WebKeywordsTest.webWorkspace("rules");
		ws.standardSheets(row("1", "RulesSuite", "TC01", "Iterations", "Regression"),
				row("2", "RulesSuite", "TC02", "Block_Case", "Regression"),
				row("3", "RulesSuite", "TC03", "Out_Of_Scope", "Smoke"),
				row("4", "RulesSuite", "TC04", "Soft_Steps", "Smoke,Regression"),
				row("5", "RulesSuite", "TC05", "Prints", "Regression"),
				row("6", "RulesSuite", "TC06", "Hard_Failure", "Regression"),
				row("7", "RulesSuite", "TC07", "After_Failure", "Regression"),
				row("8", "RulesSuite", "TC08", "Short_Id", "Regression"),
				row("9", "RulesSuite", "TC081", "Longer_Id", "Regression"),
				row("10", "RecoverySuite", "RC01", "Recovery_Close_App", "Recovery"));
		// CommonExecutor rows are order, suite, block id and block name; _Block_Greet is a prefix
		// of _Block_Greet2.
		ws.sheet("CommonExecutor", row("1", "RulesSuite", "_Block_Greet", "Greet_Block"),
				row("2", "RulesSuite", "_Block_Greet2", "Nickname_Block"));
		// Untouched rows (null) stand between step rows, suite blocks and recovery steps.
		ws.suite("RulesSuite",
				step("TC01", "Iterations", "TS_01", "LAUNCHAPP", "", ""),
				step("", "", "TS_02", "ENTERVALUE", "Name_Field", "UserName"),
				step("", "", "TS_03", "CLICKWIDGET", "Greet_Button", ""),
				null,
				step("", "", "TS_04", "VERIFYWIDGETTEXT", "Out", "Greeting"),
				step("", "", "TS_05", "ENTERVALUE", "Search_Field", "Nickname"),
				step("", "", "TS_06", "CLOSEAPP", "", ""),
				step("TC02", "Block_Case", "TS_01", "LAUNCHAPP", "", ""),
				step("", "", "TS_02", "BLOCKEXECUTION", "", "_Block_Greet"),
				step("", "", "TS_03", "VERIFYWIDGETTEXT", "Out", "Hello block"),
				step("", "", "TS_04", "BLOCKEXECUTION", "", "_Block_Greet2"),
				step("", "", "TS_05", "CLOSEAPP", "", ""),
				step("_Block_Greet", "Greet_Block", "BS_01", "ENTERVALUE", "Name_Field", "block"),
				step("", "", "BS_02", "CLICKWIDGET", "Greet_Button", ""),
				step("_Block_Greet2", "Nickname_Block", "BS_01", "ENTERVALUE", "Search_Field", "Nickname"),
				step("TC03", "Out_Of_Scope", "TS_01", "LAUNCHAPP", "", ""),
				step("", "", "TS_02", "CLOSEAPP", "", ""),
				step("TC04", "Soft_Steps", "TS_01", "LAUNCHAPP", "", ""),
				step("", "", "TS_02", "SOFTVERIFYWIDGET", "Missing", ""),
				step("", "", "TS_03", "SOFTCLICKWIDGET", "Missing", ""),
				step("", "", "TS_04", "VERIFYWIDGET", "Title", ""),
				step("", "", "TS_05", "CLOSEAPP", "", ""),
				step("TC05", "Prints", "TS_01", "LAUNCHAPP", "", ""),
				step("", "", "TS_02", "STARTTIMER", "", ""),
				step("", "", "TS_03", "PAUSE", "", "1"),
				step("", "", "TS_04", "ENDTIMER", "", ""),
				step("", "", "TS_05", "CUSTOMPRINT", "", "Print::Greeting printed"),
				step("", "", "TS_06", "CLOSEAPP", "", ""),
				step("TC06", "Hard_Failure", "TS_01", "LAUNCHAPP", "", ""),
				step("", "", "TS_02", "CLICKWIDGET", "Missing", ""),
				step("", "", "TS_03", "CLOSEAPP", "", ""),
				step("TC07", "After_Failure", "TS_01", "LAUNCHAPP", "", ""),
				step("", "", "TS_02", "VERIFYWIDGET", "Title", ""),
				step("", "", "TS_03", "CLOSEAPP", "", ""),
				step("TC08", "Short_Id", "TS_01", "CUSTOMPRINT", "", "Note"),
				step("TC081", "Longer_Id", "TS_01", "CUSTOMPRINT", "", "Note"));
		// The null entry writes nothing, so the RC01 CLOSEAPP row from webWorkspace stays in
		// place, and TS_02 with a blank id continues RC01 after it.
		ws.sheet("RecoverySuite", null, step("", "", "TS_02", "CUSTOMPRINT", "", "Print::recovered"));
		// Extra header columns name values; a step value equal to a column name is replaced by
		// that column of the current iteration's row. For example, UserName becomes alice on the
		// first pass and bob on the second. The carol row is No and never runs, and a block's own
		// Yes rows drive its passes, so _Block_Greet2 runs twice.
		ws.sheet("TestData", row("RulesSuite", "TC_ID", "Execute", "UserName", "Greeting", "Note", "Nickname"),
				row("", "TC01", "Yes", "alice", "Hello alice", "", "ally"),
				row("", "TC01", "Yes", "bob", "Hello bob"),
				row("", "TC01", "No", "carol", "Hello carol"),
				row("", "TC02", "Yes"), row("", "_Block_Greet", "Yes"),
				row("", "_Block_Greet2", "Yes", "", "", "", "nick"), row("", "_Block_Greet2", "Yes"),
				row("", "TC03", "Yes"), row("", "TC04", "Yes"),
				row("", "TC05", "Yes"), row("", "TC06", "Yes"), row("", "TC07", "Yes"),
				row("", "TC08", "Yes", "", "", "Print::short id"),
				row("", "TC081", "Yes", "", "", "Print::longer id 1"), row("", "TC081", "Yes", "", "", "Print::longer id 2"),
				null,
				row("RecoverySuite", "TC_ID", "Execute"), row("", "RC01", "Yes"));
		ws.run("Test.xlsx");
		report = Workspace.read(ws.files("Reports/ExtentReports", ".html").get(0));
	}

	@Test
	public void scopePicksTheCasesAndAHardFailureFailsOnlyItsCase() {
		// Out_Of_Scope is tagged only Smoke and does not run, while Soft_Steps, tagged
		// Smoke,Regression, does; After_Failure still passes after Hard_Failure fails.
		assertEquals(LocalWebRunTest.statuses(report),
				"Iterations=pass,Block_Case=pass,Soft_Steps=warning,Prints=pass,Hard_Failure=fail,After_Failure=pass,"
				+ "Short_Id=pass,Longer_Id=pass", ws.output);
		// Seven counts as passed: the eight reported cases minus Hard_Failure, with the warning
		// case counted among the passed ones.
		assertTrue(ws.output.contains("Passed tests for suite 'OLB Test Suite' is:7"));
		assertTrue(ws.output.contains("Now execute Recovery Test Steps for the TestCase *****::Recovery_Close_App"));
		// The recovery case runs after the hard failure, beginning with its CLOSEAPP step.
		assertTrue(ws.output.contains("Test Steps ::RC01,TS_01,CLOSEAPP step,CLOSEAPP,,"));
	}

	@Test
	public void eachExecuteYesRowIsOneIterationWithItsValues() {
		// The first iteration types alice and the second checks Hello bob.
		assertTrue(ws.output.contains("Test Steps ::TC01,TS_02,ENTERVALUE step,ENTERVALUE,Name_Field,alice"), ws.output);
		assertTrue(ws.output.contains("Test Steps ::TC01,TS_04,VERIFYWIDGETTEXT step,VERIFYWIDGETTEXT,Out,Hello bob"));
		assertFalse(ws.output.contains("carol"));
		// A blank cell takes no value from the row before it.
		assertTrue(ws.output.contains("Test Steps ::TC01,TS_05,ENTERVALUE step,ENTERVALUE,Search_Field,Nickname"));
	}

	@Test
	public void untouchedRowsAreSkippedAndCaseIdsMatchWhole() {
		assertTrue(ws.output.contains("Test Steps ::RC01,TS_02,CUSTOMPRINT step,CUSTOMPRINT,,Print::recovered"), ws.output);
		// TC08 is a prefix of TC081, whose two data rows follow its one.
		assertEquals(report.split("short id").length - 1, 1, report);
		assertTrue(report.contains("longer id 1") && report.contains("longer id 2"));
	}

	@Test
	public void blockExecutionRunsTheBlocksStepsInPlace() {
		assertTrue(ws.output.contains("Test Steps ::TC02,BS_01,ENTERVALUE step,ENTERVALUE,Name_Field,block"), ws.output);
		assertTrue(ws.output.contains("Test Steps ::TC02,BS_02,CLICKWIDGET step,CLICKWIDGET,Greet_Button,"));
		// _Block_Greet is a prefix of _Block_Greet2; the second block's second row leaves Nickname blank.
		assertTrue(ws.output.contains("Test Steps ::TC02,BS_01,ENTERVALUE step,ENTERVALUE,Search_Field,nick"));
		// The same block step appears once with nick from the first row and once with the literal
		// Nickname from the blank second row.
		assertTrue(ws.output.contains("Test Steps ::TC02,BS_01,ENTERVALUE step,ENTERVALUE,Search_Field,Nickname"));
	}

	@Test
	public void softStepsOnlyWarn() {
		// Two warning cells, one for each soft step on the Missing widget.
		assertEquals(report.split("<td class='status warning'").length - 1, 2, report);
	}

	@Test
	public void printsTimersAndPausesShowInTheReport() {
		assertTrue(report.contains("Greeting printed"));
		// Each timer step writes its label followed by " :: " into the report.
		assertTrue(report.contains("STARTTIMER step :: "));
		assertTrue(report.contains("ENDTIMER step :: "));
		assertTrue(report.contains("PAUSE step"));
	}

	@Test
	public void aFailingRecoverySkipsTheCasesAfterIt() throws Exception {
		// A separate workspace, so this run's reports stay apart from the shared one.
		Workspace broken = WebKeywordsTest.webWorkspace("brokenrecovery");
		broken.standardSheets(row("1", "RulesSuite", "TC06", "Hard_Failure", "Regression"),
				row("2", "RulesSuite", "TC07", "After_Failure", "Regression"),
				row("3", "RecoverySuite", "RC02", "Broken_Recovery", "Recovery"));
		broken.suite("RulesSuite",
				step("TC06", "Hard_Failure", "TS_01", "LAUNCHAPP", "", ""),
				step("", "", "TS_02", "CLICKWIDGET", "Missing", ""),
				step("TC07", "After_Failure", "TS_01", "LAUNCHAPP", "", ""),
				step("", "", "TS_02", "CLOSEAPP", "", ""));
		// The recovery itself fails at its first step, because Missing cannot be clicked.
		broken.suite("RecoverySuite", step("RC02", "Broken_Recovery", "TS_01", "CLICKWIDGET", "Missing", ""),
				step("", "", "TS_02", "CLOSEAPP", "", ""));
		broken.sheet("TestData", row("RulesSuite", "TC_ID", "Execute"), row("", "TC06", "Yes"), row("", "TC07", "Yes"),
				row("RecoverySuite", "TC_ID", "Execute"), row("", "RC02", "Yes"));
		broken.run("Test.xlsx");
		// With the recovery failed, the case after it is reported as skip instead of being run.
		assertEquals(LocalWebRunTest.statuses(Workspace.read(broken.files("Reports/ExtentReports", ".html").get(0))),
				"Hard_Failure=fail,After_Failure=skip", broken.output);
	}
}
