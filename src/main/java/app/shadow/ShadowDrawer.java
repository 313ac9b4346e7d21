/*
 * Paints soft shadows with gradient shaders: drawArcShadow draws a radial ring around an oval
 * wedge and drawRectShadow a vertical band above a rectangle. setShadowColor derives inner, middle
 * and outer tints of one color, and both draw methods build their gradients from them. Both draw
 * methods change the caller's RectF in place and apply the given matrix between a canvas save and
 * restore. The color and position arrays are static, so every instance overwrites the same arrays
 * on each draw.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowDrawer
{
	
	private int outerColor;
	
	private int middleColor;
	
	private int innerColor;
	
	private static final int[] radialColors = new int[4];
	
	/**
	 * The middle two positions are rewritten by each arc draw from the elevation and the radius.
	 */
	private static final float[] radialPositions = new float[]{ 0, 0, 0.5f, 1 };
	
	private static final int[] linearColors = new int[3];
	
	private static final float[] linearPositions = new float[]{ 0, 0.5f, 1 };
	
	private final Paint radialPaint, linearPaint;
	
	private final Path arcPath = new Path();
	
	private final Paint clipPaint = new Paint();
	
	private final Paint colorPaint = new Paint();
	
	/**
	 * Defaults to a black shadow.
	 */
	public ShadowDrawer()
	{
		this( Color.BLACK );
	}
	
	public ShadowDrawer( int color )
	{
		setShadowColor( color );
		
		clipPaint.setColor( Color.TRANSPARENT );
		// linearPaint copies this paint, so the dither flag and fill style must be set before that
		// copy.
		radialPaint = new Paint( Paint.DITHER_FLAG );
		radialPaint.setStyle( Paint.Style.FILL );
		linearPaint = new Paint( radialPaint );
	}
	
	// setting shadow color and paint color.
	public void setShadowColor( int shadowColor )
	{
		// Alpha 0x44 of 0xFF, about 27%, for the edge nearest the shape, 0x14, about 8%, midway,
		// and 0 at the outside; the color paint uses the inner tint.
		innerColor = ColorUtils.setAlphaComponent( shadowColor, 0x44 );
		middleColor = ColorUtils.setAlphaComponent( shadowColor, 0x14 );
		outerColor = ColorUtils.setAlphaComponent( shadowColor, 0x00 );
		colorPaint.setColor( innerColor );
	}
	
	public void drawArcShadow( Canvas canvas, Matrix localMatrix, RectF rect,
							   int elevation, float startAngle, float sweepAngle )
	{
		
		// a negative sweep draws the gradient inwards, without clipping the arc
		boolean flipDrawing = sweepAngle < 0;
		
		final Path arcPath = this.arcPath;
		
		// The inward case keeps rect as given and reverses the color order, darkest at the rim and
		// fading toward the center.
		if ( flipDrawing )
		{
			
			radialColors[ 0 ] = Color.TRANSPARENT;
			radialColors[ 1 ] = outerColor;
			radialColors[ 2 ] = middleColor;
			radialColors[ 3 ] = innerColor;
			
		} else
		{
			// Outward case: a closed wedge from the center along the arc, clipped out later so the
			// shadow shows only outside the shape.
			arcPath.rewind();
			arcPath.moveTo( rect.centerX(), rect.centerY() );
			arcPath.arcTo( rect, startAngle, sweepAngle );
			arcPath.close();
			
			final float edgeOffset = -elevation;
			// A negative inset grows the rect by elevation on every side, which changes the
			// caller's RectF.
			rect.inset( edgeOffset, edgeOffset );
			
			radialColors[ 0 ] = Color.TRANSPARENT;
			radialColors[ 1 ] = innerColor;
			radialColors[ 2 ] = middleColor;
			radialColors[ 3 ] = outerColor;
		}
		
		// The radius is half the width, with height handled by the y scale below; a zero or
		// negative width returns before save and leaves the canvas untouched.
		float radius = rect.width() / 2;
		if ( radius <= 0 )
			return;
		// The gradient starts at the original edge: width 120 after growing by 10 gives radius 60,
		// stop 1 - 10/60 ≈ 0.83 and middle ≈ 0.92.
		final float stop = 1 - ( elevation / radius );
		radialPositions[ 1 ] = stop;
		radialPositions[ 2 ] = stop + ( ( 1 - stop ) / 2 );
		
		RadialGradient radialGradient =
				new RadialGradient( rect.centerX(), rect.centerY(), radius, radialColors, radialPositions, Shader.TileMode.CLAMP );
		radialPaint.setShader( radialGradient );
		
		canvas.save();
		canvas.concat( localMatrix );
		// Scales y by height/width on top of the local matrix; the restore at the end undoes this,
		// the matrix and the clip.
		canvas.scale( 1, rect.height() / rect.width() );
		
		if ( !flipDrawing )
		{
			// DIFFERENCE removes the wedge from the clip, so the inner part of the gradient is
			// hidden.
			canvas.clipPath( arcPath, Region.Op.DIFFERENCE );
			canvas.drawPath( arcPath, clipPaint );
		}
		canvas.drawArc( rect, startAngle, sweepAngle, true, radialPaint );
		canvas.restore();
	}
	
	public void drawRectShadow( Canvas canvas, Matrix localMatrix,
								RectF rect, int elevation )
	{
		// Moves the top up by elevation while the bottom stays put: top 10, bottom 50 and
		// elevation 5 give top 5, bottom 50.
		rect.bottom += elevation;
		rect.offset( 0, -elevation );
		
		// A vertical gradient from the clear outer tint at the top to the inner tint at the
		// bottom.
		linearColors[ 0 ] = outerColor;
		linearColors[ 1 ] = middleColor;
		linearColors[ 2 ] = innerColor;
		
		float x = rect.left;
		Shader linearGradient = new LinearGradient( x, rect.top,
				x, rect.bottom, linearColors, linearPositions, Shader.TileMode.CLAMP );
		linearPaint.setShader( linearGradient );
		
		canvas.save();
		canvas.concat( localMatrix );
		canvas.drawRect( rect, linearPaint );
		canvas.restore();
	}
	
	/**
	 * The paint with the inner shadow tint, kept current by setShadowColor; the same instance is
	 * returned each time.
	 */
	public Paint getColorPaint()
	{
		return colorPaint;
	}
	
}
