package com.valdetro.util.reporting.result;

/**
 * One line of a test case: an executed step or a comment.
 */
public interface IStepResultEntry {

	enum StepResultEntryType {
		StepResult, Comment
	}

	StepResultEntryType type();

	String getText();
}
