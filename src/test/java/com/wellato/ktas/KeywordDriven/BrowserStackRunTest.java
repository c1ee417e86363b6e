/*
 * Runs the example workbook against a local hub on a free port and checks the one dated report and
 * the hub's session count.
 */
package com.wellato.ktas.KeywordDriven;

import static org.testng.Assert.assertEquals;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.testng.annotations.Test;

import standin.WebDriverHub;

/**
 * The example's web cases with TargetdeviceFarm=BrowserStack, through the hub stand-in that the
 * BROWSERSTACK_URL setting points at.
 */
public class BrowserStackRunTest {

	@Test
	public void webCasesRunInTheRemoteBrowserOfTheHub() throws Exception {
		int port = Workspace.freePort();
		WebDriverHub hub = new WebDriverHub("/usr/bin/chromedriver").start(port);
		try {
			Workspace ws = new Workspace("browserstack").example().config("TargetdeviceFarm", "BrowserStack",
					"BROWSERSTACK_URL", "http://localhost:" + port + "/wd/hub");
			ws.run("Example.xlsx");
			// Reports go in a folder named by today's date as day-month-year with dashes, so the
			// path is rebuilt the same way here.
			String date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
			List<File> reports = ws.files("Reports/BrowserStack/ExtentReports/" + date, ".html");
			assertEquals(reports.size(), 1, ws.output);
			assertEquals(LocalWebRunTest.statuses(Workspace.read(reports.get(0))),
					"Login_Valid_User=pass,Login_Second_User=pass,Login_Missing_Widget=fail");
			// Three sessions for three cases: each case opens its own remote browser.
			assertEquals(hub.sessionsStarted.get(), 3);
		} finally {
			hub.stop();
		}
	}
}
