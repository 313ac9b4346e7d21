/*
 * Draws a square grid of pattern cells, collects the cells a finger passes over while practice
 * mode is on, and checks the drawn pattern against stored patterns to unlock. The grid is rebuilt
 * in onSizeChanged, and touch input then goes through onTouchEvent, addCell, onPatternFinished
 * and, 30 ms later, onPatternChecked. The highlight modes return a cell state and also recolour
 * the shared static highlightPaint, so the line colour follows whichever mode ran last. A wrong
 * entry is handed to messageHandler on the main looper, which shows the retry text and records the
 * pattern with HackAttemptManager.
 */
package com.valmetec.folderlock_v1.applock;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valmetec.folderlock_v1.LoginActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.more.hackattepmts.HackAttemptManager;
import com.valmetec.folderlock_v1.utilities.TimingGuard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.AppState;
import app.patternlock.PatternArrowDrawableAlt;
import app.patternlock.PatternUtils;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;
import net.valmetec.folderlock_v1.settings.securitylocks.ConfirmPatternActivity;

public class ConfirmLockPatternViewAppLockLogin extends View
{
	public static final int normalColor = PatternArrowDrawableAlt.whiteColor;
	public static final int errorColor = PatternArrowDrawableAlt.orangeColor;
	
	/**
	 * Points stored here are cell indices as (column, row), not pixel positions; onDraw maps them
	 * to centers through PatternPointIterator.
	 */
	protected List pattern;
	protected HighlightMode highlightMode;
	
	protected boolean practiceMode;
	/**
	 * Created by setPracticeMode(true); clearPattern and the touch path use it, so practice mode
	 * must be switched on before either runs.
	 */
	protected List practicePattern;
	/**
	 * Matched through Point.equals on x and y, which stops a cell from joining the pattern twice.
	 */
	protected Set practiceHits;
	
	protected int gridSize;
	protected int viewSize;
	
	protected int cellSize;
	protected Point cellPoint;
	
	protected Point touchPoint;
	
	protected PatternArrowDrawableAlt[][] cells;
	protected int hitRadius;
	protected Paint paint;
	
	protected boolean drawing;
	protected boolean patternComplete;
	
	protected Handler handler;
	
	protected boolean tactileFeedbackEnabled;
	protected Vibrator vibrator;
	
	protected static Paint highlightPaint;
	
	protected ConfirmLockPatternViewAppLockLogin.HighlightMode errorMode;
	protected ConfirmLockPatternViewAppLockLogin.HighlightMode correctMode;
	
	String lockPattern;
	public Context context;
	String wrongPattern="";
	
	/**
	 * Bound to the main looper, so the error label update and saveWrongPattern run on the UI
	 * thread even if onPatternChecked were called from elsewhere.
	 */
	Handler messageHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1)
			{
				Bundle bundle = msg.getData();
				
				wrongPattern = bundle.getString("WrongPattern");
				LoginActivity.enteredCredential = wrongPattern;
				AppLockLoginActivity.errorText.setVisibility(View.VISIBLE);
				AppLockLoginActivity.errorText.setText(R.string.lblsetting_SecurityCredentials_Setpattern_Tryagain);
				
				HackAttemptManager.getInstance().saveWrongPattern(wrongPattern);
			}
			super.handleMessage(msg);
		}
	};
	
	public ConfirmLockPatternViewAppLockLogin(Context context,AttributeSet attrs )
	{
		super(context,attrs);
		
		this.context = context;
		viewSize = 100;
		gridSize = 3;
		cells = new PatternArrowDrawableAlt[0][0];
		pattern = Collections.emptyList();
		highlightMode = new DefaultHighlightMode();
		touchPoint = new Point(-1, -1);
		cellPoint = new Point(-1, -1);
		drawing = false;
		patternComplete = false;
		errorMode = new ErrorHighlightMode();
		correctMode = new CorrectHighlightMode();
		handler = new Handler();
		vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		
		paint = new Paint();
		paint.setColor(normalColor);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		highlightPaint = new Paint();
		highlightPaint.setColor(normalColor);
		highlightPaint.setStrokeCap(Paint.Cap.ROUND);
		highlightPaint.setAlpha(100);
		highlightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		lockPattern = SecurityLockState.getStoredPattern(getContext());
	}
	
	/**
	 * Marks the new cell with state 1 and turns the previous cell's arrow toward it before
	 * appending. The angle is atan2 of the vector from the new center to the previous one, so
	 * previous (50,50) and new (150,50) give atan2(0,-100) = pi.
	 */
	private void addCell(List list, Point point) 
	{
		final PatternArrowDrawableAlt pad  = cells[point.x][point.y];
		
		pad.applyState(1);
		
		if (list.size() > 0){
			Point lastPoint = (Point)list.get(list.size() - 1);
			final PatternArrowDrawableAlt pad1  = cells[lastPoint.x][lastPoint.y];
			
			Point center = pad1.getCenter();
			Point center2 = pad.getCenter();
			
			float angle = (float)Math.atan2(center.y - center2.y, center.x - center2.x);
                        
                        pad1.setAngle(angle);
		}
		
		list.add(point);
	}

	/**
	 * Rebuilds every cell from viewSize. With viewSize 300 and gridSize 3: cellSize 100, scaled
	 * radius 90, stroke width 29.7, hitRadius 45 and padding 50, so centers fall at 50, 150 and
	 * 250 on each axis.
	 */
	private void resetCells()
	{
		cells = new PatternArrowDrawableAlt[gridSize][gridSize];
		cellSize = viewSize / gridSize;
		
		float scaledCellRadius = ((float)cellSize) * 0.90f;
		
		paint.setStrokeWidth(0.33f * scaledCellRadius);
		
		hitRadius = (int)((scaledCellRadius / 2.0f));
		
		int initialPadding = cellSize / 2;
		
		long initialTimeMills = System.currentTimeMillis();
		
		for (int j = 0; j < gridSize; ++j ) {
			for (int k = 0; k < gridSize; ++k) {
				long millsNow = System.currentTimeMillis();
				// If building the grid takes a second or more, it is reported through TimingGuard.
				if ((millsNow - initialTimeMills) >= 1000L )
				{
					TimingGuard.onSlowLayout(getContext());
				}
				
				// k is the column and j the row, so cells is indexed [x][y], the same order touch
				// handling and pattern points use.
				Point point = new Point(initialPadding + k * cellSize, initialPadding + j * cellSize);
				cells[k][j] = new PatternArrowDrawableAlt(scaledCellRadius, point, context);
			}
		}
		
		// In practice mode the live practicePattern drives highlighting, so the stored pattern is
		// not re-applied here.
		if (!practiceMode) {
			updateCells(pattern, highlightMode);
		}
	}
	
	/**
	 * Resets each listed cell to state 0 and sets the line paint back to the normal colour, which
	 * undoes the colour change left by ErrorHighlightMode.
	 */
	private void clearCellHighlight(List points)
	{
       	 Iterator iterator1 = points.iterator();
       	 
            for(; iterator1.hasNext(); ) {
            	Point p = (Point)iterator1.next();
                final PatternArrowDrawableAlt cell1  = cells[p.x][p.y];
                cell1.applyState(0);
                highlightPaint.setColor(normalColor);
				highlightPaint.setAlpha(100);
            }
	}
	
	/**
	 * Each point gets the state chosen by highlightMode. Every point except the last also gets its
	 * arrow pointed at the next point, so the final cell keeps whatever angle it had.
	 */
	private void updateCells(List points, HighlightMode highlightMode)
	{
		for (int i = 0; i < points.size(); ++i) {
			Point point = (Point)points.get(i);
			final PatternArrowDrawableAlt pad = cells[point.x][point.y];
			
			pad.applyState(highlightMode.getState(pad, i, points.size(), point.x, point.y, gridSize));
			
			if (i < (points.size() - 1)) {
				Point point1 = (Point)points.get(i + 1);
				Point center = cells[point.x][point.y].getCenter();
				Point center1 = cells[point1.x][point1.y].getCenter();
				
				float angle = (float) Math.atan2(center.y - center1.y, center.x - center1.x);
                                
                        cells[point.x][point.y].setAngle(angle);
			}
		}
	}
	
	/**
	 * The pattern is shown as correct if it matches SecurityLockState.currentPattern, or if it
	 * matches the stored lockPattern while not in confirm mode. Otherwise it is shown as an error.
	 */
	private void onPatternFinished()
	{   
		patternComplete = true;
		HighlightMode highlightMode = errorMode;
		
		if (PatternUtils.patternToString(practicePattern).equals(SecurityLockState.currentPattern)) {
			highlightMode = correctMode;
		}else if (PatternUtils.patternToString(practicePattern).equals(lockPattern) && SecurityLockState.confirmMode == false)
		{
			highlightMode = correctMode;
		}
		
		updateCells(practicePattern, highlightMode);
		
		// The delay lets the result highlight show for 30 ms. The patternComplete check skips the
		// callback if clearPattern ran before it fired.
		handler.postDelayed(
			new Runnable()
			{
				public void run()
				{
					if (patternComplete) 
					{
						onPatternChecked(PatternUtils.patternToString(practicePattern));
						clearPattern();
						invalidate();
					}
				}
			},
			30
		);
	}
	
	
	public void clearPattern()
	{
		clearCellHighlight(practicePattern);
		practicePattern.clear();
		practiceHits.clear();
		patternComplete = false;
	}
	
	public void applyHighlightMode(HighlightMode mode, boolean skipUpdate) {
    	highlightMode = mode;
    	if (!skipUpdate) {
		    updateCells(pattern, highlightMode);
		}
	}

	/**
	 * Only a match with SecurityLockState.currentPattern unlocks. Unlocking resets the attempt
	 * count, sets suppressLock, closes the host activity and, when app lock is enabled, updates
	 * the entry for AppLockerService.currentPackage with false.
	 */
	public void onPatternChecked(String lockPattern)
	{
		if( lockPattern.equals( SecurityLockState.currentPattern ) )
		{
			AppState.autoScreenOn = false;
			
			SecurityLockState.attemptCount = 0;
			AppLockState.suppressLock = true;
			
			((Activity)getContext()).finish();
			if( AppLockAdvSettingsSharedPreferences.getInstance(context).isLockEnabled() ){
				AppLockDao dao = new AppLockDao(context);
	
	    		dao.open();
	    		
	    		Context serviceContext = AppLockerService.context;
	    		AppLockerService.updateLockedApp(dao.findByPackage(AppLockerService.currentPackage), false);
			}
		}else
		{
			// In confirm mode a miss only shows the retry text and is not counted as a failed
			// attempt.
			if( SecurityLockState.confirmMode == true )
			{
				updateCells(practicePattern, errorMode);
				ConfirmPatternActivity.txtDrawPattern.setText(R.string.lblsetting_SecurityCredentials_Setpattern_Tryagain);
			}else
			{
				updateCells(practicePattern, errorMode);
				HackAttemptManager.getInstance().registerFailedAttempt();
				
				// The entered string travels in the bundle under "WrongPattern", the key
				// messageHandler reads.
				Message message = new Message();
        		message.what = 1;
        		Bundle bundle = new Bundle();
        		bundle.putString("WrongPattern", lockPattern);
        		message.setData(bundle);
        		messageHandler.sendMessage(message);
			}
		}
	}
	
	public int getGridLength()
	{
		return gridSize;
	}
	
	public HighlightMode getHighlightMode()
	{
		return highlightMode;
	}
	
	public List<Point> getPattern()
	{
		return pattern;
	}
	
	public boolean getPracticeMode()
	{
		return practiceMode;
	}
	
	public boolean getTactileFeedbackEnabled()
	{
		return tactileFeedbackEnabled;
	}
	
	
	protected void onDraw(Canvas canvas)
	{
		// The stored pattern is drawn unless practice mode is on, in which case the live practice
		// pattern is drawn.
		List localPracticePattern = pattern;
		
		if( practiceMode )
			localPracticePattern = practicePattern;
		
		PatternPointIterator patternPointIterator = new PatternPointIterator(localPracticePattern.iterator());
		
		// Lines join consecutive cell centers. While the finger is down, one more line runs from
		// the last center to touchPoint. Cells are drawn after the lines so they cover the line
		// ends.
		if(patternPointIterator.hasNext())
		{
			highlightPaint.setStrokeWidth(9.0f);
			highlightPaint.setAlpha(100);
			Point startPoint = patternPointIterator.next();
			
			while(patternPointIterator.hasNext())
			{ 
				Point nextPoint = patternPointIterator.next();
				canvas.drawLine((float)startPoint.x, (float)startPoint.y, (float)nextPoint.x, (float)nextPoint.y, highlightPaint);

				startPoint = nextPoint;
			}
			
			if( drawing )
			{
				canvas.drawLine((float)startPoint.x, (float)startPoint.y, (float)touchPoint.x, (float)touchPoint.y, highlightPaint);
			}
		}
		
		for (int j = 0; j < gridSize; ++j)
			for (int k = 0; k < gridSize; ++k)
			{
				// Uses the grid built by resetCells, so it relies on onSizeChanged having run
				// first.
				cells[k][j].draw(canvas);
			}
	}
	
	/**
	 * Keeps the view square. When both dimensions are unspecified the size is 100. When only the
	 * width is unspecified, the height is used. When both are constrained, the smaller one is
	 * used. A 400 by 300 limit gives 300 by 300.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int w_mode = MeasureSpec.getMode(widthMeasureSpec);
		int w_size = MeasureSpec.getSize(widthMeasureSpec);
		int h_mode = MeasureSpec.getMode(heightMeasureSpec);
		int h_size = MeasureSpec.getSize(heightMeasureSpec);

		if( w_mode == MeasureSpec.UNSPECIFIED && h_mode == MeasureSpec.UNSPECIFIED )
		{
			w_size = 100;
			setMeasuredDimension( 100, 100 );
		}else if( w_mode == MeasureSpec.UNSPECIFIED )
		{
			w_size = h_size;
		}else if( h_mode != MeasureSpec.UNSPECIFIED )
		{
            w_size = Math.min(w_size, h_size);
        }
		
		setMeasuredDimension(w_size, w_size);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Taking the smaller side keeps the grid square inside a non-square view.
		viewSize = Math.min(w, h);
		resetCells();
		if( !practiceMode )
			updateCells(pattern, highlightMode);
	}
	
	public boolean onTouchEvent(MotionEvent event)
	{
		// Outside practice mode the grid is display-only and touches go to the default View
		// handling.
		if( !practiceMode )
	            return super.onTouchEvent(event);
		
		switch( event.getAction() )
		{
			case MotionEvent.ACTION_UP:
			{
				drawing = false;
				onPatternFinished();
				invalidate();
				return true;
			}
			// ACTION_DOWN has no return, so it falls through to the move handling and the first
			// touch point is hit-tested too.
			case MotionEvent.ACTION_DOWN:
			{
				if( patternComplete )
					clearPattern();
				
				drawing = true;
			}
	            case MotionEvent.ACTION_MOVE:
	            {
			float f = event.getX();
			float f1 = event.getY();
				
			touchPoint.x = (int)f;
			touchPoint.y = (int)f1;
			
			// Integer division picks the candidate cell. A touch at (160,40) with cellSize 100
			// gives cell (1,0), center (150,50), distance about 14.1, which is under a hitRadius
			// of 45, so the cell is added. A touch slightly left of the view truncates to column 0
			// but ends up too far from its center to count.
			cellPoint.x = (int)f / cellSize;
			cellPoint.y = (int)f1 / cellSize;
				
			if( cellPoint.x >= 0 && cellPoint.x < gridSize && cellPoint.y >= 0 && cellPoint.y < gridSize )
			{
				Point centerPoint = cells[cellPoint.x][cellPoint.y].getCenter();
				
				double distance = Math.sqrt(Math.pow((double)(f - (float)centerPoint.x), 2D) + Math.pow((double)(f1 - (float)centerPoint.y), 2D));
				
				if(	(int)distance < hitRadius && !practiceHits.contains(cellPoint) )
				{
					if( tactileFeedbackEnabled )
						 vibrator.vibrate(35L);
					
					// Copied because cellPoint is reused on every event, while the stored point
					// must not change.
					Point point  = new Point(cellPoint);
					
					addCell(practicePattern, point);
					practiceHits.add(point);
				}
			}
			
			invalidate();
			return true;
	            }
	            default:
	            {
	                return super.onTouchEvent(event);
	            }
		}
	}
	
	/**
	 * The pattern is emptied before rebuilding, since old indices could fall outside a smaller
	 * grid.
	 */
	public void setGridLength(int len)
	{
		gridSize = len;
		pattern = Collections.emptyList();
		resetCells();
	}
	
	public void setHighlightMode(HighlightMode highlightMode1)
	{
		// In practice mode the mode is only stored and not applied, so the live pattern's
		// highlighting stays as it is.
		applyHighlightMode(highlightMode1, practiceMode);
	}
	
	/**
	 * Clears the old pattern's highlight first so cells left out of the new list go back to state
	 * 0.
	 */
	public void setPattern(List<Point> points)
	{
		clearCellHighlight(pattern);
		updateCells(points, highlightMode);
		pattern = points;
	}
	
	/**
	 * Each switch into practice mode creates fresh lists. Switching out clears the practice
	 * highlight and restores the stored pattern's highlight.
	 */
	public void setPracticeMode(boolean practice)
	{
		patternComplete = false;
		practiceMode = practice;
		
		if( practiceMode )
		{
			practicePattern = new ArrayList();
			practiceHits = new HashSet();	
			clearCellHighlight(pattern);
		}else
		{
			clearCellHighlight(practicePattern);
			updateCells(pattern, highlightMode);
		}
	}
	
	public void setTactileFeedbackEnabled(boolean enabled)
	{
		tactileFeedbackEnabled = enabled;
	}
	
	public interface HighlightMode {
		
		public int getState(PatternArrowDrawableAlt padAdapter, int index, int size, int col, int row, int gridLen);
	
	}
	
	public static class DefaultHighlightMode implements HighlightMode {
		public int getState(PatternArrowDrawableAlt pad, int index, int size, int col, int row, int gridLen)
		{
		    return 1;
		}
	}
	
	/**
	 * Besides returning state 4, this changes the shared line paint to the error colour, which
	 * stays until clearCellHighlight or CorrectHighlightMode resets it.
	 */
	public static class ErrorHighlightMode implements HighlightMode {
		
		public int getState(PatternArrowDrawableAlt pad, int index, int size, int col, int row, int gridLen)
		{
			highlightPaint.setColor(errorColor);
			highlightPaint.setAlpha(100);
			return 4;
		}
		
	}

	public static class CorrectHighlightMode implements HighlightMode {
		
		public int getState(PatternArrowDrawableAlt pad, int index, int size, int col, int row, int gridLen)
		{
			highlightPaint.setColor(normalColor);
			highlightPaint.setAlpha(100);
			return 3;
		}
		
	}
	
	// Iterates over pattern cells, yielding each cell's center point
	private class PatternPointIterator
	    implements Iterator
	{

	    public Point next()
	    {
	    	Point point = (Point)iterator.next();
	        return cells[point.x][point.y].getCenter();
	    }

	    public boolean hasNext()
	    {
	        return iterator.hasNext();
	    }

	    public void remove()
	    {
	        throw new UnsupportedOperationException();
	    }

	    private Iterator iterator;

	    public PatternPointIterator(Iterator iterator1)
	    {
	        iterator = iterator1;
	    }
	}
	
}
