/*
 * Drives a pCloudy run end to end against an AppiumStandIn server whose URL is given as the
 * pCloudy API endpoint. It then checks the counting rules of SingleRunReport and MultipleRunReport
 * directly. The end-to-end test runs the same workspace twice, so the second run finds the app
 * that the first run uploaded. The other two tests build report models in memory. In those models,
 * steps roll up into a case status, cases roll up into a run status, and runs roll up into the
 * consolidated counts that the HTML pages print.
 */
package com.wellato.ktas.KeywordDriven;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.testng.annotations.Test;

import com.valdetro.util.reporting.ExecutionResult;
import com.valdetro.util.reporting.MultipleRunReport;
import com.valdetro.util.reporting.SingleRunReport;
import com.valdetro.util.reporting.result.TestCase;

import standin.AppiumStandIn;

/**
 * A pCloudy run of the example's mobile cases on two booked devices, and the counting of the
 * report model its HTML pages print.
 */
public class PCloudyRunTest {

	@Test
	public void bothDevicesRunAndGetTheirPagesAndTheAppIsUploadedOnce() throws Exception {
		// A free port avoids clashing with a server already bound to a fixed port.
		int port = Workspace.freePort();
		AppiumStandIn appium = new AppiumStandIn(new File("stubs/standin/ExampleApp.xml")).start(port);
		try {
			Workspace ws = new Workspace("pcloudy").example().config("TargetdeviceFarm", "pCloudy", "Channel", "NativeApp", "Scope", "Mobile");
			ws.file("apps").mkdirs();
			Files.write(ws.file("apps/ExampleBank.apk").toPath(), new byte[] { 'P', 'K' });
			// These env entries are handed to the run, and the endpoint sends its pCloudy calls to
			// the local server.
			ws.env.put("pCloudy_UserName", "qa@example.com");
			ws.env.put("pCloudy_ApiKey", "key");
			ws.env.put("pCloudy_ApiEndpoint", "http://localhost:" + port);
			// Three devices, one of them iOS; the suite check below expects only the two Android
			// ones. Each name is converted from brand_model_OS_version to "brand model version",
			// dropping the OS word and turning underscores into spaces.
			ws.env.put("pCloudy_DevicesFullNames", "Samsung_GalaxyS9_Android_9.0.0, Apple_iPhoneX_iOS_13.1, Google_Pixel3_Android_10.0.0");
			ws.env.put("pCloudy_DurationInMinutes", "10");
			ws.env.put("pCloudy_ApplicationPath", "apps/ExampleBank.apk");
			// Passing ws.output as the message shows the console log of the run if the exit code
			// is not 0.
			assertEquals(ws.run("Example.xlsx"), 0, ws.output);
			assertTrue(ws.output.contains("Uploading App: "), ws.output);

			String suite = Workspace.read(ws.file("XMLFiles/pCloudytestNG.xml"));
			assertTrue(suite.contains("value=\"Samsung GalaxyS9 9.0.0\"") && suite.contains("value=\"Google Pixel3 10.0.0\""), suite);
			assertFalse(suite.contains("iPhone"));
			// Three cases on each device, in parallel.
			assertEquals(appium.sessions.size(), 6);

			// Each device gets its own folder and page named by the converted device name.
			String device = Workspace.read(ws.file("Reports/pCloudyReports/Samsung GalaxyS9 9.0.0/Samsung GalaxyS9 9.0.0.html"));
			assertTrue(device.contains("['Failed Test Cases',     1]"), device);
			assertTrue(device.contains("['Failed Steps',     1]"));
			assertTrue(device.contains("<td class='fail'>Fail </td>"));
			String consolidated = Workspace.read(ws.file("Reports/pCloudyReports/Consolidated Reports.html"));
			assertTrue(consolidated.contains("<a href='./Google Pixel3 10.0.0/Google Pixel3 10.0.0.html'>Google Pixel3 10.0.0</a>"));
			assertTrue(consolidated.contains("<a href='./Samsung GalaxyS9 9.0.0/Samsung GalaxyS9 9.0.0.html'>"));
			// The consolidated page sums failed cases across devices: one on each of the two
			// devices gives two.
			assertTrue(consolidated.contains("['Failed Test Cases',     2]"), consolidated);

			// This second run in the same workspace must log that the app is already present
			// instead of uploading it again.
			assertEquals(ws.run("Example.xlsx"), 0);
			assertTrue(ws.output.contains("App already present. Not uploading..."), ws.output);
		} finally {
			appium.stop();
		}
	}

	@Test
	public void aFailingStepFailsItsCaseAndRunWhileCommentsAreNoSteps() {
		SingleRunReport report = new SingleRunReport();
		report.beginTestcase("Login");
		// A comment is not a step, so Login has three steps: two pass and one fails.
		report.addComment("@Before Class");
		report.addStep("TS_01", "Launch", "LAUNCHAPP", ExecutionResult.Pass);
		report.addStep("TS_02", "Click", "CLICKWIDGET", ExecutionResult.Fail);
		report.addStep("TS_03", "Close", "CLOSEAPP", ExecutionResult.Pass);
		report.beginTestcase("Balance");
		report.addStep("TS_01", "Launch", "LAUNCHAPP", ExecutionResult.Pass);
		// A case begun with no steps counts as NotExecuted.
		report.beginTestcase("Empty");
		TestCase login = report.testCases.get(0);
		assertEquals(login.getExecutionStatus(), ExecutionResult.Fail);
		// Percentages are truncated: 2 of 3 gives 66 and 1 of 3 gives 33, not 67.
		assertEquals(login.getPassedStepsPercentage(), 66);
		assertEquals(login.getFailedStepsPercentage(), 33);
		assertEquals(report.testCases.get(1).getExecutionStatus(), ExecutionResult.Pass);
		assertEquals(report.testCases.get(2).getExecutionStatus(), ExecutionResult.NotExecuted);
		// Step counts span all cases: two passed steps in Login plus one in Balance make 3.
		assertEquals(report.getPassedStepsCount(), 3);
		assertEquals(report.getFailedStepsCount(), 1);
		assertEquals(report.getPassedTestCasesCount(), 1);
		assertEquals(report.getFailedTestCasesCount(), 1);
		assertEquals(report.getNotExecutedTestCasesCount(), 1);
		// One passed case out of three gives 33, and one failed case is enough to fail the whole
		// run.
		assertEquals(report.getPassedTestCasesPercentage(), 33);
		assertEquals(report.getExecutionStatus(), ExecutionResult.Fail);
	}

	@Test
	public void consolidatedCountsEachDevicesRunByItsCases() {
		SingleRunReport passed = new SingleRunReport();
		passed.beginTestcase("Login");
		passed.addStep("TS_01", "Launch", "LAUNCHAPP", ExecutionResult.Pass);
		SingleRunReport failed = new SingleRunReport();
		failed.beginTestcase("Login");
		failed.addStep("TS_01", "Launch", "LAUNCHAPP", ExecutionResult.Fail);
		SingleRunReport empty = new SingleRunReport();
		empty.beginTestcase("Login");
		MultipleRunReport runs = new MultipleRunReport();
		// The same report added twice counts twice, which is why passed runs come to 2.
		runs.add(passed);
		runs.add(failed);
		runs.add(empty);
		runs.add(passed);
		assertEquals(runs.getPassedRunsCount(), 2);
		assertEquals(runs.getFailedRunsCount(), 1);
		// The run whose only case has no steps counts as not executed.
		assertEquals(runs.getNotExecutedRunsCount(), 1);
	}
}
