/*
 * Draws one pattern-lock cell as three concentric ovals around a fixed center, plus an optional
 * triangular arrow. The constructor sizes the ovals from the diameter and derives the arrow
 * dimensions from the middle oval. setAngle rebuilds the arrow path, and draw paints the ovals and
 * then the arrow unless the angle is NaN. applyState recolors ovals and arrow by state index.
 */
package app.patternlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class PatternArrowDrawable extends Drawable
{

    public static int grayColor = 0xff999999;
    public static final int ringColors[];
    public static final float ringScales[] = {
        0.5F, 0.5F, 0.11F
    };
    public static final int stateColors[];
    public static int tealColor = 0xff71bf48;
    public static int orangeColor = 0xffef4b4c;
    protected Path arrowPath;
    protected Point center;
    protected int defaultColor;
    protected float diameter;
    Context context;
    protected float notchLength;
    protected Paint paint;
    protected ShapeDrawable rings[];
    protected int state;
    protected float angle;
    protected float tipLength;
    protected float wingWidth;
    public static final int drawOrder[] = {
        0, 1, 2
    };

    /**
     * This block reads grayColor, tealColor and orangeColor, so it must stay below their
     * declarations; static initializers run in text order and would otherwise see zeros.
     */
    static 
    {
        // Entry 5 becomes the constructor's default color, and applyState uses defaultColor rather
        // than this entry for state 5.
        stateColors = (new int[] {
            grayColor, tealColor, 0xff00cccc, tealColor, orangeColor, grayColor
        });
        int ai[] = new int[3];
        ai[0] = stateColors[0];
        ai[1] = 0xffffffff;
        ai[2] = 0xff999999;
        ringColors = ai;
    }

    public PatternArrowDrawable(float f, Point point, Context context1)
    {
        context = context1;
        rings = new ShapeDrawable[3];
        center = point;
        diameter = f;
        state = 0;
        angle = (0.0F / 0.0F);
        setDefaultColor(stateColors[5]);
        paint = new Paint();
        paint.setColor(3);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        paint.setFlags(1);
        createRings(f, point);
    }

    private void createRings(float f, Point point)
    {
        for(int i = 0; i < 3; i++)
        {
            rings[i] = new ShapeDrawable(new OvalShape());
            Paint paint1 = rings[i].getPaint();
            paint1.setStyle(android.graphics.Paint.Style.FILL);
            paint1.setStrokeWidth(6F);
            paint1.setColor(ringColors[i]);
            paint1.setFlags(1);
            // The radius is diameter times scale over two, truncated: diameter 100 gives radii 25,
            // 25 and 5 (5.5 truncated).
            int j = (int)((f * ringScales[i]) / 2.0F);
            rings[i].setBounds(point.x - j, point.y - j, point.x + j, point.y + j);
        }

        // These lines override the per-ring colors set above and leave all three rings gray: a
        // thin outline, a translucent fill and a small dot.
        Paint paint = rings[0].getPaint();
        paint.setColor(grayColor);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeWidth(2.0F);
        rings[1].getPaint().setColor(grayColor);
        rings[1].setAlpha(50);
        rings[2].getPaint().setColor(grayColor);
        // Arrow sizes come from the middle ring's radius; radius 25 gives tip 22.5, notch 15 and
        // wing half-width 7.5.
        float f1 = (f * ringScales[1]) / 2.0F;
        tipLength = 0.9F * f1;
        notchLength = 0.6F * f1;
        wingWidth = 0.3F * f1;
    }

    public Point getCenter()
    {
        return center;
    }

    public void setDefaultColor(int i)
    {
        defaultColor = i;
    }

    // Builds the triangular arrow pointing along the given angle; NaN hides it.
    public void setAngle(float f)
    {
        if(!Float.isNaN(f))
        {
            // Tip and notch lie on the line through the center, on the side opposite the angle's
            // direction, and the wings sit wingWidth either side of the notch. At angle 0 with
            // center (50,50) and the sizes above: tip (27.5,50), wings (35,42.5) and (35,57.5).
            float f1 = (float)center.x - tipLength * (float)Math.cos(f);
            float f2 = (float)center.y - tipLength * (float)Math.sin(f);
            float f3 = (float)center.x - notchLength * (float)Math.cos(f);
            float f4 = (float)center.y - notchLength * (float)Math.sin(f);
            float f5 = f3 - wingWidth * (float)Math.cos(1.5707963267948966D + (double)f);
            float f6 = f4 - wingWidth * (float)Math.sin(1.5707963267948966D + (double)f);
            float f7 = f3 - wingWidth * (float)Math.cos((double)f - 1.5707963267948966D);
            float f8 = f4 - wingWidth * (float)Math.sin((double)f - 1.5707963267948966D);
            Path path = new Path();
            path.moveTo(f1, f2);
            path.lineTo(f5, f6);
            path.lineTo(f7, f8);
            path.lineTo(f1, f2);
            arrowPath = path;
        }
        angle = f;
    }

    @Override
    public void draw(Canvas canvas)
    {
        for(int i = 0; i < 3; i++)
            rings[drawOrder[i]].draw(canvas);

        // angle becomes non-NaN only when setAngle has also built a path, so a null arrowPath is
        // never drawn here.
        if(!Float.isNaN(angle))
            canvas.drawPath(arrowPath, paint);
    }

    /**
     * States 0 to 4 take stateColors[i] and state 5 takes defaultColor; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public void applyState(int i)
    {
        int j = defaultColor;
        if(i != 5)
            j = stateColors[i];
        Paint paint = rings[0].getPaint();
        paint.setColor(j);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeWidth(3F);
        rings[1].getPaint().setColor(j);
        rings[1].setAlpha(50);
        rings[2].getPaint().setColor(j);
        this.paint.setColor(j);
        if(i == 4)
        {
            rings[0].getPaint().setColor(j);
            rings[0].getPaint().setStyle(android.graphics.Paint.Style.STROKE);
            rings[0].getPaint().setStrokeWidth(3F);
            rings[1].getPaint().setColor(j);
            rings[1].setAlpha(50);
            rings[2].getPaint().setColor(j);
            this.paint.setColor(j);
        }
        // State 0 restores the thin gray outline and the translucent gray fill, and hides the
        // arrow by setting a NaN angle.
        if(i == 0)
        {
            rings[0].getPaint().setColor(grayColor);
            rings[0].getPaint().setStyle(android.graphics.Paint.Style.STROKE);
            rings[0].getPaint().setStrokeWidth(2.0F);
            rings[1].getPaint().setColor(grayColor);
            rings[1].setAlpha(50);
            rings[2].getPaint().setColor(j);
            this.paint.setColor(j);
            setAngle((0.0F / 0.0F));
        }
        state = i;
    }

    @Override
    public int getOpacity()
    {
        return rings[1].getOpacity();
    }

    @Override
    public void setAlpha(int i)
    {
        // Only the outer ring's alpha changes; the other rings and the arrow keep theirs.
        rings[0].setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorfilter)
    {
        // The filter reaches the rings only, not the arrow paint.
        for(int i = 0; i < 3; i++)
            rings[i].setColorFilter(colorfilter);

    }

}
