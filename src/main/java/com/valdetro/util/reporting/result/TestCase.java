/*
 * Records one test case's entries in order, mixing executed steps with comments. addStep numbers
 * each step and times it against the previous one, so steps must be added in the order they run.
 * Counts, percentages and status are recomputed from the list on every call.
 */
package com.valdetro.util.reporting.result;

import com.valdetro.util.reporting.ExecutionResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A test case of a run and its steps. It fails when one of its steps fails, passes when a step
 * passed and none failed, and is not executed otherwise.
 */
public class TestCase {

	private String name;
	private Date startedAt = new Date();
	/**
	 * Starts at creation, so the first step's time is measured from when the case began.
	 */
	private Date lastStepAt = startedAt;
	private List<IStepResultEntry> steps = new ArrayList<IStepResultEntry>();

	public TestCase(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<IStepResultEntry> getSteps() {
		return steps;
	}

	public void addStep(String action, String parameters, String output, ExecutionResult result) {
		StepResult step = new StepResult();
		// Null counts all steps but no comments, so step, comment, step are numbered 1 and 2.
		step.StepNumber = getStepsCount(null) + 1;
		step.Action = action;
		step.Parameters = parameters;
		step.Output = output;
		step.Result = result;
		// Milliseconds since the previous step, or since creation for the first.
		step.TimeTakenInMilliseconds = step.ExecutedOn.getTime() - lastStepAt.getTime();
		lastStepAt = step.ExecutedOn;
		steps.add(step);
	}

	public void addComment(String text) {
		steps.add(new Comment(text));
	}

	/**
	 * Counts the steps with the given result; null counts every step.
	 */
	public int getStepsCount(ExecutionResult result) {
		int count = 0;
		for (IStepResultEntry entry : steps) {
			if (entry.type() == IStepResultEntry.StepResultEntryType.StepResult
					&& (result == null || ((StepResult) entry).Result == result)) {
				count++;
			}
		}
		return count;
	}

	public int getPassedStepsCount() {
		return getStepsCount(ExecutionResult.Pass);
	}

	public int getFailedStepsCount() {
		return getStepsCount(ExecutionResult.Fail);
	}

	public int getPassedStepsPercentage() {
		return percentage(getPassedStepsCount(), getStepsCount(null));
	}

	public int getFailedStepsPercentage() {
		return percentage(getFailedStepsCount(), getStepsCount(null));
	}

	public static int percentage(int part, int total) {
		// Integer division truncates, e.g. 1 of 3 gives 33; a total of 0 gives 0 instead of
		// dividing by zero.
		return total == 0 ? 0 : part * 100 / total;
	}

	public ExecutionResult getExecutionStatus() {
		if (getFailedStepsCount() > 0) {
			return ExecutionResult.Fail;
		}
		return getPassedStepsCount() > 0 ? ExecutionResult.Pass : ExecutionResult.NotExecuted;
	}

	public boolean hasSnapshots() {
		for (IStepResultEntry entry : steps) {
			if (entry.type() == IStepResultEntry.StepResultEntryType.StepResult
					&& ((StepResult) entry).SnapshotPath != null && !((StepResult) entry).SnapshotPath.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	public Date getLastStepAt() {
		return lastStepAt;
	}

	public String durationInMinutes_Str() {
		// Covers creation to the last step in whole seconds, e.g. 125 s prints 02:05 min; with no
		// steps it prints 00:00 min.
		long seconds = (lastStepAt.getTime() - startedAt.getTime()) / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60) + " min";
	}
}
