/*
 * Turns a list of note records into list, detail or tile rows for an Android adapter view,
 * choosing the row layout from viewBy and caching each row's child views in a Holder stored as the
 * view tag. getView splits the record's modified-date string into date and time. For non-list
 * modes it loads a screenshot image kept beside the note file through a shared image loader. It
 * then fills in the name, size, colour border and selection background. Selected positions live in
 * focusedPosition, which the focus methods change, and they are shown only while isEdit is true.
 */
package net.valmetec.notes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.utilities.Common;
import com.valmetec.folderlock_v1.utilities.HiddenFileNames;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NotesFilesGridViewAdapter extends BaseAdapter {
	private Context mContext;
	List<NotesFileDB_Pojo> notesFileDB_PojoList;
	/**
	 * The list size taken at construction; getView checks this, not the live size, to decide
	 * whether to bind a row at all.
	 */
	int notesfilesCount = 0;
	LayoutInflater inflater;
	/**
	 * Positions of selected items; setFocusedPosition keeps it free of duplicates.
	 */
	List<Integer> focusedPosition;
	/**
	 * Holds a ViewBy ordinal; the default 0 is Detail.
	 */
	int viewBy = 0;
	public enum ViewBy {
		Detail, List, Tile
	}
	boolean isEdit = false;

	public NotesFilesGridViewAdapter(Context c) {
		super();
		this.mContext = c;
	}

	public NotesFilesGridViewAdapter(Context c, List<NotesFileDB_Pojo> notesFileDB_PojoList) {
		super();
		this.mContext = c;
		this.notesFileDB_PojoList = notesFileDB_PojoList;
		notesfilesCount = notesFileDB_PojoList.size();
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		focusedPosition = new ArrayList<Integer>();
		
		// Images are cached in memory and on disk, follow EXIF orientation and decode as RGB_565,
		// two bytes per pixel.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return notesFileDB_PojoList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (notesfilesCount > 0) {
			
			// The date is the text before the first comma and the time is the text after the first
			// ", ", so "A, B" gives "A" and "B"; a value without ", " makes the second split
			// throw.
			String date = notesFileDB_PojoList.get(position).getNotesFileModifiedDate().split(",")[0];
			String time = notesFileDB_PojoList.get(position).getNotesFileModifiedDate().split(", ")[1];

			Holder holder = new Holder();
			View rowView = convertView;
			if (rowView == null) {
				if (viewBy == ViewBy.List.ordinal()) {
					rowView = inflater.inflate(R.layout.list_item_notes_file_listview, parent, false);
				} else if (viewBy == ViewBy.Detail.ordinal()) {
					rowView = inflater.inflate(R.layout.list_item_notes_file_detailview, parent, false);
				} else {
					rowView = inflater.inflate(R.layout.list_item_notes_file_gridview, parent, false);
				}
							
				holder.tv_FileName = ((TextView) rowView.findViewById(R.id.tv_FolderName));
				holder.tv_NoteFileTime = (TextView) rowView.findViewById(R.id.tv_NoteFolderTime);
				holder.tv_NoteFileDate = ((TextView) rowView.findViewById(R.id.tv_NoteFolderDate));
				holder.ll_selection = ((LinearLayout) rowView.findViewById(R.id.ll_selection));
				holder.colorBorder = (ImageView) rowView.findViewById(R.id.colorBorder);
				holder.tv_noteFolder_size = (TextView) rowView.findViewById(R.id.tv_noteFolder_size);
				// In List mode these two views are never looked up and stay null, which is why the
				// image and content steps skip List rows.
				if (viewBy == ViewBy.Tile.ordinal() || viewBy == ViewBy.Detail.ordinal()) {
					holder.iv_notesFile = (ImageView)rowView.findViewById(R.id.iv_notesFile);
				}
				if (viewBy == ViewBy.Detail.ordinal()) {
					holder.tv_NoteContent = (TextView)rowView.findViewById(R.id.tv_NoteContent);
				}
				rowView.setTag(holder);
			} else {
				holder = (Holder) rowView.getTag();
			}
			convertView = rowView;
			
			try {
				if (viewBy != ViewBy.List.ordinal()) {
					// The screenshot path is the note's location with the note extension swapped
					// for the screenshot extension.
					String sd_noteFileSc = notesFileDB_PojoList.get(position).getNotesFileLocation().replace(HiddenFileNames.NOTES_FILE_EXTENSION, HiddenFileNames.NOTES_SC_EXTENSION);
					File sdFile = new File(sd_noteFileSc);
					if (sdFile.exists()) {
						// iv_notesFile is looked up for Tile and Detail rows.
						holder.iv_notesFile.setScaleType(ImageView.ScaleType.FIT_START);							
						final String imageLocationPath = "file:///" + sdFile.getAbsolutePath();
						Common.imageLoader.displayImage(imageLocationPath, holder.iv_notesFile, options);
						holder.iv_notesFile.setBackgroundColor(Color.parseColor(notesFileDB_PojoList.get(position).getNotesfileColor()));
					}
				}
			} catch (Exception e) {
			}
			
			if (viewBy == ViewBy.Detail.ordinal()) {
				if (notesFileDB_PojoList.get(position).getNotesFileText() != null
						&& !notesFileDB_PojoList.get(position).getNotesFileText().isEmpty()) {
					final String content = notesFileDB_PojoList.get(position).getNotesFileText().trim().replace("\n", " ");
					holder.tv_NoteContent.setText(content);
					holder.tv_NoteContent.setVisibility(View.VISIBLE);
				} else {
					// Hidden here and made visible again above for rows that have content.
					holder.tv_NoteContent.setVisibility(View.GONE);
				}
			}
			
			// The raw size is formatted by readableFileSize, so 1536 shows as "Size: 1.5 kB".
			double filesize = notesFileDB_PojoList.get(position).getNotesFileSize();
			holder.tv_FileName.setText(notesFileDB_PojoList.get(position).getNotesFileName());
			holder.tv_NoteFileDate.setText("Date: " + date);
			holder.tv_NoteFileTime.setText("Time: " + time);
			// A TextView must be selected before marquee ellipsizing scrolls it.
			holder.tv_NoteFileDate.setSelected(true);
			holder.tv_NoteFileTime.setSelected(true);
			holder.tv_noteFolder_size.setText("Size: " + readableFileSize(filesize));
			

			try {
				notesFileDB_PojoList.get(position).getNotesFileText();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				// Color.parseColor throws IllegalArgumentException on an unrecognised string;
				// catching it lets the selection background still be set.
				holder.colorBorder.setBackgroundColor(Color.parseColor(notesFileDB_PojoList.get(position).getNotesfileColor()));
			} catch (Exception e) {
				e.printStackTrace();
			}		
			
			// The selected border appears only in edit mode, so stale positions stay invisible
			// once edit mode is off.
			if (focusedPosition.contains(position) && isEdit) {
				holder.ll_selection.setBackgroundResource(R.drawable.album_grid_item_boarder_select);

			} else {
				holder.ll_selection.setBackgroundResource(R.drawable.album_grid_item_boarder_unselect);
			}
		} else {
			// If the list was empty at construction, the row is hidden instead of bound.
			convertView.setVisibility(View.GONE);
		}
		
		// The row fades in on every bind outside edit mode only, so selection changes in edit mode
		// redraw rows without animating.
		if (!isEdit) {
			convertView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_fade_in));
		}
		return convertView;
	}

	public class Holder {
		TextView tv_NoteFileDate,tv_noteFolder_size,tv_NoteFileTime,tv_NoteContent;
		TextView tv_FileName;
		LinearLayout ll_selection;
		ImageView colorBorder,iv_notesFile;
	}
	
	DisplayImageOptions options;

	public String readableFileSize(double size) {
		if (size <= 0)
			return "0";
		final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
		// digitGroups is the whole part of log base 1024 of size: for 1536, 3.186 / 3.010 is about
		// 1.06, giving 1, so 1536 / 1024 = 1.5 formats as "1.5 kB".
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

	public void removeAllFocusedPosition() {
		focusedPosition.clear();
	}

	public void removeFocusedPosition(int position) {
		if (focusedPosition.contains(position)) {
			// This removes by index because remove(int) on a List<Integer> treats its argument as
			// an index, not as a value.
			int removePosition = focusedPosition.indexOf(position);
			focusedPosition.remove(removePosition);
		}
	}

	public void setFocusedPosition(int position) {
		if (!focusedPosition.contains(position)) {
			focusedPosition.add(position);
		}
	}

	/**
	 * This takes effect on the next getView call for each row.
	 */
	public void setIsEdit(boolean value) {
		this.isEdit = value;
	}

	public void setViewBy(int value) {
		this.viewBy = value;
	}
}
