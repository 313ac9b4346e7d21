/*
 * Feeds an expandable list where each group is a header string and its children are strings looked
 * up in a map keyed by that header. Both getChild and getChildrenCount find a group's children in
 * two steps: they take the header from the groups list by position, then use it as the map key. So
 * every header needs a list entry in the map. Group rows show the header in bold with an icon
 * chosen by the title text, child rows show plain text, and both reuse a recycled row when the
 * list passes one in.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;

import java.util.HashMap;
import java.util.List;

public class AlbumExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Ordered group headers; a header's index here is the group position the list view asks about.
     */
    private List groups;
    /**
     * Maps each header to the List of child strings for that group; a header with no entry gives a
     * null list, and getChild or getChildrenCount then throws a NullPointerException.
     */
    private HashMap children;

    public AlbumExpandableAdapter(Context context, List groups,
                                  HashMap children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Position to header, header to child list, then index into that list; e.g. group 1 with
        // header "View" returns children.get("View").get(childPosititon).
        return ((List) this.children.get(this.groups.get(groupPosition)))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Children must be Strings; any other element type throws ClassCastException at this cast.
        final String childText = (String) getChild(groupPosition, childPosition);

        // Inflates only when no recycled row is handed in; a reused row keeps its views and just
        // gets new text below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.popup_window_list_item,
                    null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        txtListChild.setText(childText);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List) this.children.get(this.groups.get(groupPosition))).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Group entries must be Strings for this cast and for the title comparison below.
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.popup_window_list_group,
                    null);
        }
        ImageView lblListHeaderImg = (ImageView) convertView
                .findViewById(R.id.iv_header);
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        // Exact, case-sensitive match: only the header "Sort by" gets the sort icon, and every
        // other header gets the view icon. Both branches set an image, so a recycled row never
        // keeps a stale icon.
        if (headerTitle.equals("Sort by"))
            lblListHeaderImg.setImageResource(R.drawable.ic_sort);
        else
            lblListHeaderImg.setImageResource(R.drawable.ic_view);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
