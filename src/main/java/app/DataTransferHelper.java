package app;

import android.content.Context;

import com.valmetec.folderlock_v1.utilities.Common;
import com.valmetec.folderlock_v1.utilities.MoveData;

/**
 * Moves the whole vault between the phone's memory and the SD card when the storage setting
 * changes; the work is MoveData's.
 */
public class DataTransferHelper {

	private final MoveData moveData;

	private DataTransferHelper(MoveData moveData) {
		this.moveData = moveData;
	}

	public static DataTransferHelper getInstance(Context context) {
		return new DataTransferHelper(MoveData.getInstance(context));
	}

	/** The size in bytes of every file the vault holds. */
	public long getDataSize() {
		return Common.GetFileSize(moveData.GetAllFilesPath());
	}

	public void moveAllData() {
		moveData.MoveDataToORFromCardFromSetting();
	}
}
