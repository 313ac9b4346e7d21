/*
 * Feeds a list of note files to an Android list or grid, where each row shows a title, date, time,
 * size and color border, and in detail mode a one-line preview of the note text. getView picks the
 * row layout from viewMode, reuses views through a ViewHolder stored in the view's tag, and reads
 * note text either from a parsed ".dat" file or from the item itself. Selection is a separate list
 * of positions. select, deselect and clearSelection edit it, and getView reads it to show check
 * icons while selectionMode is on.
 */
package app.notes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.common.MaterialRippleLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;
import net.valmetec.notes.MyNoteActivity;

public class NoteFileAdapter extends BaseAdapter {
    private Context context;
    List<NoteFileItem> items;
    /**
     * Size of the list when the adapter was built; getView uses it to decide whether rows are
     * drawn, while getCount reads the live list size.
     */
    int itemCount;
    LayoutInflater inflater;
    DisplayImageOptions imageOptions;
    List selectedPositions;
    /**
     * Ordinal of ViewMode, compared against Detail (0), List (1) and Tile (2); it starts at 0, so
     * a new adapter uses the detail layout until setViewMode is called.
     */
    int viewMode;
    /**
     * noteText, noteData and fileBaseName are fields rather than locals, so they are shared across
     * getView calls and keep the last value set when a later read throws.
     */
    String noteText;
    NotesParser noteReader;
    HashMap noteData;
    String fileBaseName;

    boolean selectionMode;

    public NoteFileAdapter(Context paramContext, List paramList2) {
        this.itemCount = 0;
        this.noteText = "";
        this.selectionMode = false;
        this.viewMode = 0;
        this.fileBaseName = "";
        this.context = paramContext;
        this.items = paramList2;
        this.itemCount = paramList2.size();
        this.inflater = (LayoutInflater) paramContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedPositions = new ArrayList<>();

        // Image loader options: bitmaps are cached in memory and on disk, rotated by their EXIF
        // data, and decoded as RGB_565 at two bytes per pixel.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Scales bytes by powers of 1024, picking the unit from the base-1024 logarithm truncated to
     * an int. For 1536 the ratio is about 1.06, so i = 1 and the result is "1.5 kB"; zero or
     * negative sizes give "0".
     */
    public String formatSize(double paramDouble) {
        if (paramDouble <= 0.0D)
            return "0";
        String[] arrayOfString = new String[] { "B", "kB", "MB", "GB", "TB" };
        int i = (int) (Math.log10(paramDouble) / Math.log10(1024.0D));
        return new DecimalFormat("#,##0.#").format(paramDouble / Math.pow(1024.0D, i))
                + " " + arrayOfString[i];
    }

    public void clearSelection() {
        this.selectedPositions.clear();
    }

    /**
     * Positions are stored as boxed Integers, so the index of the value is looked up first and
     * then removed by index; remove(int) on the raw position would drop whatever element sits at
     * that index instead.
     */
    public void deselect(int paramInt1) {
        if (this.selectedPositions.contains(paramInt1)) {
            int i = this.selectedPositions.indexOf(paramInt1);
            this.selectedPositions.remove(i);
        }
    }

    public int getCount() {
        return this.items.size();
    }

    /**
     * getItem always returns null and getItemId always returns 0; row data is read straight from
     * items by position.
     */
    public Object getItem(int paramInt) {
        return null;
    }

    public long getItemId(int paramInt) {
        return 0L;
    }

    /**
     * Adds a position only once, so repeated selects leave a single entry.
     */
    public void select(int paramInt1) {
        if (!this.selectedPositions.contains(paramInt1))
            this.selectedPositions.add(Integer.valueOf(paramInt1));
    }

    public void setSelectionMode(boolean paramBoolean) {
        this.selectionMode = paramBoolean;
    }

    public class ViewHolder {
        ImageView colorBorder;
        TextView contentText;
        ImageView checkIcon;
        TextView dateText;
        LinearLayout selectionLayout;
        TextView sizeText;
        TextView timeText;
        TextView title;
        ImageView tileImage;
        MaterialRippleLayout rippleLayout;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (this.itemCount > 0) {
            try {
                noteData = new HashMap();
                noteReader = new NotesParser();
                // A file name of the form "<base>_..." keeps its text in "<base>.dat"
                int index = items.get(position).getFileName().indexOf("_");
                if (index != -1) {
                    fileBaseName = items.get(position).getFileName().substring(0, index);
                    fileBaseName = fileBaseName + ".dat";
                    // The parsed map's "Text" entry becomes the row text; if parsing throws, the
                    // catch below leaves noteText with its earlier value.
                    noteData = noteReader.parseNotes(fileBaseName);
                    noteText = (String) noteData.get("Text");
                } else {
                    noteText = items.get(position).getContent();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String dateText = null, timeText = null;
            try {
                // Date is everything before the first comma and time is the part after the first
                // ", ", so "A, B" gives "A" and "B". Without ", " the second split throws and
                // timeText stays null, shown as "Time: null".
                dateText = items.get(position).getDateTime().split(",")[0];
                timeText = items.get(position).getDateTime().split(", ")[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A fresh holder is kept only when a new view is inflated; a recycled view brings its
            // own holder from its tag.
            ViewHolder viewHolder = new ViewHolder();
            if (view == null) {
                // Any viewMode other than List or Detail falls through to the grid layout.
                if (this.viewMode == ViewMode.List.ordinal()) {
                    view = this.inflater.inflate(R.layout.list_item_notes_file_listview, viewGroup, false);
                } else if (this.viewMode == ViewMode.Detail.ordinal()) {
                    view = this.inflater.inflate(R.layout.list_item_notes_file_detailview, viewGroup, false);
                } else {
                    view = this.inflater.inflate(R.layout.list_item_notes_file_gridview, viewGroup, false);
                }

                viewHolder.title = (TextView) view.findViewById(R.id.tv_FolderName);
                viewHolder.timeText = (TextView) view.findViewById(R.id.tv_NoteFolderTime);
                viewHolder.dateText = (TextView) view.findViewById(R.id.tv_NoteFolderDate);
                viewHolder.selectionLayout = (LinearLayout) view.findViewById(R.id.ll_selection);
                viewHolder.colorBorder = (ImageView) view.findViewById(R.id.colorBorder);
                viewHolder.sizeText = (TextView) view.findViewById(R.id.tv_noteFolder_size);
                viewHolder.checkIcon = (ImageView) view.findViewById(R.id.ivItemIsChecked);
                viewHolder.rippleLayout = (MaterialRippleLayout) view.findViewById(R.id.fl_ripple);

                // tileImage and contentText are looked up only for the layouts that have them, so
                // they stay null in other modes.
                if (this.viewMode == ViewMode.Tile.ordinal()) {
                    viewHolder.tileImage = (ImageView) view.findViewById(R.id.iv_notesFile);
                }
                if (this.viewMode == ViewMode.Detail.ordinal()) {
                    viewHolder.contentText = (TextView) view.findViewById(R.id.tv_NoteContent);
                }
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            if (viewMode == ViewMode.Detail.ordinal()) {
                // The check tests the item's own content, but the preview shows noteText, which
                // may come from the ".dat" file; newlines become spaces so the preview stays on
                // one line.
                if (items.get(position).getContent() != null && items.get(position).getContent().isEmpty() == false) {
                    String content = noteText.trim().replace("\n", " ");
                    viewHolder.contentText.setText(content);
                    viewHolder.contentText.setVisibility(View.VISIBLE);
                } else {
                    // Hidden here and made visible again above for rows that have content.
                    viewHolder.contentText.setVisibility(View.GONE);
                }
            } else if (viewMode == ViewMode.Tile.ordinal()) {

                // The listener captures position, so each bind sets a new one and a recycled tile
                // opens its current row. Before opening the note it records the name and flags in
                // shared static state, and it casts context to Activity in order to finish it.
                viewHolder.rippleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = null;
                        MyAppState.fromNotes = true;
                        SecurityLockState.lockPending = false;
                        MyAppState.selectedName = items.get(position).getDisplayName();
                        intent = new Intent(context, MyNoteActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                });
            }
            double size = items.get(position).getSize();
            // Strips a suffix after the last ".", or else after the last "#": "Shopping.txt"
            // becomes "Shopping". An index of 0 does not count, so ".notes" is shown whole.
            if (items.get(position).getDisplayName().lastIndexOf(".") > 0) {
                viewHolder.title.setText(items.get(position).getDisplayName().substring(0, items.get(position).getDisplayName().lastIndexOf(".")));
            } else if (items.get(position).getDisplayName().lastIndexOf("#") > 0) {
                viewHolder.title.setText(items.get(position).getDisplayName().substring(0, items.get(position).getDisplayName().lastIndexOf("#")));
            } else {
                viewHolder.title.setText(items.get(position).getDisplayName());
            }
            viewHolder.dateText.setText("Date: " + dateText);
            viewHolder.timeText.setText("Time: " + timeText);
            viewHolder.dateText.setSelected(true);
            viewHolder.timeText.setSelected(true);
            viewHolder.sizeText.setText("Size: " + formatSize(size));
            String text = null;
            try {
                text = items.get(position).getContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // getColor must return a string Color.parseColor accepts, such as "#RRGGBB";
                // otherwise the exception is logged and the border keeps whatever background it
                // had.
                viewHolder.colorBorder.setBackgroundColor(Color.parseColor(items.get(position).getColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // In list or detail mode the check icon is shown for selected rows and hidden
            // otherwise, so a recycled view does not keep a stale check.
            if (viewMode == ViewMode.List.ordinal()
                    || viewMode == ViewMode.Detail.ordinal()) {

                if (selectedPositions.contains(position) && this.selectionMode) {
                    viewHolder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.checkIcon.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // When the list was empty at construction, the row view passed in is hidden instead of
            // bound.
            view.setVisibility(View.GONE);
        }

        // The fade-in plays on every bind outside selection mode, so rows redrawn while selecting
        // do not replay it.
        if (this.selectionMode != true) {
            Animation listviewAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anim_fade_in);
            view.startAnimation(listviewAnimation);
        }

        return view;
    }

    public void setViewMode(int mode) {
        this.viewMode = mode;
    }

    public enum ViewMode {
        Detail, List, Tile
    }
}
