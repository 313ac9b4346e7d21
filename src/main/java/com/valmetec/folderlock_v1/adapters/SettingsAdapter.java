/*
 * Fills rows of R.layout.setting_list_item from each SettingItem, reusing a recycled row whenever
 * the ListView offers one.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.entities.SettingItem;

import java.util.ArrayList;

/**
 * Settings rows: icon, title and description of each SettingItem.
 */
public class SettingsAdapter extends ArrayAdapter<SettingItem> {

    private final LayoutInflater inflater;

    public SettingsAdapter(Context context, int resourceId, ArrayList<SettingItem> items) {
        super(context, resourceId, items);
        // The inflater is taken once here and reused for every new row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with parent but attachToRoot false keeps layout parameters suited to the
        // parent while letting the ListView attach the row itself. A reused row has all three
        // fields set again below, so nothing stale remains.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.setting_list_item, parent, false);
        SettingItem item = getItem(position);
        ((ImageView) row.findViewById(R.id.imgSettingIcon)).setImageResource(item.getIcon());
        ((TextView) row.findViewById(R.id.lblSettingTitle)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.lblSettingDescription)).setText(item.getDescription());
        return row;
    }
}
