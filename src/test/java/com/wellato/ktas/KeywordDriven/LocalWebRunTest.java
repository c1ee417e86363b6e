/*
 * Runs the shipped example workbook once with the default local web settings and checks what that
 * run leaves behind. Those outputs are the dated Extent report, the zip archive, the Result column
 * written back into the workbook, and the emailable summary with its pass and fail totals. One
 * test builds its own workspace instead and names a workbook that is not there, expecting exit
 * code 1 and no report. statuses is the Extent report parser that the other run tests share to
 * compare case outcomes as one string.
 */
package com.wellato.ktas.KeywordDriven;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * The README's start command on the shipped example: a local web run in headless Chromium.
 */
public class LocalWebRunTest {

	private Workspace ws;
	/**
	 * Reports and summaries are filed under a folder named by this dd-MM-yyyy date, so the paths
	 * below build on it.
	 */
	private String date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

	@BeforeClass
	public void runTheExample() throws Exception {
		ws = new Workspace("localweb").example();
		ws.run("Example.xlsx");
	}

	@Test
	public void exampleRunsItsWebCasesAndArchivesTheReports() throws Exception {
		List<File> reports = ws.files("Reports/ExtentReports/" + date, ".html");
		// Passing ws.output as the message puts the console log of the run into the failure when
		// the count is wrong.
		assertEquals(reports.size(), 1, ws.output);
		String report = Workspace.read(reports.get(0));
		assertEquals(statuses(report), "Login_Valid_User=pass,Login_Second_User=pass,Login_Missing_Widget=fail");

		List<File> archives = ws.files("Archive", ".zip");
		assertEquals(archives.size(), 1);
		try (ZipFile zip = new ZipFile(archives.get(0))) {
			// The archive must hold the report under the same relative path, including the dated
			// folder.
			assertTrue(Collections.list(zip.entries()).stream()
					.anyMatch(e -> e.getName().equals("Reports/ExtentReports/" + date + "/" + reports.get(0).getName())));
		}
	}

	@Test
	public void resultsAreWrittenIntoTheExecutorSheet() throws Exception {
		// Column 5 of the executor row holds the Result; column 4 holds the scope tag, which must
		// stay as it was.
		assertEquals(ws.executorCell("Example.xlsx", "Login_Valid_User", 5), "PASS");
		assertEquals(ws.executorCell("Example.xlsx", "Login_Second_User", 5), "PASS");
		assertEquals(ws.executorCell("Example.xlsx", "Login_Missing_Widget", 5), "FAIL");
		// Cases that did not run keep an empty Result, and the other columns stay as they were.
		assertEquals(ws.executorCell("Example.xlsx", "Recovery_Close_App", 5), null);
		assertEquals(ws.executorCell("Example.xlsx", "Login_Missing_Widget", 4), "Regression");
	}

	@Test
	public void emailableSummaryListsEveryCase() throws Exception {
		List<File> summaries = ws.files("Reports/EmailResults/" + date, ".html");
		assertEquals(summaries.size(), 1, ws.output);
		assertTrue(Workspace.read(summaries.get(0)).contains("<td>1</td><td>Login_Valid_User</td><td>PASS</td></tr>"
				+ "<tr><td>2</td><td>Login_Second_User</td><td>PASS</td></tr>"
				+ "<tr><td>3</td><td>Login_Missing_Widget</td><td>FAIL</td></tr></table>"));
		assertTrue(ws.output.contains("Passed tests for suite 'OLB Test Suite' is:2"));
		assertTrue(ws.output.contains("Failed tests for suite 'OLB Test Suite' is:1"));
	}

	@Test
	public void aWorkbookMissingFromTestScriptsEndsTheRun() throws Exception {
		Workspace ws = new Workspace("missingworkbook").example();
		// run returns the exit code of the run; 1 marks the missing workbook.
		assertEquals(ws.run("Missing.xlsx"), 1);
		assertTrue(Workspace.read(ws.file("log/Automation.log")).contains("XL File Not Found"));
		// No HTML file may appear anywhere under Reports for a run that ended this way.
		assertTrue(ws.files("Reports", ".html").isEmpty());
	}

	/** Each case of an Extent report with its status, in report order. */
	public static String statuses(String report) {
		// Group 1 is the text after test-name'> up to the next tag, and the lazy match leaves
		// trailing whitespace out of it. Then [\s\S]*? skips lazily to the nearest status label
		// whose class ends in pass, fail, skip or warning, which becomes group 2. For example,
		// test-name'>Login </span> followed later by test-status label x pass' yields Login=pass.
		Matcher m = Pattern.compile("test-name'>([^<]*?)\\s*<[\\s\\S]*?test-status label[^']*? (pass|fail|skip|warning)'").matcher(report);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			// A comma goes only before the second and later entries, so a report with no cases
			// gives an empty string.
			sb.append(sb.length() == 0 ? "" : ",").append(m.group(1).trim()).append("=").append(m.group(2));
		}
		return sb.toString();
	}
}
