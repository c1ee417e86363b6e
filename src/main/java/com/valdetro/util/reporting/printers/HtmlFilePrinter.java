/*
 * Writes test-run results as standalone HTML pages into the one file given at construction.
 * printSingleRunReport first adds a "Total Time Elapsed" detail to the report's environment, then
 * writes inline CSS, chart scripts fed with pass, fail and not-executed counts, a logo header,
 * environment and optional hyperlink tables, and one collapsible block per test case with its step
 * table, and finally the scripts that wire the blocks and the expand, toggle and collapse buttons.
 * printConsolidatedSingleRunReport writes a summary table with one row per run, each linking to a
 * per-run page at "./Header/Header.html". Report text is passed through escapeHtml before it is
 * inserted, and multi-line text is wrapped by toHtml.
 */
package com.valdetro.util.reporting.printers;

import com.valdetro.util.reporting.MultipleRunReport;
import com.valdetro.util.reporting.SingleRunReport;
import com.valdetro.util.reporting.Tupple;
import com.valdetro.util.reporting.result.IStepResultEntry;
import com.valdetro.util.reporting.result.StepResult;
import com.valdetro.util.reporting.result.TestCase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Both print methods build the whole page with println calls on a PrintWriter over outFile, so the
 * page's structure is only the order of these calls.
 */
public class HtmlFilePrinter implements IReportPrinter {

	/**
	 * Target of every print call; each call opens a new PrintWriter on it, which truncates the
	 * file, so printing twice with one instance leaves only the last page.
	 */
	File outFile;
	public HtmlFilePrinter (File outFile){
		this.outFile = outFile;
	}

	/**
	 * Splits whole seconds into minutes (pTime / 60) and leftover seconds (pTime % 60), each
	 * padded to two digits; 125 gives "02:05 min" and 3725 gives "62:05 min", because hours are
	 * never split out.
	 */
	private String secondsToString(long pTime) {
		return String.format("%02d:%02d", pTime / 60,pTime % 60) + " min";
	}
	
	
	/**
	 * Interface entry point; always renders snapshot links with the hover popup.
	 */
	@Override
	public void printSingleRunReport(SingleRunReport report) {
		printSingleRunReport(report,true);
	}
	
	/**
	 * snapshotsInPopup picks between plain snapshot links (false) and links that also open an
	 * in-page image popup on hover (true); it is a boxed Boolean compared with == false, so a null
	 * value throws NullPointerException when unboxed at the first snapshot.
	 */
	public void printSingleRunReport(SingleRunReport report , Boolean snapshotsInPopup) {
		
		// Elapsed time is measured from the report's start to now, in milliseconds divided by
		// 1000, and stored in the environment details before writing so that it shows up as a row
		// of the Environment Details table below.
		Date currentTime = Calendar.getInstance().getTime();
		report.Enviroment.addDetail("Total Time Elapsed", secondsToString((currentTime.getTime() - report.getStartedAt().getTime()) / 1000));
		// try-with-resources closes the writer; a missing or unwritable path raises
		// FileNotFoundException, which is only printed, so the method returns normally with no
		// page written.
		try (PrintWriter writer = new PrintWriter(outFile)) {
			writer.println("<html>");
			writer.println("<head><title>" + escapeHtml(report.Header) + "</title>");
			writer.println("<style>");
			writer.println("body {background-color:white; font-family:Verdana, Geneva, sans-serif;}");
			writer.println("h1   {color:#004380;}");
			writer.println("h2   {color:#005199;background-color: #cce7ff;width: 98%; padding: 6px 6px 6px 10px; margin-bottom: 10px;}");
			writer.println(".environmentDetails tr:nth-of-type(odd) {background-color:#f1f1f1; font-family:'Comic Sans MS', cursive, sans-serif;}");
			writer.println(".environmentDetails tr:nth-of-type(even) {background-color:#ddeeff; font-family:'Comic Sans MS', cursive, sans-serif;}");
			writer.println(".environmentDetails td {padding: 3px;text-align: left;}");
			writer.println(".executionSteps tr:nth-of-type(odd) {");
		    writer.println("    background-color:#f1f1f1;");
			writer.println("}");
			writer.println(".executionSteps tr:nth-of-type(even) {");
		    writer.println("    background-color:#fff;");
		    writer.println("}");
			writer.println(".executionSteps th, .executionSteps td {padding: 5px;text-align: left;}");
			// Step and test-case status cells use the status enum name in lower case as their
			// class, so these rules apply when that lowercased name matches the selector.
			writer.println(".pass { background-color:#8ed576; color:White; text-align: center;}");
			writer.println(".fail { background-color:#ffaa90; color:Red; text-align: center;}");
			writer.println(".notExecuted { background-color:#ffff66; text-align: center;}");
			writer.println(".comment { background-color:#adebad; color:#248f24; font-size:80%;}");
			writer.println(".testcase { background-color:#b3ccff; color:#000099; font-size:130%;}");
			writer.println(".executionSteps td { white-space:pre;");
			writer.println("max-width: 100px;");
			writer.println("overflow: hidden;");
			writer.println("text-overflow: ellipsis;");
			writer.println("white-space: nowrap;}");
			// Each test case header is a table with this class; clicking it toggles 'active'
			// (darker colour) through the script written after the test cases.
			writer.println("table.accordion {");
			writer.println("background-color: #7EC8C8;");
			writer.println("cursor: pointer;");
			writer.println("padding: 10px;");
			writer.println("width: 98%;");
			writer.println("border: 5px solid white;");
			writer.println("outline: none;");
			writer.println("font-size: 20px;");
			writer.println("transition: 0.4s;");
			writer.println("}");
			writer.println("table.accordion.active, table.accordion:hover {");
			writer.println("background-color: #3E8EB3;");
			writer.println("}");
			// Step panels stay hidden until the accordion script adds 'show' to them.
			writer.println("div.panel {");
			writer.println("padding: 0 18px;");
			writer.println("display: none;");
			writer.println("background-color: white;");
			writer.println("}");
			writer.println("div.panel.show {");
			writer.println("display: block !important;");
			writer.println("}");
			writer.println("table#t01{");
			writer.println("padding:40px;");
			writer.println("}");
			writer.println("button.accordion {");
			writer.println("background-color: #cce7ff;");
			writer.println("color: #005199;");
			writer.println("cursor: pointer;");
			writer.println("padding: 10px;");
			writer.println("width: 100%;");
			writer.println("border: none;");
			writer.println("text-align: left;");
			writer.println("outline: none;");
			writer.println("font-size: 20px;");
			writer.println("transition: 0.4s;");
			writer.println("}");
			
			writer.println("button.accordion.active, button.accordion:hover {");
			writer.println("background-color: #ddd;");
			writer.println("}");
			writer.println("button {");
			writer.println("     background:none!important;");
			writer.println("     border:none; ");
			writer.println("     color: #005199;");
			writer.println("     padding:0!important;");
			writer.println("     font: inherit;");
			writer.println("}");
			
			writer.println(".white_content_popup {");
	        writer.println("    display: none;");
	        writer.println("    margin: auto;");
	        writer.println("    position: absolute;");
	        writer.println("    width: 50%;");
	        writer.println("    height: 75%;");
	        writer.println("    padding: 16px;");
	        writer.println("    border: 16px light blue;");
	        writer.println("    background-color: white;");
	        writer.println("    z-index:1002;");
	        writer.println("    overflow: auto;");
	        writer.println("}");
			
			writer.println("pre {");
		    writer.println("    white-space: pre-wrap;       /* Since CSS 2.1 */");
		    writer.println("    white-space: -moz-pre-wrap;  /* Mozilla, since 1999 */");
		    writer.println("    white-space: -pre-wrap;      /* Opera 4-6 */");
		    writer.println("    white-space: -o-pre-wrap;    /* Opera 7 */");
		    writer.println("    word-wrap: break-word;       /* Internet Explorer 5.5+ */");
			writer.println("}");
			
			// Image popup box, fixed at a quarter of the viewport from the left and top and half
			// its width; it starts with 'hide' and showIt removes that class.
			writer.println("#customPopup");
			writer.println("{");
			writer.println(" width:50vw;");
			writer.println(" height:60vh;");
			writer.println(" z-index:11111;");
			writer.println(" position:fixed;");
			writer.println(" left: 25vw;");
			writer.println(" top: 25vh;");
			writer.println("}");
			writer.println(".hide {");
			writer.println(" display:none;");
			writer.println("}");
			// Full-screen dimming layer drawn under the popup (z-index 100 against 11111) while an
			// image is shown.
			writer.println(".popup-cover{");
			writer.println(" position:fixed;");
			writer.println(" top:0;");
			writer.println(" left:0;");
			writer.println(" width:100%;");
			writer.println(" height:100%;");
			writer.println(" z-index:100;");
			writer.println(" background-color:rgba(0,0,0,0.4);");
			writer.println("}");
			writer.println(".customImageContainer{");
			writer.println("width:100%;");
			writer.println("height:100%;");
			writer.println("padding:20px;");
			writer.println("background-color:#fafafa;");
			writer.println("overflow:auto;");
			writer.println("}");
			writer.println(".customImage{");
			writer.println("user-select: none;");
			writer.println("max-width:100%;");
			writer.println("margin-left: auto;");
			writer.println("margin-right: auto;");
			writer.println("display: block;");
			writer.println("max-height:100%;");
			writer.println("background-color:#fafafa;");
			writer.println("border:0;");
			writer.println("}");
			writer.println(".customImage.zoomed{");
			writer.println("margin-left: auto;");
			writer.println("margin-right: auto;");
			writer.println("display: block;");
			writer.println("}");
			writer.println(".close{");
			writer.println("position:absolute;");
			writer.println("right:15px;");
			writer.println("top:15px;");
			writer.println("z-index:111111;");
			writer.println("width: 30px;");
			writer.println("height: 30px;");
			writer.println("background-color: #2060B1;");
			writer.println("border-radius: 50%;");
			writer.println("}");
			writer.println(".close > i{");
			writer.println("color:#fff;");
			writer.println("text-align: center;");
			writer.println("width: 100%;");
			writer.println("height: 100%;");
			writer.println("line-height: 1.8em;");
			writer.println("}");
			writer.println(".close:hover{");
			writer.println("background-color: #003374;");
			writer.println("}");
			// Clicking the popup image toggles this class, doubling its size from the top-left
			// corner.
			writer.println(".zoomed{");
			writer.println("transform:scale(2);");
			writer.println("transform-origin: left top;");
			writer.println("}");
			writer.println(".msg-for-user{");
			writer.println("text-align: center;");
			writer.println("background-color: #fff;");
			writer.println("font-weight: bold;");
			writer.println("font-size: 1.5em;");
			writer.println("margin: 0;");
			writer.println("padding: 20px;");
			writer.println("}");
			
			writer.println("</style>");
			// jQuery is loaded from a CDN; showIt, the Esc handler, the popup handlers and the
			// three buttons all need it, so they only work when the page can fetch it.
			writer.println("<script src='https://code.jquery.com/jquery-1.10.2.js'></script>");
			
			// Google's chart loader, used by the two pie charts below.
			writer.println("<script type='text/javascript' src='https://www.google.com/jsapi'></script>");
			
			
			writer.println("<script type='text/javascript'>");
			// Both callbacks run once the corechart package has loaded; each draws into the div
			// whose id it names, so those ids must match the divs in the Environment Details
			// table.
			writer.println("  google.load('visualization', '1', {packages:['corechart']});");
			writer.println("  google.setOnLoadCallback(drawTestCaseChart);");
			writer.println("  google.setOnLoadCallback(drawStepsChart);");

			writer.println("  function drawTestCaseChart() {");
			writer.println("");
			writer.println("    var data = google.visualization.arrayToDataTable([");
			writer.println("      ['Status', 'Number of steps'],");
			// Counts are inserted as bare JavaScript numbers; the three rows are in the same order
			// as the slice colours below, so passed is green, failed red and not-executed yellow.
			writer.println("      ['Passed Test Cases',     " + report.getPassedTestCasesCount() + "],");
			writer.println("      ['Failed Test Cases',     " + report.getFailedTestCasesCount() + "],");
			writer.println("      ['NotExecuted Test Cases',  " + report.getNotExecutedTestCasesCount() + "],");
			writer.println("    ]);");
			writer.println("");
			writer.println("    var options = {");
			writer.println("      title: 'TestCases Summary',");
			writer.println("      is3D: true,");
			writer.println("      slices: {");
			writer.println("          0: { color: 'Green' },");
			writer.println("          1: { color: 'Red' },");
			writer.println("          2: { color: 'Yellow' }");
			writer.println("        }");
			writer.println("    };");
			writer.println("");
			writer.println("    var chart = new google.visualization.PieChart(document.getElementById('testCasesPieChart'));");
			writer.println("");
			writer.println("    chart.draw(data, options);");
			writer.println("  }");

			
			writer.println("  function drawStepsChart() {");
			writer.println("");
			writer.println("    var data = google.visualization.arrayToDataTable([");
			writer.println("      ['Status', 'Number of steps'],");
			// Same layout as the test case chart but with step counts, drawn into 'stepsPieChart'.
			writer.println("      ['Passed Steps',     " + report.getPassedStepsCount() + "],");
			writer.println("      ['Failed Steps',     " + report.getFailedStepsCount() + "],");
			writer.println("      ['NotExecuted Steps',  " + report.getNotExecutedStepsCount() + "],");
			writer.println("    ]);");
			writer.println("");
			writer.println("    var options = {");
			writer.println("      title: 'Steps Summary',");
			writer.println("      is3D: true,");
			writer.println("      slices: {");
			writer.println("          0: { color: 'Green' },");
			writer.println("          1: { color: 'Red' },");
			writer.println("          2: { color: 'Yellow' }");
			writer.println("        }");
			writer.println("    };");
			writer.println("");
			writer.println("    var chart = new google.visualization.PieChart(document.getElementById('stepsPieChart'));");
			writer.println("");
			writer.println("    chart.draw(data, options);");
			writer.println("  }");
			writer.println("</script>");

			
			writer.println("<script type='text/javascript'>");
			// Called from a snapshot link's mouseover with that link's href; it shows the popup
			// and cover and points the popup image at the hovered snapshot.
			writer.println("function showIt(imgsrc) {");
			writer.println("debugger;");
			writer.println(" $('#customPopup').removeClass('hide'); ");
			writer.println(" $('.popup-cover').removeClass('hide');");
			writer.println(" $('.customImage').attr('src',imgsrc);");
			writer.println("}");
			writer.println("</script>");
			
			writer.println("<script>");
			// Esc (key code 27) closes the popup and cover and resets the zoom, but only while the
			// popup is visible.
			writer.println("$(document).keydown(function(e) {");
		    writer.println("if (e.keyCode == 27) {");
		    writer.println("if($('#customPopup').hasClass('hide') === false){");
		    writer.println("$('#customPopup').addClass('hide');");
		    writer.println("$('.popup-cover').addClass('hide');");
		    writer.println("$('.customImage').removeClass( 'zoomed' );");
		    writer.println("}");
		    writer.println("}");
		    writer.println("});");
		    // After the document is ready: the close button hides the popup, a click on the image
		    // toggles zoom and swaps the cursor between zoom-in and zoom-out, and hovering sets
		    // the cursor to match the current zoom state.
		    writer.println("$(document).ready(function(){");
		    writer.println("$('.close').on('click', function(){");
		    writer.println("$('#customPopup').addClass('hide');");
		    writer.println("$('.customImage').removeClass( 'zoomed' );");
		    writer.println("$('.popup-cover').addClass('hide');");
		    writer.println("});");
		    writer.println("$('.customImage').on('click', function() {");
		        writer.println("$(this).toggleClass( 'zoomed' );");
		    writer.println("if($('.customImage').hasClass('zoomed') === true){");
		    writer.println("$('.customImage').css('cursor', 'zoom-out');");
		    writer.println("}");
		    writer.println("else{");
		    writer.println("$('.customImage').css('cursor', 'zoom-in');");
		    writer.println("}");
		    writer.println("});");
		    writer.println("$('.customImage').hover(function() {");
		    writer.println("if($('.customImage').hasClass('zoomed') === true){");
		    writer.println("$('.customImage').css('cursor', 'zoom-out');");
		    writer.println("}");
		    writer.println("else{");
		    writer.println("$('.customImage').css('cursor', 'zoom-in');");
		    writer.println("}");
		    writer.println("});");
		    writer.println("});");
			writer.println("</script>");
			
			writer.println("</head>");
			writer.println("<body>");

			
			writer.println("<table width=100%><tr>");
			// Header row: project logo, title and second logo. Each logo path is used for both src
			// and alt, and underscores in the header become spaces, so "Login_Suite" gives "Report
			// on Login Suite".
			writer.println("<td><img src='" + escapeHtml(report.ProjectLogo) + "' alt='"+ escapeHtml(report.ProjectLogo) +"' height='75px'></td> <td width=70%><center><h1>Report on " + escapeHtml(report.Header.replace("_", " ")) + "</h1></center></td><td><img src='" + escapeHtml(report.pCloudyLogo) + "' alt='"+ escapeHtml(report.pCloudyLogo) +"' height='75px'></td>");
			writer.println("</tr></table>");
			
			writer.println("<hr/>");
			
			
			writer.println("<h2><u>Environment Details</u></h2>");
			// Layout table: environment details on the left spanning two rows, the test case pie
			// on the right, and the steps pie in the second row.
			writer.println("<table width='100%' border=0><tr><td rowspan=2 align='center'>");
			writer.println("<table class='environmentDetails' width=100% border=0align='left'>");
		
			// Each detail is a Tupple of label (Item1) and value (Item2), both escaped; this
			// includes the elapsed-time entry added at the top.
			for (Tupple<String, String> env : report.Enviroment.getDetails) {
				writer.println("<tr><td>" + escapeHtml(env.Item1) + "</td><td>" + escapeHtml(env.Item2)  + "</td></tr>");
			}
			writer.println("</table></td>");
			writer.println("<td rowspan=2 align='right'><div id='testCasesPieChart' style='width: 400px; height: 300px;'></div></td>");
			writer.println("<td height='30%'></td>");
			writer.println("</tr><tr>");
			writer.println("<td align='left'><div id='stepsPieChart' style='width: 350px; height: 200px;'></div></td>");

			writer.println("</tr></table>");

			// The hyperlink section is written only when there is at least one link; escapeHtml
			// turns each URL into text through its toString for both the href and the link text.
			if(report.HyperLinks.getLinks.size() >0)
			{
				writer.println("</br>");
				writer.println("</br>");
				writer.println("<h2><u>Hyperlinks Details</u></h2>");
				writer.println("<table class='hyperlinkDetails' width=50% align=center>");

				for (Tupple<String, URL> env : report.HyperLinks.getLinks) {
					writer.println("<tr><td>" + escapeHtml(env.Item1) + "</td><td><a href='" + escapeHtml(env.Item2) + "'>" + escapeHtml(env.Item2)  + "</a></td></tr>");
				}
				writer.println("</table>");
			}
			
			writer.println("<hr/>");
			writer.println("<h2><u>Execution Details</u></h2>");
			// These button ids are bound by the script near the end of the page to expand, toggle
			// or collapse every test case at once.
			writer.println("<table align='center' cellpadding='10'><tr><td>");
			writer.println("<button id='expand_all_testcases'>Expand All</button>");
			writer.println("</td><td>");
			writer.println("<button id='toggle_all_testcases'>Toggle</button>");
			writer.println("</td><td>");
			writer.println("<button id='collapse_all_testcases'>Collapse All</button>");			
			writer.println("</td></tr><table>");
			
			// For each test case: a status cell and a progress bar are built as strings, then the
			// clickable header table is written, followed by a hidden panel holding the step
			// table.
			for (TestCase testCase : report.testCases) {
				// Html code for TestCase Result
				String testCaseResultHtml = "<td class='"
						+ testCase.getExecutionStatus().name().toLowerCase() + "'>"
						+ testCase.getExecutionStatus().name() + " </td> ";
				
				
				// Progress bar: a green cell sized by the passed-steps percentage and a red cell
				// sized by the failed-steps percentage; a cell is left out when its count is zero,
				// and not-executed steps get no cell.
				String testCaseResultBar = "<table border='0' width='90%' height='28px'><tr>";
						
				if(testCase.getPassedStepsCount() > 0)
				{
					testCaseResultBar += "<td title='" + testCase.getPassedStepsPercentage() + "' bgcolor='green' width=" + testCase.getPassedStepsPercentage() + "></td>" ;
				}
				if(testCase.getFailedStepsCount() > 0)
				{
					testCaseResultBar += "<td title='" + testCase.getFailedStepsPercentage() + "' bgcolor='red' width='" + testCase.getFailedStepsPercentage() + "'></td>";
				}
				
				testCaseResultBar += "</tr></table>";
				

				// The accordion script toggles 'show' on the element right after this table, so
				// the panel div must be written directly after it.
				writer.println("<table class='accordion' align='center' cellpadding='2' border='0' bordercolor='white'><tr><td width='60%' align='left'>" + testCase.getName()+"</td><td width='10%' align='center'>"+ testCase.durationInMinutes_Str()+"<td width='20%' align='center'>" + testCaseResultBar + "</td>"+testCaseResultHtml+"</tr></table>");
				writer.println("<div id='foo' class='panel'>");
 
				writer.println("<table class='executionSteps' width=95% align=center border=0>");
				
				// The Snapshot column is added only when the test case has snapshots, and each
				// step row tests the same condition, so header and rows keep the same number of
				// columns.
				String tcHeader = "<tr><th> # </th> <th width=35%> Action </th> <th width=35%> Parameters </th> <th width=30%> Output </th> <th width=100px> Duration </th> <th width=200px> ExecutedOn </th>";
				if(testCase.hasSnapshots()) {
					tcHeader += "<th width=200px> Snapshot </th>";
				}
				tcHeader += "<th width=150px> Result </th> </tr>";
				writer.println(tcHeader);
				for (IStepResultEntry stepEntry : testCase.getSteps()) {
					
					// Step results are cast to StepResult and written as full rows, comments
					// become one spanning row, and any other entry type writes nothing.
					if (stepEntry.type() == IStepResultEntry.StepResultEntryType.StepResult) {
					
						StepResult step = (StepResult) stepEntry;
						String snapshotName = "";
						// A snapshot link is made only for a non-null, non-empty path; otherwise
						// snapshotName stays empty and the Snapshot cell is blank.
						if(step.SnapshotPath != null && step.SnapshotPath.isEmpty() == false) {
							
							
							// The link keeps only the parent folder's name and the file name, so
							// "/tmp/run1/shots/s1.png" becomes "./shots/s1.png"; this relies on
							// the snapshot folder sitting next to the report file.
							File snapShotFile = new File(step.SnapshotPath);
							// A bare file name lies beside the report.
							String snapShotHref = (snapShotFile.getParentFile() == null ? "" : snapShotFile.getParentFile().getName() + "/") + snapShotFile.getName();
							  
							// Without the popup, the link simply opens the snapshot in a new tab.
							if(snapshotsInPopup == false) {
								snapshotName= "<a target='_blank' href='./" + 
									snapShotHref + "'>"+
									(snapShotFile.getName())+
									"</a>";
							}
							else {
								// With the popup, hovering the link calls showIt with the link's
								// resolved href, and clicking still opens a new tab.
								snapshotName= "<a target='_blank' href='./" + 
										snapShotHref + "' onmouseover='showIt(this.href)'>"+
										(snapShotFile.getName())+
										"</a>";
								
								  // Popup markup is written at this point for each snapshot; its
								  // image starts on this snapshot, and showIt replaces the src on
								  // hover.
								  writer.println("<div class='popup-cover hide'>");
								  writer.println("<p class='msg-for-user'>Press Esc Key to close this window</p>");
								  writer.println("</div>");
								  writer.println("<div id='customPopup' class='hide'>");
								  writer.println("<div class='customImageContainer'>");
								  writer.println("<img class='customImage' src='./" + snapShotHref + "'>");
								
							}
							
						}
						
						
						// Html code for Step Result
						String stepResultHtml = "<td class='"
								+ step.Result.name().toLowerCase() + "'>"
								+ step.Result.name() + " </td> ";
	
						// Row cells: step number, escaped action and parameters, output (escaped
						// into the tooltip and wrapped in pre for display), whole seconds by
						// integer division (1999 ms shows "1 s"), and the execution time of day as
						// HH:mm:ss.
						String stepRowHtml = "<tr><td>" + step.StepNumber + " </td> "
								+ "<td>" + escapeHtml(step.Action) + "  </td> "
								+ "<td>" + escapeHtml(step.Parameters) + "  </td> "
								+ "<td title='"+ escapeHtml(step.Output) +"'>" + toHtml(escapeHtml(step.Output)) + "  </td> "
								+ "<td>" + step.TimeTakenInMilliseconds / 1000 + " s  </td> "
								+ "<td>" + new SimpleDateFormat("HH:mm:ss").format(step.ExecutedOn) + " </td>";			
						if(testCase.hasSnapshots()) {
							stepRowHtml += "<td>" + snapshotName + " </td>";	
						}
						stepRowHtml += stepResultHtml + "</tr>";
						writer.println(stepRowHtml);
					}
					else if (stepEntry.type() == IStepResultEntry.StepResultEntryType.Comment) {
						// Comment rows span 8 columns, the column count when the Snapshot column
						// is present; escaping comes before the pre wrapper, so line breaks show
						// but markup in the text does not act as markup.
						writer.println("<tr><td colspan='8' class='comment'>"
								+ toHtml(escapeHtml(stepEntry.getText())) + "</td></tr>");
					}
				}
				
				writer.println("</div>");
				writer.println("</table>");
				writer.println("</div>");
				writer.println("</div>");
				writer.println("</div>");
			}
			writer.println("</div>");
			writer.println("<hr/>");
			
			writer.println("<script>");
			// This script runs once, after every accordion table has been written, so it binds a
			// click handler to each one; each click flips the header's 'active' and the following
			// panel's 'show'.
			writer.println("var acc = document.getElementsByClassName('accordion');");
			writer.println("var i;");
			writer.println("for (i = 0; i < acc.length; i++) {");
			writer.println("  acc[i].onclick = function(){");
			writer.println("       this.classList.toggle('active');");
			writer.println("       this.nextElementSibling.classList.toggle('show');");
			writer.println("  }");
			writer.println("}");
			writer.println("</script>");
			
			
			
			writer.println("<script>");
			// Bound when the DOM is ready. Collapse forces both classes off and expand forces them
			// on through classList.toggle's second argument, while toggle flips each block on its
			// own, so open and closed blocks swap states.
			writer.println("$(function(){");
		    writer.println("$('#collapse_all_testcases').click(function(){");
		    writer.println("var acc = document.getElementsByClassName('accordion');");
			writer.println("var i;");
			writer.println("for (i = 0; i < acc.length; i++) {");
			writer.println("    acc[i].classList.toggle('active', false);");
			writer.println("    acc[i].nextElementSibling.classList.toggle('show', false);");
			writer.println("}");
		    writer.println("});");
			
		    writer.println("$('#toggle_all_testcases').click(function(){");
		    writer.println("var acc = document.getElementsByClassName('accordion');");
			writer.println("var i;");
			writer.println("for (i = 0; i < acc.length; i++) {");
			writer.println("    acc[i].classList.toggle('active');");
			writer.println("    acc[i].nextElementSibling.classList.toggle('show');");
			writer.println("}");
		    writer.println("});");	    
			
			
		    writer.println("$('#expand_all_testcases').click(function(){");
		    writer.println("var acc = document.getElementsByClassName('accordion');");
			writer.println("var i;");
			writer.println("for (i = 0; i < acc.length; i++) {");
			writer.println("    acc[i].classList.toggle('active', true);");
			writer.println("    acc[i].nextElementSibling.classList.toggle('show', true);");
			writer.println("}");
		    writer.println("});");
		    
		    writer.println("});");
			writer.println("</script>");
			
			
			writer.println("</br>");
			writer.println("</div>");
			writer.println("</div");
			writer.println("</body>");
			writer.println("<footer><center>");
			// The footer is written only when Footer is non-null, wrapped by toHtml so that its
			// line breaks are kept.
			if (report.Footer != null) {
				writer.println(toHtml(report.Footer));
				writer.println("</br>");
			}
			writer.println("<p>Report Powered by: Acme Cloud @ Example Corp.</p>");
			writer.println("<p>Acme Cloud&trade; is a registered trademark. Copyright Laws Apply. Acme Cloud is owned by Example Corp.</p>");
			writer.println("<a href='https://www.acmecloud.example'>https://www.acmecloud.example</a></p>");
			
			writer.println("</center></footer>");
			writer.println("<hr/>");
			writer.println("</html>");
			writer.close();
		} catch (FileNotFoundException e) {
			// The failure is only printed to standard error; the caller gets no exception or
			// return value to detect it.
			e.printStackTrace();
		}
		
		}

	/**
	 * Writes one summary page with one row per run; it has no popups or accordions, only a table
	 * and a single pie chart.
	 */
	@Override
	public void printConsolidatedSingleRunReport(
			MultipleRunReport multipleReports) {
		try (PrintWriter writer = new PrintWriter(outFile)) {
			writer.println("<html>");
			writer.println("<head><title>Consolidated Report</title>");
			writer.println("<style>");
			writer.println("body {background-color:white; font-family:Verdana, Geneva, sans-serif;}");
			writer.println("h1   {color:#004380;}");
			writer.println("h2   {color:#005199;background-color: #cce7ff;width: 95%; padding: 6px 0 6px 10px; margin-bottom: 10px;}");
			writer.println(".environmentDetails tr:nth-of-type(odd) {background-color:#f1f1f1; font-family:'Comic Sans MS', cursive, sans-serif;}");
			writer.println(".environmentDetails tr:nth-of-type(even) {background-color:#ddeeff; font-family:'Comic Sans MS', cursive, sans-serif;}");
			writer.println(".environmentDetails td{padding: 3px;text-align: left;}");
			writer.println(".executionSteps tr:nth-of-type(odd) {");
		    writer.println("    background-color:#f1f1f1;");
			writer.println("}");
			writer.println(".executionSteps tr:nth-of-type(even) {");
		    writer.println("    background-color:#fff;");
		    writer.println("}");
			writer.println(".executionSteps th, .executionSteps td {padding: 5px;text-align: left;}");
			writer.println(".pass { background-color:#8ed576; color:White}");
			writer.println(".fail { background-color:#ffaa90; color:Red}");
			writer.println(".notExecuted { background-color:#ffff66;}");
			writer.println(".executionSteps td { white-space:pre;");
			writer.println("max-width: 100px;");
			writer.println("overflow: hidden;");
			writer.println("text-overflow: ellipsis;");
			writer.println("white-space: nowrap;}");
			writer.println("</style>");
			
			writer.println("<script type='text/javascript' src='https://www.google.com/jsapi'></script>");
			writer.println("<script type='text/javascript'>");
			writer.println("  google.load('visualization', '1', {packages:['corechart']});");
			writer.println("  google.setOnLoadCallback(drawChart);");
			writer.println("  function drawChart() {");
			writer.println("");
			writer.println("    var data = google.visualization.arrayToDataTable([");
			writer.println("      ['Status', 'Number of steps'],");
			// Chart counts come from the run-level totals of the consolidated report, in passed,
			// failed, not-executed order to match the slice colours.
			writer.println("      ['Passed Test Cases',     " + multipleReports.getPassedRunsCount() + "],");
			writer.println("      ['Failed Test Cases',     " + multipleReports.getFailedRunsCount() + "],");
			writer.println("      ['NotExecuted Test Cases',  " + multipleReports.getNotExecutedRunsCount() + "],");
			writer.println("    ]);");
			writer.println("");
			writer.println("    var options = {");
			writer.println("      title: 'Summary',");
			writer.println("      is3D: true,");
			writer.println("      slices: {");
			writer.println("          0: { color: 'Green' },");
			writer.println("          1: { color: 'Red' },");
			writer.println("          2: { color: 'Yellow' }");
			writer.println("        }");
			writer.println("    };");
			writer.println("");
			writer.println("    var chart = new google.visualization.PieChart(document.getElementById('consolidatedPieChart'));");
			writer.println("");
			writer.println("    chart.draw(data, options);");
			writer.println("  }");
			writer.println("</script>");

			
			writer.println("</head>");
			writer.println("<body>");

			writer.println("<table width=100%><tr>");
			// Same three-cell header as the single-run page, but the consolidated header is used
			// as given, without replacing underscores.
			writer.println("<td><img src='" + escapeHtml(multipleReports.ProjectLogo) + "' alt='"+ escapeHtml(multipleReports.ProjectLogo) +"' height='75px'></td> <td width=70%><center><h1>" + escapeHtml(multipleReports.Header) + "</h1></center></td><td><img src='" + escapeHtml(multipleReports.pCloudyLogo) + "' alt='"+ escapeHtml(multipleReports.pCloudyLogo) +"' height='75px'></td>");
			writer.println("</tr></table>");
			
			writer.println("<hr/>");
			
			writer.println("<h2><u>Execution Details</u></h2>");
			writer.println("<table width='100%'><tr><td align='center' width='85%'>");
			writer.println("<table class='executionSteps' width=100% align='left'>");
			writer.println("<tr><th>#</th> "
					+ "<th width='35%'>Device</th> "
					+ "<th>Total Duration</th> "
					+ "<th width='10%'>Steps %</th> "
					+ "<th>Passed TestCases</th> "
					+ "<th>Failed TestCases</th> "
					+ "<th>TestCases %</th> "
					+ "<th width='20%'>Status</th></tr>");
			
			// One table row per run; the row number is the run's indexOf position plus one.
			for (SingleRunReport singleReport : multipleReports) {
				// Links to the run's page in a subfolder, so a run with Header "Login" links to
				// "./Login/Login.html"; this matches only if each single-run page was written
				// under that path.
				String singleRunPath = "./" + singleReport.Header + "/" + singleReport.Header + ".html";
				String singleRunDetail = "<a href='" + singleRunPath + "'>" + singleReport.Header + "</a>";
				writer.println("  <tr>");
				writer.println("    <td>" + (multipleReports.indexOf(singleReport) + 1) + "</td>");
				writer.println("    <td width='55%'>" + singleRunDetail + "</td>");
				// Duration is printed as the raw number that durationInSeconds returns, without
				// formatting.
				writer.println("    <td>" + singleReport.durationInSeconds() + "</td>");
				// Unlike the per-test-case bar, the widths here are raw step counts and not
				// percentages: 40 passed and 2 failed steps give cells with width 40 and width 2,
				// and a zero count leaves its cell out.
				String stepsResultBar = "<td><table border='0' width='90%' height='28px'><tr>";
				if(singleReport.getPassedStepsCount() > 0)
				{
					stepsResultBar += "<td title='" + singleReport.getPassedStepsCount() + "' bgcolor='green' width=" + singleReport.getPassedStepsCount() + "></td>";
				}
				if(singleReport.getFailedStepsCount() > 0)
				{
					stepsResultBar += "<td title='" + singleReport.getFailedStepsCount() + "' bgcolor='red' width='" + singleReport.getFailedStepsCount() + "'></td>";
				}
				stepsResultBar += "</tr></table></td>";
				writer.println(stepsResultBar);
				writer.println("    <td>" + singleReport.getPassedTestCasesCount() + "</td>");
				writer.println("    <td>" + singleReport.getFailedTestCasesCount() + "</td>");
				writer.println("    <td>" + singleReport.getPassedTestCasesPercentage() + "</td>");
				// Test case bar sized by raw passed and failed test case counts, using the same
				// rule.
				String testCaseResultBar = "<td><table border='0' width='90%' height='28px'><tr>";
				if(singleReport.getPassedTestCasesCount() > 0)
				{
					testCaseResultBar += "<td title='" + singleReport.getPassedTestCasesCount() + "' bgcolor='green' width=" + singleReport.getPassedTestCasesCount() + "></td>";
				}
				if(singleReport.getFailedTestCasesCount() > 0)
				{
					testCaseResultBar += "<td title='" + singleReport.getFailedTestCasesCount() + "' bgcolor='red' width='" + singleReport.getFailedTestCasesCount() + "'></td>";
				}
				testCaseResultBar += "</tr></table></td>";
				writer.println(testCaseResultBar);
				
				writer.println("  </tr>");
			}
			writer.println("</table>");
			writer.println("</td><td align='center'><div id='consolidatedPieChart' style='width: 250px; height: 250px; display: none;'></div></td></tr></table>");
			writer.flush();
			
			writer.println("<hr/>");
			
			writer.println("</body>");
			writer.println("</html>");
			writer.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds no escaping of its own; callers escape report text before wrapping it so that line
	 * breaks and spacing are kept.
	 */
	private String toHtml(String input) {
		return "<pre>" + input + "</pre>";
	}

	/**
	 * String.valueOf lets any object (such as a URL) be passed and turns null into the text
	 * "null". Each of the five special characters is replaced with an entity, so "a<b & 'c'"
	 * becomes "a&lt;b &amp; &#39;c&#39;", and the value cannot close a quoted attribute or open a
	 * tag.
	 */
	private String escapeHtml(Object value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
}
