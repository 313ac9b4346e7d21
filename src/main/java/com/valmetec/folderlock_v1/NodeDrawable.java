/*
 * Draws one node as three concentric stroked ovals around a centre point, plus an optional
 * triangular arrow. The constructor builds the ovals and the arrow radii once from the diameter.
 * setNodeState recolours the outer and middle ovals and the arrow paint for a state, choosing
 * stroke widths from Common's tablet checks. setExitAngle builds the arrow path, and NaN hides it.
 * draw paints the ovals outer first, then the arrow if the angle is set.
 */
package com.valmetec.folderlock_v1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.valmetec.folderlock_v1.utilities.Common;
import com.valmetec.folderlock_v1.utilities.Point;

public class NodeDrawable extends Drawable {
    public static final int CIRCLE_COUNT = 3;
    public static final int CIRCLE_INNER = 2;
    public static final int CIRCLE_MIDDLE = 1;
    public static final int CIRCLE_OUTER = 0;
    /**
     * Indexed by circle (outer, middle, inner); each ratio times the diameter is that circle's
     * width. A diameter of 100 gives radii 25, 24 and 5, because 24.5 and 5.5 are truncated to
     * int.
     */
    public static final float[] CIRCLE_RATIOS = {0.5f, 0.49f, 0.11f};
    public static final int STATE_CORRECT = 3;
    public static final int STATE_CUSTOM = 5;
    public static final int STATE_HIGHLIGHTED = 2;
    public static final int STATE_INCORRECT = 4;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_UNSELECTED = 0;
    /**
     * The three arrow radii are set in buildShapes from the middle circle's radius.
     */
    protected float mArrowBaseRad;
    protected float mArrowHalfBase;
    protected float mArrowTipRad;
    protected ShapeDrawable[] mCircles;
    protected Point mCenter;
    protected int mCustomColor;
    protected float mDiameter;
    protected Path mExitIndicator;
    protected Paint mExitPaint;
    protected int mState;
    protected float mExitAngle;
    Context con;
    /**
     * Indexed by STATE_* value; the STATE_CUSTOM entry is used only to seed mCustomColor in the
     * constructor.
     */
    public static final int[] DEFAULT_STATE_COLORS = {-6710887, -16724992, -16724788, -16724992, -2289391, -6710887};
    public static final int[] DEFAULT_CIRCLE_COLORS = {DEFAULT_STATE_COLORS[STATE_UNSELECTED], -1, -16760187};
    /**
     * Outer is drawn first, so the middle and inner ovals paint over it.
     */
    public static final int[] CIRCLE_ORDER = {CIRCLE_OUTER, CIRCLE_MIDDLE, CIRCLE_INNER};

    public NodeDrawable(float diameter, Point center, Context context) {
        this.con = context;
        this.mCircles = new ShapeDrawable[CIRCLE_COUNT];
        this.mCenter = center;
        this.mDiameter = diameter;
        this.mState = STATE_UNSELECTED;
        // NaN means no arrow; mExitIndicator stays null until a real angle is set.
        this.mExitAngle = Float.NaN;
        setCustomColor(DEFAULT_STATE_COLORS[STATE_CUSTOM]);
        this.mExitPaint = new Paint();
        this.mExitPaint.setColor(3);
        this.mExitPaint.setStyle(Paint.Style.FILL);
        this.mExitPaint.setFlags(1);
        // Runs after con is assigned, because buildShapes passes it to Common's tablet checks.
        buildShapes(diameter, center);
    }

    private void buildShapes(float diameter, Point center) {
        for (int i = 0; i < CIRCLE_COUNT; i++) {
            this.mCircles[i] = new ShapeDrawable(new OvalShape());
            Paint paint = this.mCircles[i].getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6.0f);
            paint.setColor(DEFAULT_CIRCLE_COLORS[i]);
            paint.setFlags(1);
            // Truncated to int because setBounds takes integer pixel coordinates.
            int radius = (int) ((CIRCLE_RATIOS[i] * diameter) / 2.0f);
            this.mCircles[i].setBounds(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        }
        // The outer circle's colour and stroke width replace the values the loop gave it. The
        // 7-inch and phone branches both use 2.
        Paint circlePaint = this.mCircles[CIRCLE_OUTER].getPaint();
        circlePaint.setColor(-16760187);
        circlePaint.setStyle(Paint.Style.STROKE);
        if (Common.isTablet10Inch(this.con)) {
            circlePaint.setStrokeWidth(3.0f);
        } else if (Common.isTablet7Inch(this.con)) {
            circlePaint.setStrokeWidth(2.0f);
        } else {
            circlePaint.setStrokeWidth(2.0f);
        }
        this.mCircles[CIRCLE_MIDDLE].getPaint().setColor(-16760187);
        // The middle circle draws at 50 of 255 alpha, about 20% opacity.
        this.mCircles[CIRCLE_MIDDLE].setAlpha(50);
        // With diameter 100: maxArrowRad is 24.5, the tip sits at 22.05, the base midpoint at
        // 14.7, and each base corner 7.35 to either side.
        float maxArrowRad = (CIRCLE_RATIOS[CIRCLE_MIDDLE] * diameter) / 2.0f;
        this.mArrowTipRad = maxArrowRad * 0.9f;
        this.mArrowBaseRad = maxArrowRad * 0.6f;
        this.mArrowHalfBase = maxArrowRad * 0.3f;
    }

    public void draw(Canvas canvas) {
        for (int c = 0; c < CIRCLE_COUNT; c++) {
            this.mCircles[CIRCLE_ORDER[c]].draw(canvas);
        }
        if (!Float.isNaN(this.mExitAngle)) {
            canvas.drawPath(this.mExitIndicator, this.mExitPaint);
        }
    }

    public Point getCenter() {
        return this.mCenter;
    }

    public int getCustomColor() {
        return this.mCustomColor;
    }

    public float getExitAngle() {
        return this.mExitAngle;
    }

    public int getNodeState() {
        return this.mState;
    }

    /**
     * Opacity is reported from the middle circle alone.
     */
    public int getOpacity() {
        return this.mCircles[CIRCLE_MIDDLE].getOpacity();
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the outer circle takes this alpha; the middle circle keeps its own value of 50.
        this.mCircles[CIRCLE_OUTER].setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (int c = 0; c < CIRCLE_COUNT; c++) {
            this.mCircles[c].setColorFilter(colorFilter);
        }
    }

    /**
     * Only stored here; the colour is applied on the next setNodeState(STATE_CUSTOM).
     */
    public void setCustomColor(int color) {
        this.mCustomColor = color;
    }

    /**
     * The angle is in radians, and the tip is placed at centre minus the angle's unit vector, so
     * it points the opposite way. With angle 0 and diameter 100, the tip is at (cx-22.05, cy), and
     * the base corners are offset ±π/2 from the base midpoint (cx-14.7, cy), landing at cy-7.35
     * and cy+7.35.
     */
    public void setExitAngle(float exitAngle) {
        if (!Float.isNaN(exitAngle)) {
            float tipX = this.mCenter.x - (((float) Math.cos((double) exitAngle)) * this.mArrowTipRad);
            float tipY = this.mCenter.y - (((float) Math.sin((double) exitAngle)) * this.mArrowTipRad);
            float midX = this.mCenter.x - (((float) Math.cos((double) exitAngle)) * this.mArrowBaseRad);
            float midY = this.mCenter.y - (((float) Math.sin((double) exitAngle)) * this.mArrowBaseRad);
            float baseX1 = midX - (this.mArrowHalfBase * ((float) Math.cos((double) exitAngle + 1.5707963267948966d)));
            float baseY1 = midY - (this.mArrowHalfBase * ((float) Math.sin((double) exitAngle + 1.5707963267948966d)));
            float baseX2 = midX - (this.mArrowHalfBase * ((float) Math.cos((double) exitAngle - 1.5707963267948966d)));
            float baseY2 = midY - (this.mArrowHalfBase * ((float) Math.sin((double) exitAngle - 1.5707963267948966d)));
            Path arrow = new Path();
            arrow.moveTo(tipX, tipY);
            arrow.lineTo(baseX1, baseY1);
            arrow.lineTo(baseX2, baseY2);
            arrow.lineTo(tipX, tipY);
            this.mExitIndicator = arrow;
        }
        // For NaN the old path is kept but is no longer drawn, because draw checks mExitAngle.
        this.mExitAngle = exitAngle;
    }

    /**
     * state must be 0 to 5; any other value makes DEFAULT_STATE_COLORS throw
     * ArrayIndexOutOfBoundsException, and mState is left unchanged.
     */
    public void setNodeState(int state) {
        int color = this.mCustomColor;
        if (state != STATE_CUSTOM) {
            color = DEFAULT_STATE_COLORS[state];
        }
        Paint circlePaint = this.mCircles[CIRCLE_OUTER].getPaint();
        circlePaint.setColor(color);
        circlePaint.setStyle(Paint.Style.STROKE);
        // Non-unselected states get thicker strokes (12, 7 or 3) than the unselected look (3, 2 or
        // 2).
        if (Common.isTablet10Inch(this.con)) {
            circlePaint.setStrokeWidth(12.0f);
        } else if (Common.isTablet7Inch(this.con)) {
            circlePaint.setStrokeWidth(7.0f);
        } else {
            circlePaint.setStrokeWidth(3.0f);
        }
        this.mCircles[CIRCLE_MIDDLE].getPaint().setColor(color);
        this.mCircles[CIRCLE_MIDDLE].setAlpha(50);
        this.mExitPaint.setColor(color);
        // Reapplies the same colour, widths and alpha as the steps above, so an incorrect node
        // differs from the other states only by its colour.
        if (state == STATE_INCORRECT) {
            Paint circlePaint2 = this.mCircles[CIRCLE_OUTER].getPaint();
            circlePaint2.setColor(color);
            circlePaint2.setStyle(Paint.Style.STROKE);
            if (Common.isTablet10Inch(this.con)) {
                circlePaint2.setStrokeWidth(12.0f);
            } else if (Common.isTablet7Inch(this.con)) {
                circlePaint2.setStrokeWidth(7.0f);
            } else {
                circlePaint2.setStrokeWidth(3.0f);
            }
            this.mCircles[CIRCLE_MIDDLE].getPaint().setColor(color);
            this.mCircles[CIRCLE_MIDDLE].setAlpha(50);
            this.mExitPaint.setColor(color);
        }
        // Restores the look set at construction and hides the arrow. The arrow paint still takes
        // the state-0 colour from DEFAULT_STATE_COLORS.
        if (state == STATE_UNSELECTED) {
            Paint circlePaint3 = this.mCircles[CIRCLE_OUTER].getPaint();
            circlePaint3.setColor(-16760187);
            circlePaint3.setStyle(Paint.Style.STROKE);
            if (Common.isTablet10Inch(this.con)) {
                circlePaint3.setStrokeWidth(3.0f);
            } else if (Common.isTablet7Inch(this.con)) {
                circlePaint3.setStrokeWidth(2.0f);
            } else {
                circlePaint3.setStrokeWidth(2.0f);
            }
            this.mCircles[CIRCLE_MIDDLE].getPaint().setColor(-16760187);
            this.mCircles[CIRCLE_MIDDLE].setAlpha(50);
            this.mExitPaint.setColor(color);
            setExitAngle(Float.NaN);
        }
        // Stored last, after all paints reflect the new state.
        this.mState = state;
    }
}
