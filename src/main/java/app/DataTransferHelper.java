/*
 * Loads the vault's file list from the databases once, when getInstance builds the helper, and
 * then reports its total size or moves it.
 */
package app;

import android.content.Context;

import com.valmetec.folderlock_v1.utilities.Common;
import com.valmetec.folderlock_v1.utilities.FileUtils;
import com.valmetec.folderlock_v1.utilities.MoveData;

/**
 * Moves the whole vault between the phone's memory and the SD card when the storage setting
 * changes; the work is MoveData's, on the rows the databases hold now.
 */
public class DataTransferHelper {

	private final Context context;
	private final MoveData moveData;

	private DataTransferHelper(Context context, MoveData moveData) {
		this.context = context;
		this.moveData = moveData;
	}

	public static DataTransferHelper getInstance(Context context) {
		MoveData moveData = MoveData.getInstance(context);
		// The rows are read here, before the helper exists, so both size and move work on this
		// snapshot; rows added later need a new instance.
		moveData.GetDataFromDataBase();
		return new DataTransferHelper(context, moveData);
	}

	/** The size in bytes of every file the vault holds. */
	public long getDataSize() {
		return Common.GetFileSize(moveData.GetAllFilesPath());
	}

	/** Moves the files to the storage path that the setting has just saved. */
	public void moveAllData() {
		FileUtils.initStorage(context);
		moveData.MoveDataToORFromCardFromSetting();
	}
}
