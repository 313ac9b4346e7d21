/*
 * Adds nothing to ForgotPasswordClickListener, so a tap shows the same recovery e-mail.
 */
package com.valmetec.folderlock_v1;

import android.content.Context;

/**
 * "Forgot pattern" on the pattern login: same recovery hint as for a password.
 */
class ForgotPatternClickListener extends ForgotPasswordClickListener {

    ForgotPatternClickListener(Context context) {
        super(context);
    }
}
