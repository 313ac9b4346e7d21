/*
 * Rates the password in an attached EditText on every edit and shows the matching label and colour
 * as its own text. score adds up the criteria, update clamps the score to the configured levels
 * and draws it, and getStrengthLevel returns the last level drawn. Nothing is shown until
 * setEditText has attached the watcher.
 */
package com.valmetec.folderlock_v1.passwordstrengthmeter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import passwordmeter.PasswordStrengthLevel;

/**
 * Shows the strength of the password typed in its EditText: level 0 to 4, one point each for
 * 8 or more characters, upper and lower case, a digit, and a symbol.
 */
public class PasswordStrengthMeter extends TextView {

    /**
     * Index equals score, so the array needs five entries for every score to have its own label; a
     * shorter array set through setStrengthLevels makes high scores share its last entry.
     */
    private PasswordStrengthLevel[] levels = {
            new PasswordStrengthLevel("Very weak", android.R.color.darker_gray),
            new PasswordStrengthLevel("Weak", android.R.color.holo_red_light),
            new PasswordStrengthLevel("Fair", android.R.color.holo_orange_light),
            new PasswordStrengthLevel("Good", android.R.color.holo_blue_light),
            new PasswordStrengthLevel("Strong", android.R.color.holo_green_light)
    };
    private boolean showIndicator = true;
    private boolean showLabel = true;
    private int animationDuration;
    private int level;

    public PasswordStrengthMeter(Context context) {
        super(context);
    }

    public PasswordStrengthMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds another watcher, so attaching the same EditText twice makes it update twice
     * per edit.
     */
    public void setEditText(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                update(s.toString());
            }
        });
    }

    public void setStrengthLevels(PasswordStrengthLevel[] levels) {
        this.levels = levels;
    }

    public void setAnimationDuration(int duration) {
        this.animationDuration = duration;
    }

    public void setShowStrengthIndicator(boolean show) {
        this.showIndicator = show;
    }

    public void setShowStrengthLabel(boolean show) {
        this.showLabel = show;
    }

    public int getStrengthLevel() {
        return level;
    }

    /**
     * Example: "Abc12345!" scores 4 (length 9, mixed case, digit, symbol), while "abcdefgh" scores
     * only 1 for its length.
     */
    static int score(String password) {
        int score = 0;
        if (password.length() >= 8) score++;
        // A string with no cased letters, such as "1234", equals both its lower and upper case
        // forms, so it earns no case point.
        if (!password.equals(password.toLowerCase()) && !password.equals(password.toUpperCase())) score++;
        if (password.matches(".*\\d.*")) score++;
        // Anything outside ASCII letters and digits counts as a symbol, including spaces and
        // accented letters.
        if (password.matches(".*[^A-Za-z0-9].*")) score++;
        return score;
    }

    private void update(String password) {
        // With three levels configured, a score of 4 becomes level 2, the last entry.
        level = Math.min(score(password), levels.length - 1);
        PasswordStrengthLevel l = levels[level];
        // An empty password still sets level 0 but clears the label instead of showing "Very
        // weak".
        setText(showLabel && !password.isEmpty() ? l.getLabel() : "");
        if (showIndicator) {
            setTextColor(getResources().getColor(l.getColorRes()));
        }
    }
}
