/*
 * Builds one run's report as it happens: beginTestcase opens a case, and addStep and addComment go
 * to the case opened last. Counts, percentage and status are not stored; each getter recomputes
 * them from the cases, which read their steps.
 */
package com.valdetro.util.reporting;

import com.valdetro.util.reporting.result.TestCase;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The report of one device's run: its environment, links and test cases, with counts taken from
 * the steps.
 */
public class SingleRunReport {

	/**
	 * Repeated names are kept as separate entries, in the order added.
	 */
	public static class Details {
		public List<Tupple<String, String>> getDetails = new ArrayList<Tupple<String, String>>();

		public void addDetail(String name, String value) {
			getDetails.add(new Tupple<String, String>(name, value));
		}
	}

	public static class Links {
		public List<Tupple<String, URL>> getLinks = new ArrayList<Tupple<String, URL>>();

		public void addLink(String name, URL link) {
			getLinks.add(new Tupple<String, URL>(name, link));
		}
	}

	public String Header;
	public String Footer;
	public String ProjectLogo;
	public String pCloudyLogo;
	public Details Enviroment = new Details();
	public Links HyperLinks = new Links();
	public List<TestCase> testCases = new ArrayList<TestCase>();
	private Date startedAt = new Date();
	/**
	 * Null until beginTestcase runs, so addStep or addComment before it throws
	 * NullPointerException.
	 */
	private TestCase currentTestCase;

	public Date getStartedAt() {
		return startedAt;
	}

	/**
	 * Each call starts a new case; the previous one stays in testCases but gets no further steps.
	 */
	public void beginTestcase(String name) {
		currentTestCase = new TestCase(name);
		testCases.add(currentTestCase);
	}

	public void addStep(String action, String parameters, String output, ExecutionResult result) {
		currentTestCase.addStep(action, parameters, output, result);
	}

	public void addComment(String text) {
		currentTestCase.addComment(text);
	}

	public int getTestCasesCount(ExecutionResult result) {
		int count = 0;
		for (TestCase testCase : testCases) {
			if (testCase.getExecutionStatus() == result) {
				count++;
			}
		}
		return count;
	}

	public int getPassedTestCasesCount() {
		return getTestCasesCount(ExecutionResult.Pass);
	}

	public int getFailedTestCasesCount() {
		return getTestCasesCount(ExecutionResult.Fail);
	}

	public int getNotExecutedTestCasesCount() {
		return getTestCasesCount(ExecutionResult.NotExecuted);
	}

	/**
	 * Integer percent of test cases that passed, e.g. 2 of 3 gives 66; no test cases gives 0.
	 */
	public int getPassedTestCasesPercentage() {
		return TestCase.percentage(getPassedTestCasesCount(), testCases.size());
	}

	public int getStepsCount(ExecutionResult result) {
		int count = 0;
		for (TestCase testCase : testCases) {
			// Only step entries are counted, so comments never add to these totals.
			count += testCase.getStepsCount(result);
		}
		return count;
	}

	public int getPassedStepsCount() {
		return getStepsCount(ExecutionResult.Pass);
	}

	public int getFailedStepsCount() {
		return getStepsCount(ExecutionResult.Fail);
	}

	public int getNotExecutedStepsCount() {
		return getStepsCount(ExecutionResult.NotExecuted);
	}

	/**
	 * A run fails when a test case failed, passes when one passed and none failed.
	 */
	public ExecutionResult getExecutionStatus() {
		if (getFailedTestCasesCount() > 0) {
			return ExecutionResult.Fail;
		}
		// If no case passed or failed, e.g. with no test cases at all, the run is NotExecuted.
		return getPassedTestCasesCount() > 0 ? ExecutionResult.Pass : ExecutionResult.NotExecuted;
	}

	public long durationInSeconds() {
		// The end is the latest last-step time of any case, or the start itself, so a run without
		// steps lasts 0 seconds; 2500 ms truncates to 2.
		Date endedAt = startedAt;
		for (TestCase testCase : testCases) {
			if (testCase.getLastStepAt().after(endedAt)) {
				endedAt = testCase.getLastStepAt();
			}
		}
		return (endedAt.getTime() - startedAt.getTime()) / 1000;
	}
}
