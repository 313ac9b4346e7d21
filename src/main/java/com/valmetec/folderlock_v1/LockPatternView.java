/*
 * Draws a square grid of touch cells on which the user traces an unlock pattern, then compares the
 * traced cells, turned into a string by FileUtils.patternToString, with AppState.password. Outside
 * practice mode the view only shows the stored pattern list using highlightMode. In practice mode,
 * onTouchEvent feeds cells through addPoint into attemptPattern while the finger moves. On
 * release, completePattern colours the attempt and schedules ClearPatternRunnable, and
 * checkPattern either opens the next screen or counts a failure. layoutCells must run (from
 * onSizeChanged or setGridLength) before drawing or highlighting, because cells starts empty.
 * setPracticeMode(true) must run before touches, because the attempt collections are created
 * there.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valmetec.folderlock_v1.flwebserver.HTTPService;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileUtils;
import com.valmetec.folderlock_v1.utilities.Point;
import com.valmetec.folderlock_v1.utilities.TimingGuard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LockPatternView extends View {
    /**
     * Number of cells per row and per column; the constructor sets 3.
     */
    protected int gridLength;
    /**
     * Indexed [x][y], column first then row, matching the Point x and y stored in every pattern
     * list.
     */
    protected NodeDrawable[][] cells;
    protected int viewSize;
    /**
     * Largest distance in pixels from a cell's centre at which a touch still selects that cell.
     */
    protected int hitRadius;
    protected int cellSize;
    /**
     * Cell indices shown outside practice mode; setPattern and setGridLength replace this list,
     * and nothing here appends to it.
     */
    protected List pattern;
    protected HighlightMode highlightMode;
    /**
     * Last finger position in pixels, used as the end of the trailing line while touchActive is
     * set.
     */
    protected Point touchPoint;
    /**
     * Column and row under the finger, overwritten on every move, so a copy is stored when a cell
     * is added.
     */
    protected Point cellIndex;
    protected boolean touchActive;
    /**
     * Set when the finger lifts and cleared by clearPattern; a new touch while it is set cancels
     * the pending delayed clear.
     */
    protected boolean patternComplete;
    // Practice mode
    protected boolean practiceMode;
    /**
     * Ordered cells of the current attempt; null until setPracticeMode(true) runs.
     */
    protected List attemptPattern;
    /**
     * Same points as attemptPattern, kept as a set so a cell already crossed is not added twice.
     */
    protected Set attemptedCells;
    // Tactile feedback
    protected boolean tactileFeedbackEnabled;
    public Context context;
    // Highlight mode for failed attempt
    protected HighlightMode failHighlightMode;
    // Highlight mode for successful attempt
    protected HighlightMode successHighlightMode;

    // Handler used to post a runnable to
    // clear the pattern after a delay.
    protected Handler handler;

    // Vibrator
    protected Vibrator vibrator;

    // Paint used to draw the cells
    protected Paint cellPaint;

    // Paint used to draw the lines
    // connecting the cells
    protected Paint linePaint;

    /**
     * Static, so every instance sees them; checkPattern reads them to send a correct pattern to
     * the uninstall screens and clears each one once used.
     */
    public static boolean uninstallProtectionFlag = false,
            uninstallAlertFlag = false;

    /**
     * Only sets defaults; the real cells and sizes come from layoutCells once the view has a size.
     */
    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Default values
        viewSize = 100;
        gridLength = 3;

        cells = new NodeDrawable[0][0];
        pattern = Collections.emptyList();
        highlightMode = new DefaultHighlightMode();
        touchPoint = new Point(-1, -1);
        cellIndex = new Point(-1, -1);
        touchActive = false;
        patternComplete = false;

        failHighlightMode = new WrongHighlightMode();
        successHighlightMode = new SuccessHighlightMode();

        // Bound to the constructing thread's looper, so the delayed clear runs on that thread.
        handler = new Handler();

        vibrator = (Vibrator) getContext().getSystemService(
                Context.VIBRATOR_SERVICE);

        // Cell stroke width is set in layoutCells and line stroke width in onDraw, so only colour,
        // cap and anti-aliasing are fixed here.
        cellPaint = new Paint();
        cellPaint.setColor(0xFFC2D6EB);
        cellPaint.setStrokeCap(Paint.Cap.ROUND);
        cellPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        linePaint = new Paint();
        linePaint.setColor(0xFFC2D6EB);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Every listed index must lie inside the current cells array.
     */
    private void resetCells(List cellsToReset) {
        Iterator it = cellsToReset.iterator();
        while (it.hasNext()) {
            Point p = (Point) it.next();
            cells[p.x][p.y].setNodeState(NodeDrawable.STATE_UNSELECTED);
        }
    }

    /**
     * Asks the mode for each cell's state, passing its position in the list, and records on each
     * cell except the last the angle towards the following cell. For centres (50,50) then
     * (150,50), atan2(0, -100) gives an angle of pi.
     */
    private void applyHighlightMode(List cellsToHiglight,
                                    HighlightMode highlightModeToApply) {
        for (int i = 0; i < cellsToHiglight.size(); i++) {
            Point p = (Point) cellsToHiglight.get(i);

            NodeDrawable cell = cells[p.x][p.y];

            cell.setNodeState(highlightModeToApply.getHighlight(cell, i,
                    cellsToHiglight.size(), p.x, p.y, gridLength));

            // need also to save the position of the next cell so we can draw a
            // line
            // between both objects
            if (i < cellsToHiglight.size() - 1) {
                Point nextPoint = (Point) cellsToHiglight.get(i + 1);

                Point point = this.cells[p.x][p.y].getCenter();
                Point nextPoint2 = this.cells[nextPoint.x][nextPoint.y].getCenter();

                // Get the angle between nextPoint2 and point
                float angle = (float) Math.atan2(point.y - nextPoint2.y,
                        point.x - nextPoint2.x);
                // Set the angle of the current cell
                this.cells[p.x][p.y].setExitAngle(angle);
            }
        }
    }

    /**
     * The previous last cell gets its exit angle before the new point is appended, because that
     * cell is still found at the end of the list.
     */
    private void addPoint(List pattern, Point p) {
        NodeDrawable cell = cells[p.x][p.y];

        cell.setNodeState(NodeDrawable.STATE_SELECTED);

        // need also to save the position of the current and the next cell
        // so we can draw a line
        // between both objects
        if (pattern.size() > 0) {
            Point lastPoint = (Point) pattern.get(pattern.size() - 1);

            cell = cells[lastPoint.x][lastPoint.y];

            Point point = cell.getCenter();
            Point nextPoint = cells[p.x][p.y].getCenter();

            // Get the angle between nextPoint and point
            float angle = (float) Math.atan2(point.y - nextPoint.y,
                    point.x - nextPoint.x);
            // Set the angle of the current cell
            cell.setExitAngle(angle);
        }
        pattern.add(p);
    }

    /**
     * Example: viewSize 300 and gridLength 3 give cellSize 100, cellLength 75, a cell stroke of
     * 24.75, hitRadius 37 and centres at 50, 150 and 250. Integer division leaves any remainder
     * pixels unused, so 100/3 gives cellSize 33.
     */
    private void layoutCells() {
        // Divide the view into a square grid of equally sized cells.
        cells = new NodeDrawable[gridLength][gridLength];

        cellSize = viewSize / gridLength;

        final float squareRatio = 0.75f;

        // Length of the cell square
        final float cellLength = cellSize * squareRatio;

        cellPaint.setStrokeWidth(0.33f * cellLength); // width of paint is
        // about a third of the square
        // length

        // Hit radius is used to determine if a touch occurs
        // within a given cell
        hitRadius = (int) (cellLength / 2);

        final int halfCellSize = cellSize / 2;
        // Allocate the cells
        long start = System.currentTimeMillis();
        for (int y = 0; y < gridLength; y++) {
            for (int x = 0; x < gridLength; x++) {

                // Once the loop has run a second or more, TimingGuard.onSlowLayout is called again
                // for each remaining cell.
                if (System.currentTimeMillis() - start >= 1000L) {
                    TimingGuard.onSlowLayout(getContext());
                }

                Point p = new Point(cellSize * x + halfCellSize, cellSize * y
                        + halfCellSize);
                cells[x][y] = new NodeDrawable(cellLength, p, context);
            }
        }

        // New NodeDrawables start without states, so the shown pattern has to be painted again
        // after every layout.
        if (!practiceMode) {
            applyHighlightMode(pattern, highlightMode);
        }
    }

    /**
     * The fail colouring is the default. Success colouring needs both a string match and no active
     * lockout. After 1000 ms the attempt is cleared, whatever the result.
     */
    private void completePattern() {
        patternComplete = true;

        HighlightMode highlightMode = failHighlightMode;
        String loges = FileUtils.patternToString(attemptPattern);

        if (loges.equals(AppState.password) && !LoginActivity.isLockedOut()) {
            highlightMode = successHighlightMode;
            Log.v(" Success", "Great ");

        }

        applyHighlightMode(attemptPattern, highlightMode);

        // Post a runnable that clears the practice pattern and reset the
        // view objects after 1s

        handler.postDelayed(new ClearPatternRunnable(this), 1000);

    }

    /**
     * Stops HTTPService and records IsServerStart as false; commit writes synchronously, so the
     * flag is stored before the next activity starts.
     */
    private void stopServer() {
        Intent myService = new Intent(context, HTTPService.class);
        context.stopService(myService);

        SharedPreferences prefs = context.getSharedPreferences(
                "LoginPerfer", Context.MODE_PRIVATE);
        SharedPreferences.Editor Pedit = prefs.edit();

        Pedit.putBoolean("IsServerStart", false);
        Pedit.commit();

    }

    /**
     * Needs practice mode, since it uses both attempt collections.
     */
    public void clearPattern() {
        resetCells(attemptPattern);
        attemptPattern.clear();
        attemptedCells.clear();
        patternComplete = false;
    }

    /**
     * If onlyUpdateValue is true, the mode is only stored and the cells are not repainted;
     * setHighlightMode passes practiceMode here so an attempt is not painted over.
     */
    public void updateHighlightMode(HighlightMode nh, boolean onlyUpdateValue) {
        // Set highlight mode
        highlightMode = nh;

        // Re-apply highlight mode
        if (!onlyUpdateValue) {
            applyHighlightMode(pattern, highlightMode);
        }
    }

    /**
     * Called with the attempt string after the finger lifts. The order of checks sets priority:
     * pattern change, backup password, uninstall protection, uninstall alert, then normal unlock.
     * Each successful branch starts an activity and finishes the host, so the view's context must
     * be an Activity.
     */
    public void checkPattern(String pwdEnt) {

        if (pwdEnt.equals(AppState.password)) {
            if (AppState.isChangePattern) {
                AppState.lockOnPause = false;
                AppState.isBackupPassword = false;
                AppState.isChangePattern = false;
                Intent SignIn = new Intent(context, LoginOptionsActivity.class);
                context.startActivity(SignIn);
                ((Activity) getContext()).finish();
            } else if (AppState.isBackupPassword) {
                AppState.lockOnPause = false;
                AppState.isBackupPassword = false;
                Intent SignIn = new Intent(context,
                        BackupPasswordActivity.class);
                context.startActivity(SignIn);
                ((Activity) getContext()).finish();
            } else if (uninstallProtectionFlag) {
                uninstallProtectionFlag = false;
                AppState.lockOnPause = false;
                Intent i = new Intent(context, UninstallProtectionActivity.class);
                context.startActivity(i);
                ((Activity) getContext()).finish();

            } else if (uninstallAlertFlag) {
                uninstallAlertFlag = false;
                AppState.lockOnPause = false;
                Intent i = new Intent(context, UninstallAlertActivity.class);
                context.startActivity(i);
                ((Activity) getContext()).finish();
            } else {
                AppState.wrongAttempts = 0;
                AppState.lockoutCount = 0;
                FileUtils.onUnlocked(context);

                // If the app was locked over a recorded activity, it returns to that activity's
                // class; otherwise the session is reset, the web server is stopped and
                // FeaturesActivity opens.
                if (AppState.isAppLocked && AppState.lastActivity != null) {
                    AppState.isLoggedIn = true;
                    Intent rm = new Intent(context, AppState.lastActivity.getClass());
                    context.startActivity(rm);
                    ((Activity) getContext()).finish();
                } else {

                    stopServer();
                    AppState.session.clear();
                    AppState.session.reset();
                    AppState.selectedItem = null;
                    AppState.isEditMode = false;
                    AppState.isAppLocked = false;
                    AppState.isBusy = false;
                    AppState.isFirstLoad = true;
                    AppState.isReloadNeeded = true;
                    AppState.isLoggedIn = true;
                    Intent signIn = new Intent(context, FeaturesActivity.class);

                    context.startActivity(signIn);
                    ((Activity) getContext()).finish();

                }
            }
            Log.v(" Success", "Great ");
        } else {
            // A wrong pattern while changing the lock only asks the user to try again and does not
            // count toward lockout.
            if (AppState.isChangePattern) { // If changing the currently set pattern lock
                applyHighlightMode(attemptPattern, failHighlightMode);// mark pattern as wrong
                ConfirmPatternActivity.confirmLabel.setText("Try again:");
            } else {
                applyHighlightMode(attemptPattern, failHighlightMode);// mark pattern as wrong
                // The shared counter is copied into AppState, checkAttempts is called, and the
                // entered string is kept on LoginActivity.
                LoginActivity.wrongAttemptCount++;
                AppState.wrongAttempts = LoginActivity.wrongAttemptCount;
                LoginActivity.checkAttempts();
                LoginActivity.enteredPattern = pwdEnt;
            }
            Log.v(" Fail", "Fail ");
        }

    }

    public int getGridLength() {
        return gridLength;
    }

    public HighlightMode getHighlightMode() {
        return highlightMode;
    }

    public List getPattern() {
        return pattern;
    }

    public boolean getPracticeMode() {
        return practiceMode;
    }

    public boolean getTactileFeedbackEnabled() {
        return tactileFeedbackEnabled;
    }

    /**
     * Lines are drawn first and cells afterwards, so the cells cover the line ends. Lines join
     * consecutive cell centres, then run from the last centre to the finger while touching.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        List p = pattern;

        if (practiceMode) {
            p = attemptPattern;
        }

        PointIterator iterator = new PointIterator(this, p.iterator());
        if (iterator.hasNext()) {
            // Use first point from the iterator
            // since iterator wraps actual pattern

            if (AppState.isXLargeScreen(context)) {
                linePaint.setStrokeWidth(33);
            } else if (AppState.isLargeScreen(context)) {
                linePaint.setStrokeWidth(23);
            } else {
                linePaint.setStrokeWidth(10);
            }

            // The point we are going to draw a line from
            Point startPoint = iterator.nextPoint();
            while (iterator.hasNext()) {
                // The point the line is going to be drawn to
                Point p2 = iterator.nextPoint();

                // Draw the line between the current two
                // points
                canvas.drawLine(startPoint.x, startPoint.y, p2.x, p2.y,
                        linePaint);

                // Reset the starting point
                startPoint = p2;
            }

            // Draw line to touch
            if (touchActive) {
                canvas.drawLine(startPoint.x, startPoint.y, touchPoint.x,
                        touchPoint.y, linePaint);
            }
        }

        for (int y = 0; y < gridLength; y++) {
            for (int x = 0; x < gridLength; x++) {
                cells[x][y].draw(canvas);
            }
        }

    }

    /**
     * The result is always square. If both specs are unspecified, it is 100 by 100. If only height
     * is unspecified, width is used. If both are constrained, the smaller is used. If only width
     * is unspecified, the given height is used. For example, 400 wide and 600 high gives 400 by
     * 400.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height, width;

        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);

        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        height = measureHeight;
        width = measureWidth;

        if (measureHeightMode == MeasureSpec.UNSPECIFIED
                && measureWidthMode == MeasureSpec.UNSPECIFIED) {
            width = height = 100; // Default
            setMeasuredDimension(width, height);
        } else if (measureWidthMode != MeasureSpec.UNSPECIFIED) {
            // Depending on the specs
            // Must be square
            if (measureHeightMode == MeasureSpec.UNSPECIFIED) {
                height = width;
            } else {
                height = Math.min(width, height);
            }
        }
        setMeasuredDimension(height, height);

    }

    /**
     * The shorter side sets the grid size, so a non-square size still gets a square grid.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewSize = Math.min(w, h);
        layoutCells();

        if (!practiceMode) {
            applyHighlightMode(pattern, highlightMode);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Outside practice mode the grid does not react to touches.
        if (!practiceMode) {
            return super.onTouchEvent(me);
        }
        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh touch during the one-second result display clears it at once.
                if (patternComplete) {
                    // Clear the pattern when a new touch sequence is started
                    // after the
                    // pattern has been completed (but before the clear pattern
                    // runnable
                    // has been executed
                    handler.removeCallbacksAndMessages(null);
                    clearPattern();
                }
                touchActive = true;
            // ACTION_DOWN falls through to here on purpose, so the first touch can also select a
            // cell.
            case MotionEvent.ACTION_MOVE:
                float tx = me.getX();
                float ty = me.getY();

                // Save exact touch point to
                // draw line to
                touchPoint.x = (int) tx;
                touchPoint.y = (int) ty;

                // Example with cellSize 100: a touch at (160,40) maps to cell (1,0), centre
                // (150,50), distance 14, below hitRadius 37, so it is selected. A touch at (95,95)
                // maps to (0,0) but is 63 from (50,50), so a diagonal stroke can pass a cell's
                // corner without selecting it.
                cellIndex.x = (int) tx / cellSize;
                cellIndex.y = (int) ty / cellSize;

                if (cellIndex.x >= 0 && cellIndex.x < gridLength
                        && cellIndex.y >= 0 && cellIndex.y < gridLength) {
                    Point center = cells[cellIndex.x][cellIndex.y].getCenter();

                    double distance = Math.pow(tx - center.x, 2)
                            + Math.pow(ty - center.y, 2);
                    int d = (int) Math.sqrt(distance);

                    if (d < hitRadius) {
                        if (!attemptedCells.contains(cellIndex)) {
                            if (tactileFeedbackEnabled) {
                                vibrator.vibrate(35L);
                            }

                            // Copied because cellIndex keeps changing on later moves.
                            Point p = new Point(cellIndex);

                            addPoint(attemptPattern, p);
                            attemptedCells.add(p);
                        }
                    }
                }
                break;
            // completePattern runs even for an empty attempt, but checkPattern is skipped when the
            // attempt is empty or a lockout is active.
            case MotionEvent.ACTION_UP:
                touchActive = false;

                completePattern();
                if (!attemptPattern.isEmpty() && !LoginActivity.isLockedOut()) {
                    checkPattern(FileUtils.patternToString(attemptPattern));
                }
                break;
            default:
                return super.onTouchEvent(me);
        }

        invalidate();

        return true;
    }

    /**
     * Clears the shown pattern because its indices may not fit the new grid, then rebuilds the
     * cells.
     */
    public void setGridLength(int length) {
        gridLength = length;
        // Reset the pattern when you change the cell list
        pattern = Collections.emptyList();
        layoutCells();
    }

    public void setHighlightMode(HighlightMode nh) {
        updateHighlightMode(nh, practiceMode);
    }

    /**
     * Resets the old cells before painting the new ones, so cells left out of the new pattern go
     * back to unselected.
     */
    public void setPattern(List p) {
        resetCells(pattern);
        applyHighlightMode(p, highlightMode);
        pattern = p;
    }

    /**
     * Turning practice on gives new empty attempt collections and hides the shown pattern. Turning
     * it off clears the attempt and shows the stored pattern again.
     */
    public void setPracticeMode(boolean pm) {
        patternComplete = false;

        practiceMode = pm;
        if (practiceMode) {
            attemptPattern = new ArrayList();
            attemptedCells = new HashSet();
            resetCells(pattern);
        } else {
            resetCells(attemptPattern);
            applyHighlightMode(pattern, highlightMode);
        }
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    /** Gives each cell of a shown or attempted pattern its NodeDrawable state. */
    public interface HighlightMode {
        /**
         * Position, list size and grid length are passed so a mode can vary the state per cell;
         * the three modes here ignore them.
         */
        int getHighlight(NodeDrawable cell, int index, int size, int x, int y, int gridLength);
    }

    public static class DefaultHighlightMode implements HighlightMode {
        public int getHighlight(NodeDrawable cell, int index, int size, int x, int y, int gridLength) {
            return NodeDrawable.STATE_SELECTED;
        }
    }

    public static class WrongHighlightMode implements HighlightMode {
        public int getHighlight(NodeDrawable cell, int index, int size, int x, int y, int gridLength) {
            return NodeDrawable.STATE_INCORRECT;
        }
    }

    public static class SuccessHighlightMode implements HighlightMode {
        public int getHighlight(NodeDrawable cell, int index, int size, int x, int y, int gridLength) {
            return NodeDrawable.STATE_CORRECT;
        }
    }

    /** Walks a pattern's cells, giving the centre of each. */
    static class PointIterator {
        private final LockPatternView view;
        private final Iterator iterator;

        PointIterator(LockPatternView view, Iterator iterator) {
            this.view = view;
            this.iterator = iterator;
        }

        boolean hasNext() {
            return iterator.hasNext();
        }

        /**
         * Turns a cell index into that cell's pixel centre; the index must fit the current grid.
         */
        Point nextPoint() {
            Point cell = (Point) iterator.next();
            return view.cells[cell.x][cell.y].getCenter();
        }
    }
    /** Clears a finished attempt from the grid once it has been shown for a moment. */
    static class ClearPatternRunnable implements Runnable {
        private final LockPatternView view;

        ClearPatternRunnable(LockPatternView view) {
            this.view = view;
        }

        /**
         * The invalidate is needed for the cleared grid to be redrawn, because this runs outside
         * the touch path.
         */
        public void run() {
            view.clearPattern();
            view.invalidate();
        }
    }
}
