/*
 * Keeps several device runs in one list and counts how many runs ended in each outcome; the header
 * and logo fields are for a printer.
 */
package com.valdetro.util.reporting;

import java.util.ArrayList;

/**
 * The runs of all devices, printed as the consolidated report.
 */
public class MultipleRunReport extends ArrayList<SingleRunReport> {

	private static final long serialVersionUID = 1L;

	public String Header = "Consolidated Reports";
	public String ProjectLogo;
	public String pCloudyLogo;

	/**
	 * Recomputes each run's status from its steps on every call.
	 */
	public int getRunsCount(ExecutionResult result) {
		int count = 0;
		for (SingleRunReport report : this) {
			if (report.getExecutionStatus() == result) {
				count++;
			}
		}
		return count;
	}

	public int getPassedRunsCount() {
		return getRunsCount(ExecutionResult.Pass);
	}

	public int getFailedRunsCount() {
		return getRunsCount(ExecutionResult.Fail);
	}

	public int getNotExecutedRunsCount() {
		return getRunsCount(ExecutionResult.NotExecuted);
	}
}
