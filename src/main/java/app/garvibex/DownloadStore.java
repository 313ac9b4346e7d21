/*
 * A thin wrapper over DownloadFileDAL for the browser's download history, where each method is a
 * single delegated call. openForReading() must run before getFileNames(), and close() releases the
 * DAL's connection when the caller is done.
 */
package app.garvibex;

import android.content.Context;

import com.valmetec.folderlock_v1.db.dal.DownloadFileDAL;

import java.util.List;

/**
 * The secure browser's download history: the file names in tbl_DownloadFile, through DownloadFileDAL.
 * openForReading() opens, getFileNames() lists, clear() deletes the account's rows, close() closes.
 */
public class DownloadStore {
    private final DownloadFileDAL dal;

    public DownloadStore(Context context) {
        dal = new DownloadFileDAL(context);
    }

    public void openForReading() {
        dal.OpenRead();
    }

    public List<String> getFileNames() {
        return dal.GetDownloadFileName();
    }

    public void clear() {
        dal.DeleteDownloadFileAll();
    }

    public void close() {
        dal.close();
    }
}
