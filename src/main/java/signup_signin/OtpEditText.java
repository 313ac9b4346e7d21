/*
 * Limits a text field to numeric input of at most 6 characters, set in code so that both
 * constructors apply it.
 */
package signup_signin;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Field for the 6-digit verification code: digits only, at most 6.
 */
public class OtpEditText extends EditText {

    public OtpEditText(Context context) {
        this(context, null);
    }

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters set from XML attributes, such as a maxLength, with this
        // one 6-character limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }
}
