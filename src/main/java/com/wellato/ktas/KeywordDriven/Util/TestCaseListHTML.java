package com.wellato.ktas.KeywordDriven.Util;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeSuite;

public class TestCaseListHTML {
	
	public static int iterCounter = 1;
	public static StringBuilder htmlString = new StringBuilder();
	public static int TotaltcNumber;
	private static DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	/**
	 * Fixed when the class loads, so every report in the run goes under that day's folder.
	 */
	private static Date date = new Date();
	
	
	/**
	 * The total comes from ManageExcel.executor_TCID, so that set must be filled before the suite
	 * starts.
	 */
	@BeforeSuite
	public static void htmlStart(){

		TotaltcNumber = ManageExcel.executor_TCID.size(); //Total test case number.
		Log.info("Total Number of Test cases were :: "+TotaltcNumber);
		htmlString.append("<html><body><"
				+ "table border='1'><h2>TestCaseSummary::</h2><th>S.NO</th><th>Test Case Name</th>"
				+ "<th>Status</th>");

		
	}//End of method

	
	/**
	 * Adds one numbered row per call. The table is closed and written only when the call count
	 * reaches TotaltcNumber, so a run with fewer calls writes no file.
	 */
	@AfterMethod
	public static void htmlrowAppend(String currentTcName, String Status) throws IOException {


		try {
			
			// create the row and append the string to building entire string value.
			htmlString.append("<tr>").append("<td>").append(iterCounter)
			.append("</td>").append("<td>").append(currentTcName).append("</td>")
			.append("<td>").append(Status).append("</td>")
			.append("</tr>");

			// check if it is last or not.
			if (iterCounter == TotaltcNumber) {

				htmlString.append("</table></body></html>");
				String html=htmlString.toString();

				// writing the string to html file.
					String projectPath = "./Reports/EmailResults"+ File.separator + dateFormat.format(date);
					new File(projectPath).mkdirs();

					// The millisecond suffix keeps reports from one day, which share a folder,
					// from overwriting each other.
					String tempFile = projectPath + File.separator + "EmailableTestCaseResult" + System.currentTimeMillis() + ".html";
					Log.info("Temp file ::"+tempFile);
					
					
					File newHtmlFile = new File(tempFile);
				
				
					FileUtils.writeStringToFile(newHtmlFile, html, "UTF-8");
				
			
			}

			// incrementing the iteration value.
			iterCounter++;

		} catch (Exception e) {

			e.printStackTrace();
		}

	}//End of Method
	
}
