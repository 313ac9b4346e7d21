package app.garvibex;

import android.content.Context;

import com.valmetec.folderlock_v1.db.dal.DownloadFileDAL;

import java.util.List;

/**
 * The secure browser's download history: the file names in tbl_DownloadFile, through DownloadFileDAL. Method
 * names are the ones the callers use (by use): p() opens, h() lists, g() deletes the account's rows, s() closes.
 */
public class DownloadStore {
    private final DownloadFileDAL dal;

    public DownloadStore(Context context) {
        dal = new DownloadFileDAL(context);
    }

    public void p() {
        dal.OpenRead();
    }

    public List<String> h() {
        return dal.GetDownloadFileName();
    }

    public void g() {
        dal.DeleteDownloadFileAll();
    }

    public void s() {
        dal.close();
    }
}
