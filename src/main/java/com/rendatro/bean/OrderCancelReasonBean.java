/*
 * Pairs a short note with a longer explanation as two independent Strings, each null until its
 * setter runs.
 */
package com.rendatro.bean;

public class OrderCancelReasonBean {

	private String explainNote;
	private String simpleNote;

	public String getExplainNote() {
		return explainNote;
	}

	public String getSimpleNote() {
		return simpleNote;
	}

	public void setExplainNote(String explainNote) {
		this.explainNote = explainNote;
	}

	public void setSimpleNote(String simpleNote) {
		this.simpleNote = simpleNote;
	}

}
