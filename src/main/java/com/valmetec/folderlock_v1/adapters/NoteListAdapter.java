/*
 * Lets ArrayAdapter inflate or reuse the row, then replaces the text it wrote into text1 with the
 * NoteItem's title.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valmetec.folderlock_v1.model.NoteItem;

import java.util.List;

/**
 * Rows of NotesActivity's list: each note's title. The filter of ArrayAdapter matches on that title.
 */
public class NoteListAdapter extends ArrayAdapter {

    public NoteListAdapter(Context context, int resource, List notes) {
        super(context, resource, android.R.id.text1, notes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView has already put the item's toString in text1; the next line overwrites it,
        // so only the displayed text uses getTitle.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(((NoteItem) getItem(position)).getTitle());
        return view;
    }
}
