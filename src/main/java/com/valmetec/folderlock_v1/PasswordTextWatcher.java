/*
 * Reacts to each edit of the new password field by wiping the confirmation field and enabling Save
 * only while the field holds at least one character.
 */
package com.valmetec.folderlock_v1;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the new password field of SetPasswordActivity: a changed password must be confirmed
 * again, so the confirmation field is cleared, and Save is offered only while there is a password.
 */
class PasswordTextWatcher implements TextWatcher {

	private final SetPasswordActivity activity;

	PasswordTextWatcher(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, so even a one-character change forces the confirmation to be
		// typed again.
		activity.confirmPasswordField.setText("");
		activity.savePasswordButton.setEnabled(s.length() > 0);
	}
}
