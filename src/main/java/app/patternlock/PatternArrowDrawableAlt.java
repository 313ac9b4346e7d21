/*
 * Draws a pattern-lock cell as three concentric ovals and an optional arrow, like
 * PatternArrowDrawable. It differs in its mostly white state colors and its ring scales, and it
 * takes the outline and middle-ring colors from the mutable static strokeColor. Construction sizes
 * the rings and the arrow, setAngle builds the arrow path, applyState recolors by state index, and
 * draw paints the rings and then the arrow when the angle is not NaN.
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

public class PatternArrowDrawableAlt extends Drawable
{

    public static int whiteColor = 0xffffffff;
    public static int orangeColor = 0xffef4b4c;
    public static int outerColor = 0xffffffff;
    public static final int stateColors[] = {
        0xffffffff, 0xffffffff, 0xff00cccc, 0xffffffff, 0xffef4b4c, 0xffffffff
    };
    /**
     * ringColors reads stateColors[0], so it must stay declared after stateColors.
     */
    public static final int ringColors[] = {
        stateColors[0], 0xffffffff, 0xffffffff
    };
    public static final float ringScales[] = {
        0.6F, 0.4F, 0.17F
    };
    /**
     * Public and non-final: whatever value it holds when createRings or applyState runs is what
     * the rings receive.
     */
    public static int strokeColor;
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

    public PatternArrowDrawableAlt(float f, Point point, Context context1)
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
            // Diameter 100 gives radii 30, 20 and 8 (8.5 truncated).
            int j = (int)((f * ringScales[i]) / 2.0F);
            rings[i].setBounds(point.x - j, point.y - j, point.x + j, point.y + j);
        }

        // The per-ring colors from ringColors are replaced here: the outline and middle ring take
        // strokeColor, and the inner dot takes outerColor.
        Paint paint = rings[0].getPaint();
        paint.setColor(strokeColor);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeWidth(2.0F);
        rings[1].getPaint().setColor(strokeColor);
        rings[2].getPaint().setColor(outerColor);
        // Arrow sizes scale with the middle ring's radius; radius 20 gives tip 18, notch 12 and
        // wing half-width 6.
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
            // The tip lies tipLength from the center, against the angle's direction, and the base
            // spans wingWidth either side of the notch point. Angle 0 at center (50,50) with the
            // sizes above gives tip (32,50) and base corners (38,44) and (38,56).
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
        // A NaN keeps the old path, which draw then skips.
        angle = f;
    }

    @Override
    public void draw(Canvas canvas)
    {
        for(int i = 0; i < 3; i++)
            rings[drawOrder[i]].draw(canvas);

        // angle becomes non-NaN only together with a built path, so arrowPath is set whenever this
        // draws it.
        if(!Float.isNaN(angle))
            canvas.drawPath(arrowPath, paint);
    }

    /**
     * States 0 to 4 use stateColors[i] and state 5 uses defaultColor; other indices throw
     * ArrayIndexOutOfBoundsException. The default outline width here is 6 px.
     */
    public void applyState(int i)
    {
        int j = defaultColor;
        if(i != 5)
            j = stateColors[i];
        Paint paint = rings[0].getPaint();
        paint.setColor(j);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeWidth(6F);
        rings[1].getPaint().setColor(strokeColor);
        rings[2].getPaint().setColor(j);
        this.paint.setColor(j);
        // State 4 narrows the outline to 3 px and paints the middle ring in the state color
        // instead of strokeColor.
        if(i == 4)
        {
            rings[0].getPaint().setColor(j);
            rings[0].getPaint().setStyle(android.graphics.Paint.Style.STROKE);
            rings[0].getPaint().setStrokeWidth(3F);
            rings[1].getPaint().setColor(j);
            rings[2].getPaint().setColor(j);
            this.paint.setColor(j);
        }
        // State 0 returns the outline and middle ring to strokeColor with a 2 px outline, and
        // hides the arrow.
        if(i == 0)
        {
            rings[0].getPaint().setColor(strokeColor);
            rings[0].getPaint().setStyle(android.graphics.Paint.Style.STROKE);
            rings[0].getPaint().setStrokeWidth(2.0F);
            rings[1].getPaint().setColor(strokeColor);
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
        // Only the outer ring's alpha is changed.
        rings[0].setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorfilter)
    {
        // The arrow paint is not filtered.
        for(int i = 0; i < 3; i++)
            rings[i].setColorFilter(colorfilter);

    }

}
