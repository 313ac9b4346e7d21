/*
 * Each finished drawing becomes shared static state. AppState.firstPatternDone decides whether the
 * drawn string replaces the single entry of patternList or of confirmPatternList, and the matching
 * ready flag is raised. The SetPattern screen's static views are touched only when they exist, so
 * the grid also works without that screen.
 */
package com.valmetec.folderlock_v1.utilities;

import android.content.Context;
import android.util.AttributeSet;

import com.valmetec.folderlock_v1.SetPattern;
import com.valmetec.folderlock_v1.applock.ConfirmLockPatternViewAppLockLogin;

import java.util.ArrayList;

/**
 * Pattern grid of the old set-pattern screen: the first drawing goes to AppState.patternList,
 * the drawing after Continue to AppState.confirmPatternList; each drawing enables the screen's
 * confirm button.
 */
public class SetLockPatternView extends ConfirmLockPatternViewAppLockLogin {

    /**
     * Static, so it is shared by every grid instance, and it is cleared whenever any drawing
     * finishes.
     */
    public static boolean patternInProgress = false;

    public SetLockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPatternChecked(String drawnPattern) {
        patternInProgress = false;
        // The lists are created here if they are still null, so the first drawing works even when
        // the screen never created them.
        if (AppState.patternList == null) {
            AppState.patternList = new ArrayList();
        }
        if (AppState.confirmPatternList == null) {
            AppState.confirmPatternList = new ArrayList();
        }
        // Until firstPatternDone is set, every redraw replaces the first pattern; clear() keeps
        // each list at exactly one entry.
        if (!AppState.firstPatternDone) {
            AppState.patternList.clear();
            AppState.patternList.add(drawnPattern);
            AppState.patternReady = true;
            if (SetPattern.instructionText != null) {
                SetPattern.instructionText.setText("Pattern recorded");
            }
        } else {
            AppState.confirmPatternList.clear();
            AppState.confirmPatternList.add(drawnPattern);
            AppState.patternConfirmed = true;
        }
        // The button is enabled after either drawing, so the screen decides which step it is
        // confirming.
        if (SetPattern.confirmButton != null) {
            SetPattern.confirmButton.setEnabled(true);
        }
    }
}
