/*
 * Scans the device for files with the listed extensions, shows them with a selection counter, and
 * on the import button hides the selected ones before returning to DocumentsActivity. The same
 * deviceFiles list backs the adapter and the import loop, which reads each item's selected flag.
 * SecurityLockState.skipLock stays set while this screen is shown; returnToFolder clears it, and
 * onPause ends the whole process if it is still set.
 */
package com.valmetec.folderlock_v1.documents;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.utilities.FileScanner;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.AppState;
import app.StorageUtils;
import app.documents.DocumentsImportAdapter;
import app.documents.FileItem;
import app.documents.FolderItem;

/**
 * Lists the documents on the device (the extensions AddDocumentActivity scans for) and hides the selected ones
 * in the open documents folder (AppState.currentFolderId): each is moved there under its hashed name with its
 * header reversed, as the miscellaneous import does, and gets a tbl_documents row. Back returns to the folder.
 */
public class DocumentsImportActivity extends BaseActivity {

    /**
     * Extensions without a leading dot, handed to FileScanner.findFiles; a type missing here never
     * appears in the list.
     */
    static final String[] DOCUMENT_EXTENSIONS = {"doc", "pdf", "txt", "xlsx", "docx", "ppt", "pptx", "xls", "csv",
            "dbk", "dot", "dotx", "gdoc", "pdax", "pda", "rtf", "rpt", "uoml", "uof", "stw", "xps", "wrd", "wpt", "wps", "epub"};

    /**
     * The same list object is given to the adapter, and importSelected later reads the selected
     * flags on its items.
     */
    ArrayList<FileItem> deviceFiles = new ArrayList<FileItem>();
    private TextView countLabel;
    /**
     * Counts files whose copy and tbl_documents row both succeeded; it is not reset, shown or
     * returned in this class.
     */
    int importedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents_import);
        // While this stays true onPause ends the process; only returnToFolder clears it.
        SecurityLockState.skipLock = true;
        AppState.selectedCount = 0;

        for (File file : new FileScanner().findFiles(DOCUMENT_EXTENSIONS)) {
            FileItem item = new FileItem();
            item.setFile(file);
            item.setFileName(file.getName());
            item.setFilePath(file.getAbsolutePath());
            item.setOriginalPath(file.getAbsolutePath());
            // Every file starts unselected, matching the counter set to 0 below.
            item.setSelected(false);
            deviceFiles.add(item);
        }
        countLabel = (TextView) findViewById(R.id.tvDocumentsImportCount);
        ListView listView = (ListView) findViewById(R.id.lvDocumentsImport);
        listView.setAdapter(new DocumentsImportAdapter(this, R.layout.card_view_file_item_list, deviceFiles));
        setSelectionCount(0);

        Button importButton = (Button) findViewById(R.id.btnDocumentsImport);
        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both run on the main thread, so the folder screen starts only after every
                // selected file has been handled.
                importSelected();
                returnToFolder();
            }
        });
    }

    public void setSelectionCount(int count) {
        countLabel.setText(String.valueOf(count));
    }

    /**
     * Hides every selected file in the open folder; a file that cannot be moved is skipped.
     */
    void importSelected() {
        DocumentDatabase folderDb = new DocumentDatabase(this);
        folderDb.openReadable();
        // The folder's path comes from a short read-only connection, closed before the writable
        // DocumentDao opens.
        FolderItem folder = folderDb.getFolderById(AppState.currentFolderId);
        folderDb.close();
        // With no folder for AppState.currentFolderId nothing is imported, but the button still
        // leads back through returnToFolder.
        if (folder == null)
            return;
        DocumentDao documentDb = new DocumentDao(this);
        documentDb.openWritable();
        try {
            for (FileItem item : deviceFiles) {
                if (!item.isSelected())
                    continue;
                // Each file has its own try, so an IOException skips only that file and the loop
                // goes on with the next selected one.
                try {
                    String location = StorageUtils.copyFileAppend(this, new File(item.getFilePath()), new File(folder.getPath()));
                    // An empty location means nothing was copied, so no row is added for this
                    // file.
                    if (location.length() == 0)
                        continue;
                    // Applied to the new copy only, after copying and before the row is stored.
                    StorageUtils.reverseFileHeaderCopy(new File(location));
                    // The folder id must be on the item before addDocument stores it.
                    item.setFolderId(folder.getId());
                    documentDb.addDocument(item, location);
                    importedCount++;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            // The finally closes the writable connection even when a runtime exception leaves the
            // loop.
            documentDb.close();
        }
    }

    void returnToFolder() {
        // Cleared before startActivity, because this activity pauses as the next one starts and
        // onPause would otherwise end the process.
        SecurityLockState.skipLock = false;
        startActivity(new Intent(this, DocumentsActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and leads to the folder the same way as after an import, without
        // importing anything.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToFolder();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // close the app if the lock flag is still set, as DocumentsActivity does
        if (SecurityLockState.skipLock) {
            // finish runs first; System.exit then ends the whole app process, not just this
            // screen.
            finish();
            System.exit(0);
        }
    }
}
