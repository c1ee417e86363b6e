/*
 * One executed step as a public record; TestCase.addStep fills it, and ExecutedOn is stamped when
 * the object is created.
 */
package com.valdetro.util.reporting.result;

import com.valdetro.util.reporting.ExecutionResult;

import java.util.Date;

public class StepResult implements IStepResultEntry {

	public int StepNumber;
	public String Action;
	public String Parameters;
	public String Output;
	public ExecutionResult Result;
	public String SnapshotPath;
	public Date ExecutedOn = new Date();
	public long TimeTakenInMilliseconds;

	@Override
	public StepResultEntryType type() {
		return StepResultEntryType.StepResult;
	}

	@Override
	public String getText() {
		// Number, action and result joined by spaces, e.g. 3 Click Pass.
		return StepNumber + " " + Action + " " + Result;
	}
}
