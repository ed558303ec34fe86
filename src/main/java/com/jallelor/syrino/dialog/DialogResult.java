/*
 * Records which button closed a dialog and its label; the package-private constructor limits
 * creation to this package.
 */
package com.jallelor.syrino.dialog;

public class DialogResult {
	public enum ButtonType {
		POSITIVE,
		NEGATIVE,
		CANCEL
	}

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
