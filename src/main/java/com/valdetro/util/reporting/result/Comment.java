/*
 * A free-text note kept among a test case's steps; it has no result and takes no step number.
 */
package com.valdetro.util.reporting.result;

public class Comment implements IStepResultEntry {

	private String text;

	public Comment(String text) {
		this.text = text;
	}

	@Override
	public StepResultEntryType type() {
		return StepResultEntryType.Comment;
	}

	@Override
	public String getText() {
		return text;
	}
}
