/*
 * ArrayAdapter that draws AudioEntry rows for AudioActivity in list mode (viewMode 0) or detail
 * mode, each with an icon chosen by file extension. When selectable is set, tapping a row's
 * thumbnail toggles that entry's selection. The running count lives in AppState.selectedCount and
 * AppState.allSelected and is pushed to the activity through updateSelectionCount. Each bind
 * stores the row's current position as a tag on the thumbnail container, so a click listener
 * attached once to a recycled row still acts on the item now shown in it.
 */
package audiolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.AudioActivity;

import app.AppState;
import app.StorageUtils;

import java.util.List;

public class AudioListAdapter extends ArrayAdapter {
    /**
     * 0 means the list layout; any other value means the detail layout with date, time and size.
     */
    private int viewMode = 0;
    private List items;
    private AudioActivity activity;
    /**
     * Only rows created after construction get a click listener, and only when this is true.
     */
    private boolean selectable;
    private final Context context;
    LayoutInflater inflater;

    /**
     * selectMultiple is unboxed into a boolean, so a null argument throws NullPointerException.
     */
    public AudioListAdapter(AudioActivity act, Context cnt, int resid, List items, Boolean selectMultiple, int viewmode) {
        super(cnt, resid, items);
        this.activity = act;
        this.context = cnt;
        this.items = items;
        this.selectable = selectMultiple;
        this.viewMode = viewmode;
        inflater = (LayoutInflater) cnt.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public class ViewHolder {
        int position;
        TextView albumName;
        RelativeLayout thumbContainer;
        ImageView thumbImage;
        LinearLayout selectionLayout;
        ImageView selectImage;
        LinearLayout thumbFrame;
        TextView dateView;
        TextView timeView;
        TextView sizeView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder selectHolder;
        View vi = convertView;
        // Layout, holder and click listener are set up only when a row is created. Recycled
        // rows reuse them through the view tag. The icon is set again on every bind.
        if (convertView == null) {
            // Read only to set up the new row; the bind code after the if block reads the item
            // again for each position.
            AudioEntry o = (AudioEntry) items.get(position);
            selectHolder = new ViewHolder();
            if (viewMode == 0) {
                vi = inflater.inflate(R.layout.card_view_audio_item_list, null);
                selectHolder.albumName = (TextView) vi.findViewById(R.id.textAlbumName);
                selectHolder.thumbContainer = (RelativeLayout) vi.findViewById(R.id.rl_thumimage);
                selectHolder.selectionLayout = (LinearLayout) vi.findViewById(R.id.ll_selection);
                selectHolder.thumbImage = (ImageView) vi.findViewById(R.id.thumbImage);
                selectHolder.thumbFrame = (LinearLayout) vi.findViewById(R.id.ll_thumimage);
                selectHolder.selectImage = (ImageView) vi.findViewById(R.id.ivSelectItem);
                selectHolder.albumName.setText(o.getPath());
                String path = o.getPath();
                // The extension is the text after the last '.'. With no dot, lastIndexOf returns
                // -1 and the whole path is used. The match is case-sensitive, so "song.MP3" yields
                // "MP3" and gets the other-audio icon.
                String audioExtensionName = path.substring(path.lastIndexOf(".") + 1);
                StringBuilder sb = new StringBuilder();
                sb.append("audioExtensionName: ");
                sb.append(audioExtensionName);
                if (audioExtensionName.equals("mp3")) {
                    selectHolder.thumbFrame.setBackgroundResource(R.drawable.ic_extension_mp3);
                } else if (audioExtensionName.equals("wav")) {
                    selectHolder.thumbFrame.setBackgroundResource(R.drawable.ic_extension_wav);
                } else {
                    selectHolder.thumbFrame.setBackgroundResource(R.drawable.ic_other_audio_extensions);
                }
            } else {
                // The detail layout also holds date, time and size labels, which only this branch
                // looks up.
                vi = inflater.inflate(R.layout.card_view_audio_item_detail, null);
                selectHolder.albumName = (TextView) vi.findViewById(R.id.textAlbumName);
                selectHolder.thumbContainer = (RelativeLayout) vi.findViewById(R.id.rl_thumimage);
                selectHolder.selectionLayout = (LinearLayout) vi.findViewById(R.id.ll_selection);
                selectHolder.dateView = (TextView) vi.findViewById(R.id.lbl_Date);
                selectHolder.timeView = (TextView) vi.findViewById(R.id.lbl_Time);
                selectHolder.sizeView = (TextView) vi.findViewById(R.id.lbl_Size);
                selectHolder.thumbImage = (ImageView) vi.findViewById(R.id.thumbImage);
                selectHolder.thumbFrame = (LinearLayout) vi.findViewById(R.id.ll_thumimage);
                selectHolder.selectImage = (ImageView) vi.findViewById(R.id.ivSelectItem);
                String path = o.getPath();
                String audioExtensionName = path.substring(path.lastIndexOf(".") + 1);
                StringBuilder sb = new StringBuilder();
                sb.append("audioExtensionName: ");
                sb.append(audioExtensionName);
                if (audioExtensionName.equals("mp3")) {
                    selectHolder.thumbFrame.setBackgroundResource(R.drawable.ic_extension_mp3);
                } else if (audioExtensionName.equals("wav")) {
                    selectHolder.thumbFrame.setBackgroundResource(R.drawable.ic_extension_wav);
                } else {
                    selectHolder.thumbFrame.setBackgroundResource(R.drawable.ic_other_audio_extensions);
                }
            }
            // A newly created selected row sets the shared count to the number of selected items,
            // unless everything is already marked selected.
            if (o.isSelected()) {
                selectHolder.selectImage.setVisibility(View.VISIBLE);
                if (!AppState.allSelected) {
                    AppState.selectedCount = countSelected();
                    activity.updateSelectionCount(AppState.selectedCount);
                }
            } else {
                selectHolder.selectImage.setVisibility(View.INVISIBLE);
            }
            if (selectable) {
            	// The holder is captured once; the item index comes from the container's tag,
            	// which each bind updates.
            	final ViewHolder viewHolderSelect = selectHolder;
            	
                selectHolder.thumbContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set at every bind, so pos is whatever position the recycled row shows
                        // now.
                        int pos = (Integer) v.getTag();
                        if (((AudioEntry) items.get(pos)).isSelected()) {
                        	viewHolderSelect.selectImage.setVisibility(View.INVISIBLE);
                            ((AudioEntry) items.get(pos)).setSelected(false);
                            // Deselecting lowers the count and clears allSelected: with a count of
                            // 3, this leaves 2.
                            AppState.selectedCount = AppState.selectedCount - 1;
                            activity.updateSelectionCount(AppState.selectedCount);
                            AppState.allSelected = false;
                        } else {
                        	viewHolderSelect.selectImage.setVisibility(View.VISIBLE);
                            ((AudioEntry) items.get(pos)).setSelected(true);
                            // When allSelected is set the count is not raised, so selecting rows
                            // does not push it past the value already shown.
                            if (!AppState.allSelected) {
                                AppState.selectedCount = AppState.selectedCount + 1;
                                activity.updateSelectionCount(AppState.selectedCount);
                            }
                        }
                    }
                });
            }
            // The holder is the row's main tag. The thumbnail and container are also stored under
            // their own id-keyed tags.
            vi.setTag(selectHolder);
            vi.setTag(R.id.thumbImage, selectHolder.thumbImage);
            vi.setTag(R.id.rl_thumimage, selectHolder.thumbContainer);
        } else {
            // A recycled row reuses its holder and the listener attached when it was created.
            selectHolder = (ViewHolder) convertView.getTag();
        }
        selectHolder.thumbContainer.setTag(Integer.valueOf(position));
        String path = ((AudioEntry) items.get(position)).getPath();
        // Runs on every bind because a recycled row may now show a file with a different
        // extension.
        String audioExtensionName = path.substring(path.lastIndexOf(".") + 1);
        if (audioExtensionName.equals("mp3")) {
            selectHolder.thumbFrame.setBackgroundResource(R.drawable.ic_extension_mp3);
        } else if (audioExtensionName.equals("wav")) {
            selectHolder.thumbFrame.setBackgroundResource(R.drawable.ic_extension_wav);
        } else {
            selectHolder.thumbFrame.setBackgroundResource(R.drawable.ic_other_audio_extensions);
        }
        // Both modes show the full path as the row title.
        if (viewMode == 0) {
            selectHolder.albumName.setText(((AudioEntry) items.get(position)).getPath());
        } else {
            selectHolder.albumName.setText(((AudioEntry) items.get(position)).getPath());
            // The date splits on "," and the time on ", ": "x, y" gives date "x" and time "y". A
            // thumbPath without ", " throws ArrayIndexOutOfBoundsException.
            String date = ((AudioEntry) items.get(position)).getThumbPath().split(",")[0];
            String time = ((AudioEntry) items.get(position)).getThumbPath().split(", ")[1];
            selectHolder.dateView.setText(date);
            selectHolder.timeView.setText(time);
            // getDateTime supplies the value that StorageUtils.getFileSizeLabel turns into the
            // size label.
            selectHolder.sizeView.setText(StorageUtils.getFileSizeLabel(((AudioEntry) items.get(position)).getDateTime()));
        }
        if (((AudioEntry) items.get(position)).isSelected()) {
            selectHolder.selectImage.setVisibility(View.VISIBLE);
            // Pushes the stored count again without recounting; countSelected runs only when a row
            // is first created.
            activity.updateSelectionCount(AppState.selectedCount);
        } else {
            selectHolder.selectImage.setVisibility(View.INVISIBLE);
        }
        selectHolder.position = position;
        return vi;
    }

    /**
     * Walks every item once, so the cost grows with the list length.
     */
    private int countSelected() {
        int count = 0;
        for (Object item : items) {
            if (((AudioEntry) item).isSelected()) {
                count++;
            }
        }
        return count;
    }
}
