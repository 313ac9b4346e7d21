/*
 * Shows a LockPatternView in practice mode and keeps the drawn pattern across activity recreation
 * by saving it in onSaveInstanceState and setting it again in onCreate.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public class PatternLogin extends Activity
{
	protected String highlight;
	protected LockPatternView patternView;
	protected int gridLength;
	protected int patternMin;
	protected int patternMax;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pattern_login);
		patternView = (LockPatternView) findViewById(R.id.pattern_view);
		patternView.setPracticeMode(true);
		patternView.invalidate();	
		// Reads the pattern under the same "pattern" key that onSaveInstanceState writes.
		if (savedInstanceState != null) 
		{
			patternView.setPattern(savedInstanceState.
					getParcelableArrayList("pattern"));
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// These protected fields are not assigned in this class, so they save their default values
		// unless a subclass sets them.
		outState.putInt("grid_length", gridLength);
		outState.putInt("pattern_max", patternMax);
		outState.putInt("pattern_min", patternMin);
		outState.putString("highlight", highlight);
		// Copied into a new ArrayList because putParcelableArrayList takes an ArrayList of
		// Parcelable elements.
		outState.putParcelableArrayList("pattern", new ArrayList<Parcelable>
			(patternView.getPattern()));
	}

}
