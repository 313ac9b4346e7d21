/*
 * Lets ArrayAdapter inflate or reuse the row, then swaps its default toString text for the
 * HackAttempt's time string.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valmetec.folderlock_v1.entities.HackAttempt;

import java.util.ArrayList;

/**
 * Lists hack attempts as one text row each: the attempt time.
 */
public class HackAttemptAdapter extends ArrayAdapter {

    public HackAttemptAdapter(Context context, int resourceId, ArrayList listData) {
        super(context, resourceId, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With this three-argument constructor, resourceId must be a layout whose root is a
        // TextView; the text1 lookup below also matches that root when it carries that id.
        View view = super.getView(position, convertView, parent);
        HackAttempt attempt = (HackAttempt) getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(attempt.getAttemptTime());
        return view;
    }
}
