/*
 * Moves data kept in older storage formats into the current one, on a background thread started by
 * handleUpgrage. Notes are read from XML files by readOldNote, saved through SaveNoteInXML into a
 * default notes folder, and then removed. Photo and video rows with a stored size of 0 get a file
 * size recorded once, and voice memo files become notes in their own default folder. Both note
 * paths call checkIsNotesDefaultFolderCreated first, and they set the static
 * NotesCommon.CurrentNotesFolderId and CurrentNotesFolder before saving, since SaveNote and
 * createNote take no folder argument. Folder rows are matched by name together with
 * SecurityLocksCommon.IsFakeAccount, so each value of that flag gets its own folder.
 */
package com.valmetec.folderlock_v1.utilities;

import android.content.Context;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.common.Constants;
import com.valmetec.folderlock_v1.db.dal.NoteDAL;
import com.valmetec.folderlock_v1.db.dal.VoiceMemoDAL;
import com.valmetec.folderlock_v1.entities.NotesEnt;
import com.valmetec.folderlock_v1.entities.VoiceMemoEnt;
import com.valmetec.folderlock_v1.photos.Photo;
import com.valmetec.folderlock_v1.photos.PhotoDAL;
import com.valmetec.folderlock_v1.videos.Video;
import com.valmetec.folderlock_v1.videos.VideoDAL;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.valmetec.folderlock_v1.settings.AppSettingsSharedPreferences;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;
import net.valmetec.notes.NotesCommon;
import net.valmetec.notes.NotesFolderDAL;
import net.valmetec.notes.NotesFolderDB_Pojo;
import net.valmetec.notes.SaveNoteInXML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * One shared instance, created lazily by the first getInstance call; the constructor is private
 * and the object holds no state of its own.
 */
public class AppUpgradeHandler {

    private static AppUpgradeHandler instance = null;

    private AppUpgradeHandler() {

    }

    public static AppUpgradeHandler getInstance() {
        if (instance == null) {
            instance = new AppUpgradeHandler();
        }

        return instance;
    }

    /**
     * Runs the three steps in order on a new thread and returns at once. An exception escaping
     * upgradeNotes or updatePhotoVideo skips the later steps for this run and is only printed;
     * upgradeVoiceMemo catches its own exceptions.
     */
    public void handleUpgrage(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    upgradeNotes(context);
                    updatePhotoVideo(context);
                    upgradeVoiceMemo(context);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * For each note row, readOldNote reads the file and SaveNote stores the result. The file and
     * its row are deleted only when the save completed, so a failed note keeps both and is tried
     * again on a later run. With no rows, the DAL is only opened and closed.
     */
    private void upgradeNotes(Context context) {
        NoteDAL noteDal = new NoteDAL(context);
        noteDal.OpenRead();
        List<NotesEnt> lstNotes = noteDal.GetNotes();
        if (lstNotes.size() > 0) {
            String notesFolderName = context.getString(R.string.my_notes);
            checkIsNotesDefaultFolderCreated(context, notesFolderName);
            NotesFolderDAL notesFolderDAL = new NotesFolderDAL(context);
            SaveNoteInXML sv = new SaveNoteInXML();
            Constants constants = new Constants();
            String strSelectQueryNotesFolderId = "SELECT \t     * \t\t\t\t\t\t   "
                    + "FROM  TableNotesFolder WHERE "
                    + "NotesFolderName = '"
                    + context.getResources().getString(R.string.my_notes)
                    + "' AND NotesFolderIsDecoy = "
                    + SecurityLocksCommon.IsFakeAccount;
            int CurrentNotesFolderId = notesFolderDAL
                    .GetNotesFolderIntegerEntity(strSelectQueryNotesFolderId);
            // Reset for each note, so only notes that fail to migrate are kept.
            boolean isDeleteSuccess = true;
            // A lookup result of -1 falls back to folder id 1; any other id is used as returned.
            NotesCommon.CurrentNotesFolderId = (CurrentNotesFolderId == -1 ? 1
                    : CurrentNotesFolderId);
            NotesCommon.CurrentNotesFolder = context.getString(R.string.my_notes);
            for (NotesEnt notesEnt : lstNotes) {
                isDeleteSuccess = true;
                try {
                    HashMap<String, String> hashparser = readOldNote(notesEnt.getFLNoteLocation());
                    // readOldNote puts NoteColor only after the whole parse succeeded, so a
                    // missing key means the file could not be read or parsed. Throwing here sends
                    // the note into the failure path that keeps it.
                    if (!hashparser.containsKey("NoteColor")) {
                        throw new IllegalStateException("Legacy note could not be read");
                    }
                    sv.SaveNote(context, hashparser,
                            hashparser.get("Title"), false);
                } catch (Exception e) {
                    e.printStackTrace();
                    isDeleteSuccess = false;
                } finally {
                    // Runs after both success and failure; only the flag decides whether the file
                    // and row are removed.
                    if (isDeleteSuccess) {
                        File fNote = new File(notesEnt.getFLNoteLocation());
                        fNote.delete();
                        noteDal.DeleteNote(notesEnt);
                    }
                }
            }
        }
        noteDal.close();
    }

    /**
     * Reads the file as text in the platform default charset, re-encodes it as UTF-8 and parses it
     * as XML. For each Note element, Title and Content are stored under Title and Text, so with
     * several Note elements the last one's values win. The file's last-modified date fills both
     * note_datetime_c and note_datetime_m. Any exception is printed and the map is returned as
     * filled so far, possibly empty.
     */
    public static HashMap<String, String> readOldNote(String notesFilePath) {
        HashMap<String, String> hashParser = new HashMap<String, String>();
        try {
            File file = new File(notesFilePath);
            FileInputStream fileIS = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fileIS);
            // Sizes the buffer from available() and keeps only the chars actually read.
            char[] chfile = new char[fileIS.available()];
            int len = 0;
            int n;
            // One read call may return fewer chars than asked for, so the loop keeps filling from
            // offset len until the buffer is full or read reports end of stream.
            while (len < chfile.length
                    && (n = inputStreamReader.read(chfile, len, chfile.length - len)) > 0) {
                len += n;
            }
            String oldfile = new String(chfile, 0, len);
            inputStreamReader.close();
            fileIS.close();
            ByteArrayInputStream StringByteArrayInputStream = new ByteArrayInputStream(
                    oldfile.getBytes("UTF-8"));
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory
                    .newDocumentBuilder();
            Document doc = documentBuilder
                    .parse(new InputSource(StringByteArrayInputStream));
            doc.getDocumentElement();
            NodeList nl = doc.getElementsByTagName("Note");
            for (int i = 0; i < nl.getLength(); i++) {
                Element noteEntity = (Element) nl.item(i);
                hashParser.put("Title", getValue(noteEntity, "Title"));
                hashParser.put("Text", getValue(noteEntity, "Content"));
            }
            String date = Utilities.getFileLastModifiedDate(file);
            hashParser.put("note_datetime_c", date);
            hashParser.put("note_datetime_m", date);
            hashParser.put("NoteColor", "#33aac0ff");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashParser;
    }

    /**
     * Uses the first descendant with that tag; if there is none, n.item(0) is null and the result
     * is an empty string.
     */
    private static String getValue(Element item, String str) {
        NodeList n = item.getElementsByTagName(str);
        return getElementValue(n.item(0));
    }

    // Returns the value of the first text child of the node, or an empty string
    private static final String getElementValue(Node elem) {
        if (elem != null && elem.hasChildNodes()) {
            // Element, comment and CDATA children are skipped; only a plain text node counts, so a
            // value written as a CDATA section reads as an empty string.
            for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.TEXT_NODE) {
                    return child.getNodeValue();
                }
            }
        }
        return "";
    }

    /**
     * Makes sure a folder named folderName exists both on disk, under STORAGEPATH plus NOTES, and
     * as a TableNotesFolder row for the current IsFakeAccount value. The directory and its parents
     * are created when missing. The row is added only when the query finds none, so repeated calls
     * add no duplicate for the same name and flag.
     */
    public static void checkIsNotesDefaultFolderCreated(Context context,
                                                        String folderName) {
        Constants constants = new Constants();
        NotesFolderDAL notesFolderDAL = new NotesFolderDAL(context);
        NotesCommon notesCmn = new NotesCommon();
        File notesFL = new File(HiddenFileNames.STORAGEPATH + HiddenFileNames.NOTES, folderName);
        if (!notesFL.exists()) {
            notesFL.mkdirs();
        }
        String strSelectQueryNotesFolderId = "SELECT \t     * \t\t\t\t\t\t   "
                + "FROM  TableNotesFolder WHERE "
                + "NotesFolderName = '" + folderName + "' AND "
                + "NotesFolderIsDecoy = "
                + SecurityLocksCommon.IsFakeAccount;
        if (!notesFolderDAL.IsFolderAlreadyExist(strSelectQueryNotesFolderId)) {
            // A new row gets the current date as both its created and modified date, sort mode 1,
            // the absolute directory path, and the color resource's integer value stored as a
            // decimal string.
            String currentDate = notesCmn.getCurrentDate();
            NotesFolderDB_Pojo notesFLEntity = new NotesFolderDB_Pojo();
            notesFLEntity.setNotesFolderName(folderName);
            notesFLEntity.setNotesFolderLocation(notesFL.getAbsolutePath());
            notesFLEntity.setNotesFolderCreatedDate(currentDate);
            notesFLEntity.setNotesFolderModifiedDate(currentDate);
            notesFLEntity.setNotesFolderFilesSortBy(1);
            notesFLEntity.setNotesFolderColor(String.valueOf(context
                    .getResources().getColor(R.color.ColorLightBlue)));
            notesFLEntity
                    .setNotesFolderIsDecoy(SecurityLocksCommon.IsFakeAccount);
            notesFolderDAL.addNotesFolderInfoInDatabase(notesFLEntity);
        }
    }

    /**
     * Records file sizes for photos and videos, guarded by a preference flag so the pass completes
     * once. Each item with a stored size of 0 gets its size written from the file at its stored
     * location, opening and closing the DAL for writing per item. The flag is set only after both
     * lists are done, so an exception in between leaves it false and the pass repeats on the next
     * run.
     */
    private void updatePhotoVideo(Context context) {
        AppSettingsSharedPreferences appSettSP = AppSettingsSharedPreferences
                .GetObject(context);
        if (!appSettSP.GetIsPhotoAndVideoTimeStampinserted()) {
            PhotoDAL photoDAL = new PhotoDAL(context);
            photoDAL.OpenRead();
            List<Photo> photoList = photoDAL.GetAllPhotos();
            // The whole list is read and the read connection closed before any write connection is
            // opened.
            photoDAL.close();
            for (Photo photoItem : photoList) {
                if (photoItem.getsize() == 0) {
                    photoDAL.OpenWrite();
                    photoDAL.InsertFileSizeOneTime(photoItem.getId(), new File(
                            photoItem.getFolderLockPhotoLocation()));
                    photoDAL.close();
                }
            }

            VideoDAL videoDAL = new VideoDAL(context);
            videoDAL.OpenRead();
            List<Video> videoList = videoDAL.GetAllVideos();
            videoDAL.close();
            for (Video videoItem : videoList) {
                if (videoItem.getsize() == 0) {
                    videoDAL.OpenWrite();
                    // insert file size
                    videoDAL.InsertFileSizeOneTime(videoItem.getId(), new File(
                            videoItem.getFolderLockVideoLocation()));
                    videoDAL.close();
                }
            }
            appSettSP.SetIsPhotoAndVideoTimeStampinserted(true);
        }
    }

    /**
     * Turns each voice memo file into a note in the voice memos folder, then removes the memo. Any
     * exception ends the whole pass and is only printed, so the remaining memos stay for a later
     * run.
     */
    public static void upgradeVoiceMemo(Context context) {
        try {
            VoiceMemoDAL voiceMemoDal = new VoiceMemoDAL(context);
            Constants constants = new Constants();
            NotesFolderDAL dalNotesFolder = new NotesFolderDAL(context);
            NotesCommon notesCmn = new NotesCommon();
            String folderName = context.getString(R.string.voice_memos);
            String strSelectQueryNotesFolderId;
            voiceMemoDal.OpenRead();
            ArrayList<VoiceMemoEnt> lstVoiceMemo = (ArrayList<VoiceMemoEnt>) voiceMemoDal.GetVoiceMemos();
            voiceMemoDal.close();
            if (lstVoiceMemo.size() > 0) {
                checkIsNotesDefaultFolderCreated(context, folderName);
                for (VoiceMemoEnt vmemoEnt : lstVoiceMemo) {
                    // The new path replaces every # in the stored path with a dot, so dir/memo#ext
                    // becomes dir/memo.ext. A path without # names the same file twice.
                    File fFileN = new File(vmemoEnt.GetFileLocalPath().replace("#", "."));
                    File fFileO = new File(vmemoEnt.GetFileLocalPath());
                    if (fFileO.exists()) {
                        fFileO.renameTo(fFileN);
                    }
                    // Memos whose file exists under neither name are skipped and keep their row.
                    if (fFileN.exists()) {
                        dalNotesFolder.OpenRead();
                        strSelectQueryNotesFolderId = "SELECT \t     * \t\t\t\t\t\t   "
                                + "FROM  TableNotesFolder"
                                + " WHERE "
                                + "NotesFolderName"
                                + " = '"
                                + folderName
                                + "' AND "
                                + "NotesFolderIsDecoy"
                                + " = " + SecurityLocksCommon.IsFakeAccount;
                        int CurrentNotesFolderId = dalNotesFolder
                                .GetNotesFolderIntegerEntity(strSelectQueryNotesFolderId);
                        dalNotesFolder.close();
                        // Here a lookup result of -1 falls back to id 2, unlike 1 for notes.
                        NotesCommon.CurrentNotesFolderId = (CurrentNotesFolderId == -1 ? 2
                                : CurrentNotesFolderId);
                        NotesCommon.CurrentNotesFolder = folderName;
                        String noteName = fFileN.getName();
                        // Strips only the last extension, and only when the first dot is past
                        // index 0: "a.b.wav" gives "a.b", while ".wav" stays whole.
                        if(noteName.indexOf(".") > 0)
                            noteName = noteName.substring(0,noteName.lastIndexOf("."));
                        String date = Utilities.getFileLastModifiedDate(fFileN);
                        // The audio file's contents, as returned by getEncodedAudio, are passed
                        // along with noteName and the file's last-modified date for both date
                        // arguments.
                        notesCmn.createNote(context,"#33aac0ff",
                                "",
                                noteName,
                                "",notesCmn.getEncodedAudio(fFileN.getAbsolutePath()),
                                date,
                                date,false);

                        // Reached only after createNote returns, so if it throws, the memo's file
                        // and row both remain.
                        Utilities.DeleteFile(vmemoEnt.GetFileLocalPath());
                        voiceMemoDal.DeleteVoiceMemo(vmemoEnt);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
