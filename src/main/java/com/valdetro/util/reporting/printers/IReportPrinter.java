/*
 * Output contract for reports: one device's run alone, or all runs consolidated.
 */
package com.valdetro.util.reporting.printers;

import com.valdetro.util.reporting.MultipleRunReport;
import com.valdetro.util.reporting.SingleRunReport;

public interface IReportPrinter {

	void printSingleRunReport(SingleRunReport report);

	void printConsolidatedSingleRunReport(MultipleRunReport multipleReports);
}
