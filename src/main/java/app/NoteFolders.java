/*
 * Moves note data between disk and the notes folder database. createNotesFolder makes a folder
 * under the notes storage path and adds a TableNotesFolder row unless one with the same name and
 * decoy mode exists. readNoteFile parses a note XML file into a map of note fields, and
 * importVoiceMemos turns every stored voice memo into a note inside a folder named by the voice
 * memos string resource, creating that folder first and removing each memo's file and record once
 * saved. Both folder queries filter on SecurityLockState.decoyMode, so decoy and normal folders
 * with the same name are kept apart.
 */
package app;

import android.content.Context;

import com.valmetec.folderlock_v1.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import app.notes.NotesFolderInfo;
import app.notes.NoteState;
import app.notes.NotesFolderInfoDatabase;
import app.garvibex.VoiceMemoDao;
import database.DatabaseInitializer;
import app.model.FileEntry;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

public abstract class NoteFolders {

    public static void createNotesFolder(Context context, String folder) {

        new DatabaseInitializer();
        NotesFolderInfoDatabase nd = new NotesFolderInfoDatabase(context);
        NoteState notesdats = new NoteState();

        // The folder sits at storageRoot + notesFolder + name, using those fields as they stand
        // when this runs.
        File dir1 = new File(FolderPaths.storageRoot + FolderPaths.notesFolder, folder);

        if (!dir1.exists())
            dir1.mkdirs();

        // Single quotes are doubled so the folder name stays a SQL string literal
        if(!nd.recordExists("SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFolder WHERE NotesFolderName = '" + folder.replace("'", "''") + "' AND NotesFolderIsDecoy = " + SecurityLockState.decoyMode)){
            String date = notesdats.getCurrentDate();

            // The NotesFolderInfo setters are used as generic slots here: the time slot holds the
            // folder path, both the created and the modified date hold the date, and the color
            // slot holds the decoy mode.
            NotesFolderInfo StFl = new NotesFolderInfo();
            StFl.setTitle(folder);
            StFl.setTime(dir1.getAbsolutePath());
            StFl.setDate(date);
            StFl.setModifiedDate(date);
            StFl.setFileSize(1);
            // The content slot carries the light blue color resource as its decimal int string.
            StFl.setContent(String.valueOf(context.getResources().getColor(R.color.ColorLightBlue)));
            StFl.setColor(SecurityLockState.decoyMode);

            nd.addNotesFolder(StFl);
        }
    }

    /**
     * Returns the value of the first text child only, so text after a nested element is ignored; a
     * null node or one with no text child gives an empty string.
     */
    private final static String getTextValue(Node ele) {

        String textVal = "";
        if (ele != null) {
            if (ele.hasChildNodes()) {
                Node child = ele.getFirstChild();
                while (child != null) {
                    if (child.getNodeType() == Node.TEXT_NODE) {
                        textVal = child.getNodeValue();
                        break;
                    }
                    child = child.getNextSibling();
                }
            }
        }
        return textVal;
    }

    /**
     * Takes the first descendant with that tag at any depth, not only direct children; a missing
     * tag yields "" through getTextValue's null case.
     */
    private static String getChildText(Element ele, String tagName) {
        NodeList n = ele.getElementsByTagName(tagName);
        return getTextValue(n.item(0));
    }

    public static HashMap readNoteFile(String fileAbsPath) {
        HashMap data = new HashMap();
        try {

            File file = new File(fileAbsPath);
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader streamReader = new InputStreamReader(fis);
            // available() sets the buffer size, and read() repeats until the buffer is full or
            // the stream ends; only the chars actually read are used.
            char[] inputBuffer = new char[fis.available()];
            int charsRead = 0;
            int n;
            while (charsRead < inputBuffer.length && (n = streamReader.read(inputBuffer, charsRead, inputBuffer.length - charsRead)) > 0) {
                charsRead += n;
            }
            String requiredString = new String(inputBuffer, 0, charsRead);
            streamReader.close();
            fis.close();
            // The chars are decoded with the platform default charset and re-encoded as UTF-8
            // bytes before parsing.
            InputStream xml = new ByteArrayInputStream(requiredString.getBytes("UTF-8"));
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            org.w3c.dom.Document doc = dBuilder.parse(new InputSource(xml));
            Element docEle = doc.getDocumentElement();
            NodeList nl = doc.getElementsByTagName("Note");

            // Each Note element overwrites Title and Text, so with several notes the last one
            // wins; with none, those keys are absent.
            for (int i = 0; i < nl.getLength(); i++) {
                Element el = (Element) nl.item(i);
                data.put("Title", getChildText(el, "Title"));
                data.put("Text", getChildText(el, "Content"));
            }

            // The creation and modification keys both get the file's modified date, and the color
            // is fixed to white.
            String datetime = StorageUtils.getFileModifiedDate(file);
            data.put("note_datetime_c", datetime);
            data.put("note_datetime_m", datetime);
            data.put("NoteColor", "#ffffff");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return data;
    }

    public static void importVoiceMemos(Context context) {
        try {
            VoiceMemoDao vdb = new VoiceMemoDao(context);

            new DatabaseInitializer();
            NotesFolderInfoDatabase nd = new NotesFolderInfoDatabase(context);
            NoteState notesdats = new NoteState();

            String parentFolderName = context.getString(R.string.voice_memos);


            vdb.open();
            ArrayList<FileEntry> arrList = (ArrayList<FileEntry>) vdb.getAll();
            vdb.close();

            // Nothing is created when the list is empty, so no voice memo folder is made without
            // memos to fill it.
            if (arrList.size() > 0) {

                createNotesFolder(context, parentFolderName);

                // The whole loop is inside the try, so an exception on one memo stops all
                // remaining ones.
                for (FileEntry file : arrList) {
                    // Stored paths mark the extension with '#'; restore the plain extension
                    File daFileVMemo = new File(file.getPath().replace("#", "."));
                    File eFileVMemo = new File(file.getPath());

                    if (eFileVMemo.exists()) {
                        eFileVMemo.renameTo(daFileVMemo);
                    }

                    if (daFileVMemo.exists()) {
                        int parentFolderId = -1;

                        nd.open();
                        // Uses the same query as createNotesFolder, so it finds the folder just
                        // ensured; if none matches, the id falls back to 2.
                        parentFolderId = nd.getFolderId("SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFolder WHERE NotesFolderName = '" + parentFolderName.replace("'", "''") + "' AND NotesFolderIsDecoy = " + SecurityLockState.decoyMode);
                        nd.close();

                        if(parentFolderId == -1)
                        {
                            parentFolderId = 2;
                        }

                        // The target folder is written into NoteState's shared selection fields
                        // before saveNote runs.
                        NoteState.selectedFolderId = parentFolderId;
                        NoteState.selectedFolderName = parentFolderName;

                        String fileName = daFileVMemo.getName();
                        // Cuts at the last dot only when the name has a dot past its first char:
                        // "rec.1.dat" becomes "rec.1", while ".dat" stays as is.
                        if (fileName.indexOf(".") > 0) {
                            fileName = fileName.substring(0, fileName.lastIndexOf("."));
                        }
                        String fileCreatedDate = StorageUtils.getFileModifiedDate(daFileVMemo);
                        notesdats.saveNote(context, "#FFFFFF", "", fileName, "", notesdats.getFileContent(daFileVMemo.getAbsolutePath()), fileCreatedDate, fileCreatedDate, false, SessionState.currentModule);

                        // The plain file and the DAO record are removed only after saveNote
                        // returns without throwing.
                        StorageUtils.deleteFile(daFileVMemo.getPath());
                        vdb.delete(file);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
