/*
 * Mutable holder that pairs a form's label view and input view with a checked flag. It adds no
 * behaviour beyond the getters and setters.
 */
package app.wallet2;

import android.widget.EditText;
import android.widget.TextView;

public class FormField {

    private TextView label;
    private EditText input;
    /**
     * Starts as false until setChecked is called.
     */
    private boolean checked;

    public EditText getInput() {
        return input;
    }

    public TextView getLabel() {
        return label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setInput(EditText input) {
        this.input = input;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setLabel(TextView label) {
        this.label = label;
    }
}
