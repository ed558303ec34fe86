package com.jallelor.syrino.dialog;

public class DialogResult {
	public enum ButtonType {
		POSITIVE,
		NEGATIVE,
		CANCEL
	}

	/**
	 * Package-private constructor: results are created only within the dialog package.
	 */
	private ButtonType button;
	private String label;

	DialogResult(String label, ButtonType buttonType) {
		this.label = label;
		this.button = buttonType;
	}

	public ButtonType getButton() {
		return button;
	}

	public String getLabel() {
		return label;
	}
}
