package app;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.valmetec.dropbox.CloudService;
import com.valmetec.dropbox.DropBoxDownloadActivity;
import com.valmetec.folderlock_v1.utilities.StoragePaths;
import com.valmetec.dropbox.DropboxLoginActivity;
import com.valmetec.folderlock_v1.AdLinearLayout;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.applock.AppLockDao;
import com.valmetec.folderlock_v1.applock.LockEntry;
import com.valmetec.folderlock_v1.audio.AudioAlbumDatabase;
import com.valmetec.folderlock_v1.audio.AudioDao;
import com.valmetec.folderlock_v1.documents.DocumentDao;
import com.valmetec.folderlock_v1.documents.DocumentDatabase;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousDatabase;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolderDatabase;
import com.valmetec.folderlock_v1.photos.AlbumDatabase;
import com.valmetec.folderlock_v1.photos.IUpdateScreen;
import com.valmetec.folderlock_v1.photos.PhotoDatabase;
import com.valmetec.folderlock_v1.utilities.FileUtils;
import com.valmetec.folderlock_v1.videos.VideoAlbumDatabase;
import com.valmetec.onedrivepack.BaseApplication;
import com.valmetec.onedrivepack.OneDriveSyncActivity;

import app.restore.AdCallbacks;

import audiolist.AlbumFileHelper;
import audiolist.AudioEntry;
import audiolist.AudioPlaylist;

import callbacks.ItemCallback;

import app.cloud.AppConstants;

import contactstore.ContactDao;
import contactstore.ContactFolderDao;

import database.DatabaseInitializer;

import app.documents.DocumentFolderCreator;
import app.documents.FileItem;
import app.documents.FolderItem;

import ioutil.FileSizeUtils;
import streams.StreamUtils;

import miscfiles.MiscellaneousFolderRegistry;
import com.valmetec.folderlock_v1.miscellaneous.MiscItem;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolder;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockManager;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import app.notes.NoteEntry;
import app.notes.NotesDatabase;
import notes.NotesFolder;
import notes.NotesFolderDatabase;

import app.onedrive.OneDriveException;

import app.melvenex.PasswordCard;
import app.melvenex.PasswordCardDao;
import app.melvenex.PasswordFolder;
import app.melvenex.PasswordFolderDatabase;

import app.albums.AlbumInfo;
import app.albums.AlbumManager;
import app.albums.MediaItem;

import app.wallet2.Address;
import app.wallet2.AddressDao;
import app.wallet2.AesCrypto;
import app.wallet2.BankAccount;
import app.wallet2.BankAccountDao;
import app.wallet2.BusinessCardStore;
import app.wallet2.BusinessInfo;
import app.wallet2.BusinessInfoDao;
import app.wallet2.BusinessCardRecord;
import app.wallet2.CardFolder;
import records.ContactEntry;
import records.ContactFolder;
import app.wallet2.CreditCard;
import app.wallet2.CreditCardDao;
import app.wallet2.DebitCard;
import app.wallet2.DebitCardDao;
import app.wallet2.GeneralPurposeDao;
import app.wallet2.GeneralPurposeRecord;
import app.wallet2.Health;
import app.wallet2.HealthDao;
import app.wallet2.IdCard;
import app.wallet2.IdCardDao;
import app.wallet2.InsuranceDao;
import app.wallet2.InsurancePolicy;
import app.wallet2.LicenseStore;
import app.wallet2.MembershipDao;
import app.wallet2.MembershipRecord;
import app.wallet2.Passport;
import app.wallet2.PassportDao;
import app.wallet2.DriverLicense;
import app.wallet2.SocialSecurityDao;
import app.wallet2.SocialSecurityNumber;
import app.wallet2.WalletCard;
import app.wallet2.WalletCardDao;
import app.wallet2.WalletFolderDao;

import androidx.documentfile.provider.DocumentFile;

import storage.StorageAccessSettings;
import storage.StorageConstants;

import albums.AlbumStore;
import albums.GalleryVideo;
import albums.VideoDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Declared abstract and holding only static members, so it is used purely as a namespace and never
 * instantiated itself.
 */
public abstract class StorageUtils {

    /**
     * Moves a file only by File.renameTo, never by copying, so it returns false when the platform
     * refuses the rename (for example across mount points) and the source then stays where it was.
     * The destination's parent folders are created first, because renameTo cannot create them.
     */
    public static boolean moveFile(String inputpath, String outputpath) {
        File oldfile = new File(inputpath);
        File newfile = new File(outputpath);
        File parent = new File(newfile.getParent());
        if (!parent.exists()) {
            parent.mkdirs();
        }

        if (newfile.exists()) {
            // On a name clash the new name is built from the source's own name, keeping its '#' or
            // '.' form: moving "photo#jpg" into a folder that already holds that name tries
            // photo(0)#jpg, then photo(1)#jpg, and so on up to photo(99)#jpg.
            if (oldfile.renameTo(getUniqueFileName(oldfile.getName(), newfile, newfile.getParent()))) //moving file from one location to other
            {
                return true;
            }
        } else {
            if (oldfile.renameTo(newfile)) //moving file from one location to other
            {
                return true;
            }
        }
        return false;
    }

    // Reverses the leading header bytes of the file in place.
    public static void reverseFileHeader(File file) throws IOException {
        // Opens the file read-write so that the header can be read and then overwritten in place,
        // without changing the file's length or any byte past the header.
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        int len = AppState.bufferSize;
        byte[] header = new byte[len];
        // read returns how many bytes were actually available, so a file shorter than the buffer
        // has only that many bytes reversed, and an empty file returns -1, which Math.max turns
        // into a zero-length write. Example with a buffer of 4: "ABCDEF" becomes "DCBAEF", and a
        // second call restores "ABCDEF".
        int read = raf.read(header, 0, len);
        // Seeks back to the start because the read moved the file pointer past the header; without
        // this step, the reversed bytes would be written after the header instead of over it.
        raf.seek(0);
        raf.write(reverseBytes(Arrays.copyOf(header, Math.max(read, 0))));
        raf.close();
    }

    /**
     * Performs exactly the same in-place reversal of the leading bytes as reverseFileHeader;
     * clearFolderLockFolders calls this variant before it renames a file to its '#' form.
     */
    public static void reverseFileHeaderCopy(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        int len = AppState.bufferSize;
        byte[] header = new byte[len];
        int read = raf.read(header, 0, len);
        raf.seek(0);
        raf.write(reverseBytes(Arrays.copyOf(header, Math.max(read, 0))));
        raf.close();
    }

    /**
     * Performs the same in-place reversal of the leading bytes and then returns the file's
     * absolute path, so a caller can reverse a file and keep using its path in a single
     * expression.
     */
    public static String reverseFileHeaderPath(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        int len = AppState.bufferSize;
        byte[] header = new byte[len];
        int read = raf.read(header, 0, len);
        raf.seek(0);
        raf.write(reverseBytes(Arrays.copyOf(header, Math.max(read, 0))));
        raf.close();
        return file.getAbsolutePath();
    }


    /**
     * Moves inpFile to outFile and always returns outFile's absolute path, including when the
     * source is missing or the copy throws, so the returned path does not prove that the move
     * succeeded. Exceptions raised while copying are swallowed after both channels are closed.
     */
    public static String moveFileWithScan(Context context, File inpFile, File outFile) throws IOException {
        if (!inpFile.exists()) {
            return outFile.getAbsolutePath();
        }

        // The target is created up front so that it exists even when the copy below fails
        // part-way.
        if (!outFile.exists()) {
            outFile.createNewFile();
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = new FileInputStream(inpFile).getChannel();
            // Opening a FileOutputStream truncates outFile to zero length, and this happens before
            // the choice below between renaming and copying.
            outChannel = new FileOutputStream(outFile).getChannel();

            // A source whose path contains StorageConstants.storageMarker is renamed instead of
            // copied; in that case the channels stay open only so that they can be closed below.
            if (inpFile.getAbsolutePath().contains(StorageConstants.storageMarker)) {
                inpFile.renameTo(outFile);
            } else {
                long fileSize = inChannel.size();
                // Integer division gives whole megabytes, rounded down: 5,500,000 bytes is 5 MB.
                // Only files above AppState.maxChunkMb are split.
                long fileSizeInMB = Math.abs(fileSize / (1024 * 1024));
                if (fileSizeInMB > AppState.maxChunkMb) {
                    int chunks = calculateSplitCount(fileSizeInMB);
                    // Each chunk is ceil(fileSize / chunks) bytes and chunk i starts at i * count.
                    // Example: 10 bytes in 3 chunks gives count 4 and the offsets 0, 4 and 8; the
                    // last transfer asks for 4 bytes but only 2 remain, and transferTo copies just
                    // those.
                    int count = Math.abs((int) Math.ceil((double) fileSize / chunks));
                    for (int i = 0; i < chunks; i++) {
                        inChannel.transferTo((long) count * i, count, outChannel);
                    }
                } else {
                    inChannel.transferTo(0, fileSize, outChannel);
                }
            }

            // The scan broadcast carries the source path, not outFile, and is sent only when the
            // SDK level is at least StorageConstants.scanSdkVersion.
            if (Build.VERSION.SDK_INT >= StorageConstants.scanSdkVersion) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File dstFile = new File(inpFile.getAbsolutePath());
                Uri contentUri = Uri.fromFile(dstFile);
                intent.setData(contentUri);
                context.sendBroadcast(intent);
            }

            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }

            // The source is deleted only when both files exist. After a successful rename the
            // source is already gone, so this step does nothing on that path.
            if (inpFile.exists() && outFile.exists()) {
                inpFile.delete();
            }
        } catch (Exception e) {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }

        return outFile.getAbsolutePath();
    }


    /**
     * Copies inpFile into outFolder, then deletes the source, and returns the new absolute path.
     * It returns "" when inpFile does not exist or when the copy throws. outFolder is created if
     * it is missing.
     */
    public static String moveFileIntoFolder(Context context, File inpFile, File outFolder) throws IOException {
        if (!inpFile.exists()) {
            return "";
        }

        String outFileName;
        if (!outFolder.exists()) {
            outFolder.mkdirs();
        }

        // A name that already contains '#' is treated as already converted and is kept as it is;
        // any other name is converted, so "report.pdf" becomes "report#pdf".
        if (inpFile.getName().contains("#")) {
            outFileName = outFolder.getAbsolutePath() + "/" + inpFile.getName();
        } else {
            outFileName = outFolder.getAbsolutePath() + "/" + toHashedName(inpFile.getName());
        }

        File outFile = new File(outFileName);

        // On a clash the unique name is built from inpFile's own name, so a source name without
        // '#' yields candidates such as report(0).pdf rather than the '#' form chosen above.
        if (outFile.exists()) {
            outFile = getUniqueFileName(inpFile.getName(), outFile, outFolder.getAbsolutePath());
        }
        // createNewFile returns false when the file already exists, and that result is ignored
        // here; the FileOutputStream below truncates the file in either case.
        outFile.createNewFile();

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(inpFile).getChannel();
            outChannel = new FileOutputStream(outFile).getChannel();

            // A single transferTo call, with no chunking and no loop, copies the whole file.
            inChannel.transferTo(0, inChannel.size(), outChannel);

            // On SDKs at or above AppState.scopedStorageSdk, a media-scan broadcast is sent for
            // the source path before the source is deleted.
            if (Build.VERSION.SDK_INT >= AppState.scopedStorageSdk) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File dstFile = new File(inpFile.getAbsolutePath());
                Uri contentUri = Uri.fromFile(dstFile);
                intent.setData(contentUri);
                context.sendBroadcast(intent);
            }
            inChannel.close();
            if (outChannel != null) outChannel.close();
            //delete temp file
            if (inpFile.exists() && outFile.exists()) {
                inpFile.delete();
            }
            return outFile.getAbsolutePath();
        } catch (Exception e) {
            if (inChannel != null) inChannel.close();
            if (outChannel != null) outChannel.close();
        }

        return "";
    }

    /**
     * Reverses the array in place and returns the same array instance, not a copy. A null argument
     * is returned unchanged, and an array of length 0 or 1 is left as it is.
     */
    public static byte[] reverseBytes(byte[] array) {
        if (array == null) {
            return array;
        }

        int i = 0;
        int j = array.length - 1;
        byte tmp;

        // Two indexes move toward each other and swap elements until they meet. Example:
        // [1,2,3,4,5] swaps positions 0 and 4, then 1 and 3, and stops with the middle element in
        // place, giving [5,4,3,2,1].
        while (j > i) {
            tmp = array[j];
            array[j] = array[i];
            array[i] = tmp;
            j--;
            i++;
        }

        return array;
    }

    /**
     * Sends the user to the cloud download screen when the app is registered and a stored access
     * token exists, and to the login screen otherwise. In both cases it finishes the calling
     * Activity, so context must be an Activity.
     */
    public static void openCloudLogin(Context context) {

        SharedPreferences prefrence = context.getSharedPreferences("Cloud", Context.MODE_PRIVATE);
        boolean isAppRegistered = prefrence.getBoolean("isAppRegisterd", false);
        // Stores the chosen cloud type in the shared AppConstants.cloudType field, which other
        // cloud screens can read after this call.
        AppConstants.cloudType = prefrence.getInt("CloudType", 0);

        SharedPreferences prefs = context.getSharedPreferences("DropboxPerf", Context.MODE_PRIVATE);
        // A missing token is read as null, and null sends the flow to the login branch even when
        // the registration flag is set.
        String accessToken = prefs.getString("access-token", null);

        if (isAppRegistered && accessToken != null) {
            // CloudService is started on both branches unless AppConstants.syncEnabled is already
            // true.
            if (!AppConstants.syncEnabled) {
                context.startService(new Intent(context, CloudService.class));
            }
            // The shared checkLoginOnPause flag is cleared on both branches before the activity
            // finishes.
            com.valmetec.folderlock_v1.utilities.AppState.checkLoginOnPause = false;

            Intent dbxDownloadIntent = null;
            // An intent is created only when the stored cloud type equals the ordinal of
            // CloudProvider.DropBox.
            if (AppConstants.cloudType == AppConstants.CloudProvider.DropBox.ordinal()) {
                dbxDownloadIntent = new Intent(context, DropBoxDownloadActivity.class);
            }
            context.startActivity(dbxDownloadIntent);
            ((Activity) context).finish();
        } else {

            if (!AppConstants.syncEnabled) {
                context.startService(new Intent(context, CloudService.class));
            }

            com.valmetec.folderlock_v1.utilities.AppState.checkLoginOnPause = false;

            Intent dbxLoginIntent = null;
            if (AppConstants.cloudType == AppConstants.CloudProvider.DropBox.ordinal()) {
                dbxLoginIntent = new Intent(context, DropboxLoginActivity.class);
            }
            context.startActivity(dbxLoginIntent);
            ((Activity) context).finish();
        }
    }


    /**
     * Restores a stored file to outputpath, renaming it when it lies under the storage root and
     * copying it otherwise, and reverses its header on the rename path. It returns true once the
     * transfer block completes and false when the target cannot be created or an exception reaches
     * the outer handler.
     */
    public static boolean unhideFile(Context context, String inputpath, String outputpath) throws IOException {

        // On SDKs at or above scopedStorageSdk the caller's folder is ignored: only the file name
        // is kept, and it is placed in a fixed unhide folder under external storage.
        if (Build.VERSION.SDK_INT >= AppState.scopedStorageSdk) {
            String fileName = StorageUtils.getFileName(outputpath);
            outputpath = Environment.getExternalStorageDirectory().getPath() + "/FolderLock Unhide Files/" + fileName;
        }
        File inpFile = new File(inputpath);
        File outFile = new File(outputpath);
        if (outFile.exists()) {
            // An existing target gets a numbered sibling name: a.jpg becomes a(0).jpg, then
            // a(1).jpg if that exists too.
            outFile = getUniqueFile(outFile.getAbsolutePath(), outFile.getName(), outFile);
        }
        File parent = new File(outFile.getParent());
        // When the parent folder cannot be created, the output is redirected to the fixed unhide
        // folder. The check that follows still tests the parent that was computed above.
        if (!parent.exists() && !parent.mkdirs()) {
            String fileName = StorageUtils.getFileName(outputpath);

            outputpath = Environment.getExternalStorageDirectory().getPath() + "/FolderLock Unhide Files/" + fileName;

            outFile = new File(outputpath);
            if (outFile.exists()) {
                outFile = getUniqueFile(outFile.getAbsolutePath(), outFile.getName(), outFile);
            }

            if (!parent.exists() && !parent.mkdirs()) {
                return false;
            }
        }
        // createNewFile returns false when the file already exists, and this method then gives up
        // with false without moving anything.
        if (!outFile.createNewFile()) {
            return false;
        }

        if (parent.exists()) {

            try {
                boolean result = false;
                // A rename is tried only when the target lies under FolderPaths.rootDir; result
                // stays false otherwise, and the copy below runs instead.
                if (outFile.getAbsolutePath().contains(FolderPaths.rootDir)) {
                    result = inpFile.renameTo(outFile);
                }
                FileChannel inChannel = null;
                FileChannel outChannel = null;

                if (!result) {
                    try {
                        inChannel = new FileInputStream(inpFile).getChannel();
                        outChannel = new FileOutputStream(outFile).getChannel();

                        long fileSize = inChannel.size();
                        long fileSizeInMB = Math.abs(fileSize / (1024 * 1024));
                        // Files above AppState.maxChunkMb are copied in calculateSplitCount
                        // pieces, as in moveFileWithScan.
                        if (fileSizeInMB > AppState.maxChunkMb) {
                            int chunks = calculateSplitCount(fileSizeInMB);
                            int count = Math.abs((int) Math.ceil((double) fileSize / chunks));
                            for (int i = 0; i < chunks; i++) {
                                inChannel.transferTo((long) count * i, count, outChannel);
                            }
                        } else {
                            inChannel.transferTo(0, fileSize, outChannel);
                        }

                        //delete temp file
                        if (inpFile.exists() && outFile.exists() && outChannel.size() > 0) {
                            // The source is removed only when the copy already holds at least one
                            // byte, so an empty copy leaves the original in place.
                            inpFile.delete();

                        }

                        if (inChannel.isOpen())
                            inChannel.close();
                        if (outChannel.isOpen())
                            outChannel.close();

                        if (inpFile.exists() && outFile.exists() && outChannel.size() > 0) {
                            reverseFileHeader(outFile);
                            inpFile.delete();
                        } else {
                            reverseFileHeader(outFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // On SDKs at or above scopedStorageSdk, a scan broadcast announces the output
                // file, not the source.
                if (Build.VERSION.SDK_INT >= AppState.scopedStorageSdk) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File dstFile = new File(outFile.getAbsolutePath());
                    Uri contentUri = Uri.fromFile(dstFile);
                    intent.setData(contentUri);
                    context.sendBroadcast(intent);
                }

                if (inChannel != null) inChannel.close();
                if (outChannel != null) outChannel.close();

                // After a successful rename the source no longer exists, so execution falls
                // through to the result branch, and the moved file's header is reversed back.
                if (inpFile.exists() && outFile.exists() && outChannel.size() > 0) {
                    reverseFileHeader(outFile);
                    inpFile.delete();
                } else if (result) {
                    reverseFileHeader(outFile);
                }
                // Reaching this point reports success whatever happened in the inner copy, because
                // the inner catch only prints the exception.
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;

    }

    /**
     * Copies the file and then deletes the source once both files exist, so despite its name it
     * behaves as a move. It returns true after the copy and false on any exception or when the
     * parent folder is missing.
     */
    public static boolean copyFile(Context context, String inputpath, String outputpath) throws IOException {
        File inpFile = new File(inputpath);
        File outFile = new File(outputpath);
        if (outFile.exists()) {
            // An existing target becomes name(i).ext with the first free i from 0 to 99, so an
            // existing file is never overwritten unless all hundred names are taken.
            outFile = getUniqueFile(outFile.getAbsolutePath(), outFile.getName(), outFile);
        }
        File parent = new File(outFile.getParent());
        if (!parent.exists() && !parent.mkdirs()) {
            if (!outFile.createNewFile()) {
                return false;
            }
        }
        if (parent.exists()) {
            FileChannel inChannel = null;
            FileChannel outChannel = null;
            try {
                inChannel = new FileInputStream(inpFile).getChannel();
                outChannel = new FileOutputStream(outFile).getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);

                // On SDKs at or above scopedStorageSdk, the scan broadcast announces the new copy.
                if (Build.VERSION.SDK_INT >= AppState.scopedStorageSdk) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File dstFile = new File(outFile.getAbsolutePath());
                    Uri contentUri = Uri.fromFile(dstFile);
                    intent.setData(contentUri);
                    context.sendBroadcast(intent);
                }

                inChannel.close();
                if (outChannel != null) outChannel.close();

                // The source is deleted here, after both channels are closed and both files exist.
                if (inpFile.exists() && outFile.exists()) {
                    inpFile.delete();
                }
                return true;
            } catch (Exception e) {
                if (inChannel != null) inChannel.close();
                if (outChannel != null) outChannel.close();
                return false;
            }
        }
        return false;
    }

    /**
     * Converts files in the documents or miscellaneous tree that still have a plain name: for each
     * one it reverses the header and renames it to the '#' form. folderType must equal
     * FolderPaths.documentsDir or FolderPaths.miscDir.
     */
    public static void clearFolderLockFolders(String folderType) {
        try {
            File folder = null;

            // The match is by exact string equality with the configured directory fields, so those
            // fields must already be set by initFolderPaths.
            if (folderType.equals(FolderPaths.documentsDir)) {
                folder = new File(FolderPaths.rootDir + FolderPaths.documentsDir + "/");
            } else if (folderType.equals(FolderPaths.miscDir)) {
                folder = new File(FolderPaths.rootDir + FolderPaths.miscDir + "/");
            }

            if (folder.exists()) {
                File categories[] = folder.listFiles();

                // Only files directly inside each category subfolder are visited; deeper folders
                // and loose files in the category root are skipped.
                for (File ct : categories) {
                    if (ct.isDirectory()) {
                        File[] files = ct.listFiles();
                        for (File f : files) {
                            if (f.isFile()) {
                                String absPath = f.getAbsolutePath();
                                String fileName = StorageUtils.getFileName(absPath);

                                // Files whose name already has '#' are skipped, which stops a
                                // second run from reversing the same header again and undoing the
                                // first run.
                                if (!fileName.contains("#")) {
                                    // The header is reversed while the file still has its old
                                    // name, and only then is it renamed; if the rename fails, the
                                    // file keeps a reversed header under a plain name.
                                    reverseFileHeaderCopy(new File(absPath));
                                    String fName = toHashedName(fileName);
                                    File curFile = new File(absPath);
                                    File nextFile = new File(curFile.getParent() + "/" + fName);
                                    curFile.renameTo(nextFile);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppState.storageReady = false;
        }
    }

    /**
     * Converts dp to pixels using the display density, and the int cast truncates the result. At
     * density 2.0, 16 dp gives 32 px; at density 1.5, 15 dp gives 22.5, which becomes 22.
     */
    public static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Copies src over dst, creating dst if needed. The FileOutputStream truncates dst first, so
     * older content never survives past the new length.
     */
    public static void copyFileStream(File src, File dst) throws IOException {
        if (!dst.exists()) {
            dst.createNewFile();
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            long size = inChannel.size();
            long position = 0;
            // transferFrom may copy fewer bytes than requested, so the loop advances position by
            // the count it actually moved until the whole source is written. For an empty source
            // the loop runs once with a count of 0.
            do {
                position += outChannel.transferFrom(inChannel, position, size - position);
            } while (position < size);
            inChannel.close();
            outChannel.close();
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    /**
     * Deletes a directory tree depth first and stops at the first child that fails to delete,
     * returning false and leaving the rest of the tree in place. A plain file is simply deleted,
     * and null returns false.
     */
    public static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            for (String file : dir.list()) {
                boolean f = deleteRecursive(new File(dir, file));
                if (!f) {
                    return false;
                }
            }
        }

        // A directory can only be deleted once it is empty, which is why the children are removed
        // before this final delete.
        return (dir != null) ? dir.delete() : false;
    }

    /**
     * Adds a 50 dp high banner AdView for AppState.adPlacementId to the given layout and starts
     * loading it, with AdCallbacks.adListener receiving the load events.
     */
    public static void loadBannerAd(Context context, AdLinearLayout resultAdLayout) {
        AdView adView = new AdView(context, AppState.adPlacementId, AdSize.BANNER_HEIGHT_50);
        resultAdLayout.addView(adView);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(AdCallbacks.adListener).build());
    }

    /**
     * Formats the current time in the default locale, with a 24-hour clock, as abbreviated
     * weekday, day, abbreviated month and four-digit year, followed by hours, minutes and seconds.
     */
    public static String getDisplayDate() {
        DateFormat dateFormat = new SimpleDateFormat("EEE d MMM yyyy, HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());
    }

    /**
     * The pattern runs from year down to seconds with zero padding, so these stamps sort correctly
     * as plain strings.
     */
    public static String getDateTimeStamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * Runs the shell command mount and returns the mount-point paths of read-write vold volumes
     * with a FAT, NTFS, exFAT or ext filesystem. If the command fails, the output stays empty and
     * an empty list is returned.
     */
    public static ArrayList getMountPoints() {
        String text = "";

        String regex = "(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*";

        ArrayList<String> al = new ArrayList<>();

        try {
            Process p = new ProcessBuilder().command("mount")
                    .redirectErrorStream(true).start();
            // The method waits for the process to exit and only then reads its whole output,
            // appending it chunk by chunk; error output is merged into the same stream.
            p.waitFor();
            InputStream is = p.getInputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = is.read(buffer)) != -1) {
                text = text + new String(buffer, 0, n);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // parse output
        final String[] lines = text.split("\n");
        // Example: a line "/dev/block/vold/179:1 /mnt/media_rw/sdcard1 vfat rw,dirsync" matches
        // the pattern. Of its tokens, the first is dropped because it contains "vold", and
        // /mnt/media_rw/sdcard1 is kept.
        for (String line : lines) {
            // Lines mentioning "asec" are skipped before the pattern is tried, whatever filesystem
            // they report.
            if (!line.toLowerCase(Locale.US).contains("asec")) {
                if (line.matches(regex)) {

                    String[] segment = line.split(" ");
                    for (String mountPoint : segment) {
                        if (mountPoint.startsWith("/") && !mountPoint.toLowerCase(Locale.US).contains("vold"))
                            al.add(mountPoint);
                    }
                }
            }
        }

        return al;
    }

    /**
     * Formats the file's last-modified time in the default locale and time zone. A missing file
     * reports 0 from lastModified, so it formats the epoch instant instead.
     */
    public static String getFileModifiedDate(File file) {
        String MomentTime = "";
        DateFormat dateFormat = new SimpleDateFormat("EEE d MMM yyyy, HH:mm:ss aaa", Locale.getDefault());
        Date date = new Date(file.lastModified());
        MomentTime = dateFormat.format(date);
        return MomentTime;
    }

    /**
     * Returns a file URI for the newest video in external MediaStore storage, or null when the
     * query returns no rows.
     */
    public static Uri getLatestVideoUri(Context context) {
        String[] projection = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DATE_ADDED};

        // Sorting on DATE_ADDED in descending order puts the most recently added video first, so
        // only the first row is read.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, // Which columns to return
                null,       // Which rows to return (all rows)
                null,       // Selection arguments (none)
                MediaStore.Video.VideoColumns.DATE_ADDED + " DESC"
        );

        // The column is located through the images DATA constant; the projection above holds the
        // video DATA column.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        String imagePath = cursor.getString(column_index);
        cursor.close();

        // The URI is built from the stored file path as a file URI, not as a content URI.
        return Uri.fromFile(new File(imagePath));
    }

    // Grid column count for the given orientation and device size.
    public static int getColumnCount(Context context, int orientation, boolean isGridView) {
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT and 2 is ORIENTATION_LANDSCAPE. In
        // grid mode portrait gives 4, 3 or 2 columns and landscape gives 5, 4 or 3, for isTablet,
        // isLargeTablet and any other device in that order; list mode always gives 1.
        if (orientation == 1) {
            // isTablet is tested first, so a device for which both checks are true gets the
            // isTablet column count.
            if (AppState.isTablet(context)) {
                return isGridView ? 4 : 1;
            }
            if (AppState.isLargeTablet(context)) {
                return isGridView ? 3 : 1;
            }
            return isGridView ? 2 : 1;
        }
        if (orientation == 2) {
            if (AppState.isTablet(context)) {
                return isGridView ? 5 : 1;
            }
            if (AppState.isLargeTablet(context)) {
                return isGridView ? 4 : 1;
            }
            return isGridView ? 3 : 1;
        }
        // Any other orientation value, such as undefined or square, gets 2 columns whether or not
        // grid mode is on.
        return 2;
    }

    /** Copies every file of the folder srcDir into dstDir, making it; true when all were copied. */
    public static boolean copyFolder(String srcDir, String dstDir) {
        // listFiles returns null when srcDir is missing or is not a directory. Because dstDir is
        // created first, it exists even when false is returned.
        File[] files = new File(srcDir).listFiles();
        new File(dstDir).mkdirs();
        if (files == null) {
            return false;
        }
        try {
            for (File file : files) {
                // Only entries directly inside srcDir are copied. A subdirectory cannot be opened
                // as a stream, so it ends the copy with false, and files copied before it stay in
                // dstDir.
                copyFileStream(file, new File(dstDir, file.getName()));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the same value as getColumnCount for the same arguments.
     */
    public static int getOrientationCode(Context context, int orientation, boolean isGridView) {
        return getColumnCount(context, orientation, isGridView);
    }

    // Current Orientation
    public static int getScreenOrientation(Context context) {
        // context must be an Activity; any other Context makes the cast throw ClassCastException.
        Activity activity = (Activity) context;
        Display getOrient = activity.getWindowManager().getDefaultDisplay();
        getOrient.getOrientation();
        int orientation = activity.getResources().getConfiguration().orientation;
        // The display size is consulted only when the configuration reports undefined: equal sides
        // give square, a narrower width gives portrait, and anything else gives landscape.
        if (orientation == Configuration.ORIENTATION_UNDEFINED) {
            // if height and width of screen are equal then
            // it is square orientation
            if (getOrient.getWidth() == getOrient.getHeight()) {
                orientation = Configuration.ORIENTATION_SQUARE;
            } else if (getOrient.getWidth() < getOrient.getHeight()) {
                // if width is less than height then it is portrait
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return orientation;
    }

    /**
     * Reads the whole file into a String through StreamUtils.copy. Any failure returns "", so an
     * unreadable file and an empty file look the same to the caller.
     */
    public static String readFileText(File inpFile) {
        String text = "";
        try {
            Reader reader = new FileReader(inpFile);
            StringWriter writer = new StringWriter();

            StreamUtils.copy(reader, writer);
            reader.close();

            text = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            text = "";
        }
        return text;
    }

    /**
     * Hides the soft keyboard for the window that holds v; v must be attached to a window for its
     * token to be useful.
     */
    public static void hideKeyboard(View v, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Returns false both when the package is not installed, because the lookup throws
     * NameNotFoundException, and when it is installed but disabled.
     */
    public static boolean isPackageEnabled(String pkgName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            ApplicationInfo appi = pm.getApplicationInfo(pkgName, 0);
            return appi.enabled;
        } catch (PackageManager.NameNotFoundException nfe) {
            return false;
        }
    }

    /**
     * Returns true only when the active network reports the CONNECTED state. No active network,
     * any other state, or any exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean network_ok = false;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                network_ok = true;
            } else {
                NetworkInfo latestNetwork = conMgr.getActiveNetworkInfo();
                if (latestNetwork != null && latestNetwork.getState() == NetworkInfo.State.CONNECTED) {
                    network_ok = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return network_ok;
    }

    /**
     * Adds a lock entry for the package with a count of 0, then reopens the store for reading and
     * saves the newest row id in AppState.lastAppLockId for later use.
     */
    public static void lockApp(Context context, String packageName, String name) {
        LockEntry lockEntry = new LockEntry();
        lockEntry.setName(name);
        lockEntry.setPackageName(packageName);
        lockEntry.setCount(0);

        AppLockDao appLockDao = new AppLockDao(context);
        // The write session is closed before the read session opens, so the id is read back only
        // after the insert has finished.
        appLockDao.openWritable();
        appLockDao.addEntry(lockEntry);
        appLockDao.close();
        appLockDao.openReadable();
        AppState.lastAppLockId = appLockDao.getLastId();
        appLockDao.close();
    }

    // Returns true unless usage-stats access is granted.
    public static boolean isUsageStatsPermissionDenied(Context context) {
        // Starts as denied, so only an explicit MODE_ALLOWED for usage stats clears the flag;
        // default, ignored and errored modes, and a failed package lookup, all count as denied.
        boolean denied = true;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            if (mode == AppOpsManager.MODE_ALLOWED) {
                denied = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return denied;
    }

    /**
     * Shows a cancellable dialog asking for the draw-over-other-apps permission. Continue opens
     * the overlay settings screen; the other button only closes the dialog.
     */
    public static void showOverlayPermissionDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.app_lock_appear_on_top_permission_dialog);
        dialog.setCancelable(true);
        LinearLayout llContinue = (LinearLayout) dialog.findViewById(R.id.ll_Continue);
        llContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SecurityLockState.lockPending is cleared before the settings screen opens, so
                // that state is already reset when the user comes back.
                SecurityLockState.lockPending = false;
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        LinearLayout lldismis = (LinearLayout) dialog.findViewById(R.id.ll_not_know);
        lldismis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs a sign-in or readiness step through a new BaseApplication instance and, once it
     * succeeds, shows a toast and starts listing the children of folderId under
     * AppConstants.rootFolder, passing updateScreen on for refreshes.
     */
    public static void startOneDriveSync(Activity activity, String folderId, IUpdateScreen updateScreen) {

        final BaseApplication instanceContext = new BaseApplication();

        instanceContext.runWithCallback(activity, new ItemCallback<Void>(activity) {
            @Override
            public void onError(OneDriveException error) {
                // Errors are only handed to ItemCallback's default handling; nothing is fetched in
                // that case.
                super.onError(error);
            }

            @Override
            public void onSuccess(Void result) {
                new StringBuilder().append("PlaceHolderFrag success result: ").append(result);
                Toast.makeText(activity, folderId + "OneDrive Sync Start", Toast.LENGTH_SHORT).show();

                OneDriveSyncActivity.fetchItemChildren(activity, AppConstants.rootFolder, folderId, updateScreen);
            }
        });

    }

    // Number of chunks needed so that each chunk stays within the maximum chunk size.
    private static int calculateSplitCount(long fileSizeInMb) {
        int count = 2;
        long x;
        // Worked example with a limit of 100 MB and a 350 MB file: the divisor 2 gives 175, then 3
        // gives 116, then 4 gives 87, which is within the limit. count has already moved on to 5,
        // so 5 is returned, one more than the divisor that first fitted.
        do {
            x = fileSizeInMb / count;
            count++;
        } while (x > AppState.maxChunkMb);
        return count;
    }

    /**
     * Removes the last '.' or '#' suffix, whichever occurs later, so both plain and '#'-form names
     * lose their extension. A null name is returned as null.
     */
    public static String stripExtension(String filename) {
        if (filename == null) {
            return null;
        }
        int index = Math.max(filename.lastIndexOf('.'), filename.lastIndexOf('#'));
        // The suffix is cut only when the separator is neither the first nor the last character:
        // "a#jpg" gives "a", while ".hidden" and "name." are returned unchanged.
        if (index > 0 && index < filename.length() - 1) {
            return filename.substring(0, index);
        }
        return filename;
    }

    /**
     * Replaces the last '.' with '#' to produce the stored name form: "a.b.txt" becomes "a.b#txt".
     * A name without a dot gets '#' appended, so "README" becomes "README#".
     */
    public static String toHashedName(String inputName) {
        if (inputName.lastIndexOf('.') < 0) {
            return inputName + "#";
        }
        String namePart = inputName.substring(0, inputName.lastIndexOf('.'));
        String extensionPart = "#" + inputName.substring(inputName.lastIndexOf('.') + 1);
        return namePart + extensionPart;
    }

    /**
     * Shows or hides the overlay view according to AppState.isOverlayVisible and switches the
     * background of layout to match.
     */
    public static void toggleOverlay(Context context, View view, AdLinearLayout layout, ViewGroup parent) {
        if (AppState.isOverlayVisible) {
            view.setVisibility(View.VISIBLE);
            Transition transition = new androidx.transition.Fade();
            transition.setDuration(600L);
            transition.addTarget(view);
            // beginDelayedTransition must be called before the next layout pass, so that showing
            // the view is animated as a 600 ms fade on that view only.
            TransitionManager.beginDelayedTransition(parent, transition);
            layout.setBackgroundColor(context.getResources().getColor(R.color.transparent_white_80));
        } else {
            // The hide branch sets INVISIBLE at once; the Fade built here is never passed to
            // TransitionManager, so hiding is not animated.
            view.setVisibility(View.INVISIBLE);
            Transition transition = new androidx.transition.Fade();
            transition.setDuration(600L);
            transition.addTarget(view);
            layout.setBackgroundColor(context.getResources().getColor(R.color.Coloractivity_bg));
        }
    }

    /**
     * Reverses toHashedName by turning the last '#' back into '.': "photo#jpg" becomes
     * "photo.jpg". The name must contain '#', because otherwise lastIndexOf returns -1 and
     * substring throws; "README#" becomes "README.".
     */
    public static String fromHashedName(String inputName) {
        String namePart = inputName.substring(0, inputName.lastIndexOf('#'));
        String extensionPart = "." + inputName.substring(inputName.lastIndexOf('#') + 1);
        return namePart + extensionPart;
    }

    /**
     * Sets text on the view with or without a strikethrough across its full length and returns the
     * same view so that calls can be chained.
     */
    public static TextView setStrikethrough(TextView view, String text, boolean strike) {
        StrikethroughSpan span = new StrikethroughSpan();
        if (strike) {
            // The SPANNABLE buffer type is what makes the later cast of getText to Spannable
            // valid; plain setText, as in the else branch, does not promise that.
            view.setText(text, TextView.BufferType.SPANNABLE);
            ((Spannable) view.getText()).setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            view.setText(text);
        }
        return view;
    }

    /**
     * Works out the storage root, creates the default category folders under it, records the root
     * in the StorageOption preferences, mirrors the folders under internal storage and finally
     * calls FileUtils.initStorage. It concatenates the category fields that initFolderPaths fills,
     * so that method has to run first.
     */
    public static void createStorageFolders(Context mContext) {
        List<String> ins;
        new ArrayList<>();
        // Below the scopedStorageSdk level, the root comes from the STORAGEPATH preference saved
        // earlier, and any removable card is detected from the system mount table.
        if (Build.VERSION.SDK_INT < AppState.scopedStorageSdk) {
            SharedPreferences prefs = mContext.getSharedPreferences("StorageOption", Context.MODE_MULTI_PROCESS);
            FolderPaths.isStorageSDCard = prefs.getBoolean("IsStorageSDCard", false);

            ins = StorageUtils.getMountPoints();
            if (ins.size() > 0) {
                FolderPaths.hasSdCard = true;
                for (int i = 0; i < ins.size(); i++) {
                    String path = ins.get(i);
                    // The path is split on '/', and because it starts with '/', segment 0 is
                    // empty. For /storage/sdcard1, segment 2 is "sdcard1"; if that folder exists,
                    // sdCardDir becomes /storage/sdcard1/.
                    String[] segment = path.split("/");
                    final String sdCardName = segment[2];
                    final File file2 = new File(path);
                    // For a path that is missing on disk, the sdCardDir is rebuilt from segments 1
                    // and 3 only when segment 2 is "media_rw": /mnt/media_rw/ext1 gives
                    // /mnt/ext1/. When several mount points qualify, the last one wins.
                    if (sdCardName.equals("sdcard") || sdCardName.equals("sdcard0") || !file2.exists()) {
                        if (sdCardName.equals("media_rw")) {
                            FolderPaths.sdCardDir = "/" + segment[1] + "/" + segment[3] + "/";
                        }

                    } else {
                        FolderPaths.sdCardDir = path + "/";
                    }
                }
            } else {
                FolderPaths.hasSdCard = false;
            }

            // The saved root is used when present; otherwise the root falls back to
            // internalStorageDir.
            FolderPaths.rootDir = prefs.getString("STORAGEPATH", FolderPaths.internalStorageDir);

        } else {
            // From scopedStorageSdk upward, the root is the parent of the public DCIM folder, that
            // is, the external storage root, followed by a separator. If none of the three checks
            // below finds an existing folder, rootDir keeps its previous value.
            File extDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

            File allExtDir = new File(extDir.getParent());
            File extProtectDir = new File("/storage/sdcard/");
            if (extProtectDir.exists()) {
                FolderPaths.rootDir = extDir.getParent() + File.separator;

            }

            File sdcard0Dir = new File("/storage/sdcard0/");
            if (sdcard0Dir.exists()) {
                FolderPaths.rootDir = extDir.getParent() + File.separator;

            } else {
                if (allExtDir.exists()) {
                    FolderPaths.rootDir = extDir.getParent() + File.separator;
                }
            }

            // storageRoot is taken from the root as settled here, before any folders are created.
            FolderPaths.storageRoot = FolderPaths.rootDir;
            // Each default album or folder is registered in its own store and then created on disk
            // when missing; this repeats for the photo, video, audio, document, miscellaneous,
            // note, password, wallet and contact categories.
            AlbumManager albumManager = new AlbumManager();
            File folderCreatorWithSubfolder = new File(FolderPaths.rootDir + FolderPaths.photosDir + "My Photos");
            albumManager.addAlbumIfAbsent(mContext.getApplicationContext(), "My Photos");
            if (!folderCreatorWithSubfolder.exists()) {
                folderCreatorWithSubfolder.mkdirs();
                boolean isExist = folderCreatorWithSubfolder.exists();
            }
            folderCreatorWithSubfolder = new File(FolderPaths.rootDir + FolderPaths.photosDir + "Family");
            albumManager.addAlbumIfAbsent(mContext.getApplicationContext(), "Family");
            if (!folderCreatorWithSubfolder.exists()) {
                folderCreatorWithSubfolder.mkdirs();
                boolean isExist = folderCreatorWithSubfolder.exists();
            }
            folderCreatorWithSubfolder = new File(FolderPaths.rootDir + FolderPaths.photosDir + "Friends");
            albumManager.addAlbumIfAbsent(mContext.getApplicationContext(), "Friends");
            if (!folderCreatorWithSubfolder.exists()) {
                folderCreatorWithSubfolder.mkdirs();
                boolean isExist = folderCreatorWithSubfolder.exists();
            }

            folderCreatorWithSubfolder = new File(FolderPaths.rootDir + FolderPaths.photosDir + "Private Photos");
            albumManager.addAlbumIfAbsent(mContext.getApplicationContext(), "Private Photos");
            if (!folderCreatorWithSubfolder.exists()) {
                folderCreatorWithSubfolder.mkdirs();
                boolean isExist = folderCreatorWithSubfolder.exists();
            }

            AlbumStore albumStore = new AlbumStore();
            folderCreatorWithSubfolder = new File(FolderPaths.rootDir + FolderPaths.videosDir + "My Videos");
            albumStore.addAlbum(mContext.getApplicationContext(), "My Videos");
            if (!folderCreatorWithSubfolder.exists()) {
                folderCreatorWithSubfolder.mkdirs();
                boolean isExist = folderCreatorWithSubfolder.exists();
            }

            folderCreatorWithSubfolder = new File(FolderPaths.rootDir + FolderPaths.videosDir + "Movies");
            albumStore.addAlbum(mContext.getApplicationContext(), "Movies");
            if (!folderCreatorWithSubfolder.exists()) {
                folderCreatorWithSubfolder.mkdirs();
                boolean isExist = folderCreatorWithSubfolder.exists();
            }

            folderCreatorWithSubfolder = new File(FolderPaths.rootDir + FolderPaths.videosDir + "Private Videos");
            albumStore.addAlbum(mContext.getApplicationContext(), "Private Videos");
            if (!folderCreatorWithSubfolder.exists()) {
                folderCreatorWithSubfolder.mkdirs();
                boolean isExist = folderCreatorWithSubfolder.exists();
            }

            folderCreatorWithSubfolder = new File(FolderPaths.rootDir + FolderPaths.videosDir + "Video Clips");
            albumStore.addAlbum(mContext.getApplicationContext(), "Video Clips");
            if (!folderCreatorWithSubfolder.exists()) {
                folderCreatorWithSubfolder.mkdirs();
                boolean isExist = folderCreatorWithSubfolder.exists();
            }

            AlbumFileHelper albumFileHelper = new AlbumFileHelper();
            folderCreatorWithSubfolder = new File(FolderPaths.rootDir + FolderPaths.audiosDir + "My Playlist");
            albumFileHelper.addAlbum(mContext.getApplicationContext(), "My Playlist");
            if (!folderCreatorWithSubfolder.exists()) {
                folderCreatorWithSubfolder.mkdirs();
                boolean isExist = folderCreatorWithSubfolder.exists();
            }

            DocumentFolderCreator documentFolderCreator = new DocumentFolderCreator();
            folderCreatorWithSubfolder = new File(FolderPaths.rootDir + FolderPaths.documentsDir + "My Documents");
            documentFolderCreator.addDocumentsFolder(mContext.getApplicationContext(), "My Documents");
            if (!folderCreatorWithSubfolder.exists()) {
                folderCreatorWithSubfolder.mkdirs();
                boolean isExist = folderCreatorWithSubfolder.exists();
            }

            MiscellaneousFolderRegistry albumRegistry = new MiscellaneousFolderRegistry();
            folderCreatorWithSubfolder = new File(FolderPaths.rootDir + FolderPaths.miscDir + "My Miscellaneous");
            albumRegistry.addFolder(mContext.getApplicationContext(), "My Miscellaneous");
            if (!folderCreatorWithSubfolder.exists()) {
                folderCreatorWithSubfolder.mkdirs();
                boolean isExist = folderCreatorWithSubfolder.exists();
            }

            folderCreatorWithSubfolder = new File(FolderPaths.rootDir + FolderPaths.notesDir + "My Notes");
            documentFolderCreator.addNotesFolder(mContext.getApplicationContext(), "My Notes");
            if (!folderCreatorWithSubfolder.exists()) {
                folderCreatorWithSubfolder.mkdirs();
                boolean isExist = folderCreatorWithSubfolder.exists();
            }

            folderCreatorWithSubfolder = new File(FolderPaths.rootDir + FolderPaths.passwordsDir + "My Passwords");
            documentFolderCreator.addPasswordsFolder(mContext.getApplicationContext(), "My Passwords");
            if (!folderCreatorWithSubfolder.exists()) {
                folderCreatorWithSubfolder.mkdirs();
                boolean isExist = folderCreatorWithSubfolder.exists();
            }

            folderCreatorWithSubfolder = new File(FolderPaths.rootDir + FolderPaths.walletsDir + "My Wallets");
            documentFolderCreator.addWalletsFolder(mContext.getApplicationContext(), "My Wallets");
            if (!folderCreatorWithSubfolder.exists()) {
                folderCreatorWithSubfolder.mkdirs();
                boolean isExist = folderCreatorWithSubfolder.exists();
            }

            folderCreatorWithSubfolder = new File(FolderPaths.rootDir + FolderPaths.contactsDir + "My Contacts");
            // The default contacts folder is registered under AppState.ContactCategory.Others.
            documentFolderCreator.addContactsFolder(mContext.getApplicationContext(), "My Contacts", AppState.ContactCategory.Others.toString());
            if (!folderCreatorWithSubfolder.exists()) {
                folderCreatorWithSubfolder.mkdirs();
                boolean isExist = folderCreatorWithSubfolder.exists();
            }

            folderCreatorWithSubfolder = new File(FolderPaths.rootDir + FolderPaths.todosDir);
            if (!folderCreatorWithSubfolder.exists()) {
                folderCreatorWithSubfolder.mkdirs();
                boolean isExist = folderCreatorWithSubfolder.exists();
            }

            // A warning text file is written into the base folder only when it does not exist yet,
            // so its content is never refreshed once written.
            File file = new File(FolderPaths.rootDir + FolderPaths.baseFolder, "don't delete this folder.txt");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);

                    String data = "Warning! \nDo Not Delete this folder; it contains Folder Lock Encrypted data.";
                    fos.write(data.getBytes());
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            SharedPreferences.Editor editor;
            // commit writes the preference synchronously, so the chosen root is already stored
            // when this method goes on.
            SharedPreferences prefs = mContext.getSharedPreferences("StorageOption", Context.MODE_MULTI_PROCESS);
            editor = prefs.edit();
            editor.putString("STORAGEPATH", FolderPaths.rootDir);
            editor.commit();
        }
        // The older track screens keep tracks under StoragePaths.rootDirectory: the vault's Audios folder, where the
        // cloud sync looks for them.
        StoragePaths.rootDirectory = FolderPaths.rootDir + FolderPaths.audiosDir.substring(0, FolderPaths.audiosDir.length() - 1);

        // internalStorageDir is recomputed from the DCIM parent on every SDK level, and the same
        // folder layout is then created under it.
        File extDirExt = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File allExtDirExt = new File(extDirExt.getParent());
        File folderCreatorWithSubfolderExt;

        // The card folder is captured as it stands after the mount-table scan, and the later check
        // that it exists uses this value.
        File sExtFilePath = new File(FolderPaths.sdCardDir);

        if (allExtDirExt.exists()) {
            FolderPaths.internalStorageDir = extDirExt.getParent() + File.separator;
        }

        // These mirror folders under internalStorageDir are only created on disk; unlike the root
        // folders above, they are not registered in any store.
        folderCreatorWithSubfolderExt = new File(FolderPaths.internalStorageDir + FolderPaths.photosDir + "My Photos");
        if (!folderCreatorWithSubfolderExt.exists()) {
            folderCreatorWithSubfolderExt.mkdirs();
            boolean isExist = folderCreatorWithSubfolderExt.exists();
        }
        folderCreatorWithSubfolderExt = new File(FolderPaths.internalStorageDir + FolderPaths.photosDir + "Family");
        if (!folderCreatorWithSubfolderExt.exists()) {
            folderCreatorWithSubfolderExt.mkdirs();
            boolean isExist = folderCreatorWithSubfolderExt.exists();
        }
        folderCreatorWithSubfolderExt = new File(FolderPaths.internalStorageDir + FolderPaths.photosDir + "Friends");
        if (!folderCreatorWithSubfolderExt.exists()) {
            folderCreatorWithSubfolderExt.mkdirs();
            boolean isExist = folderCreatorWithSubfolderExt.exists();
        }


        folderCreatorWithSubfolderExt = new File(FolderPaths.internalStorageDir + FolderPaths.photosDir + "Private Photos");
        if (!folderCreatorWithSubfolderExt.exists()) {
            folderCreatorWithSubfolderExt.mkdirs();
            boolean isExist = folderCreatorWithSubfolderExt.exists();
        }

        folderCreatorWithSubfolderExt = new File(FolderPaths.internalStorageDir + FolderPaths.videosDir + "My Videos");
        if (!folderCreatorWithSubfolderExt.exists()) {
            folderCreatorWithSubfolderExt.mkdirs();
            boolean isExist = folderCreatorWithSubfolderExt.exists();
        }

        folderCreatorWithSubfolderExt = new File(FolderPaths.internalStorageDir + FolderPaths.videosDir + "Movies");
        if (!folderCreatorWithSubfolderExt.exists()) {
            folderCreatorWithSubfolderExt.mkdirs();
            boolean isExist = folderCreatorWithSubfolderExt.exists();
        }


        folderCreatorWithSubfolderExt = new File(FolderPaths.internalStorageDir + FolderPaths.videosDir + "Private Videos");
        if (!folderCreatorWithSubfolderExt.exists()) {
            folderCreatorWithSubfolderExt.mkdirs();
            boolean isExist = folderCreatorWithSubfolderExt.exists();
        }

        folderCreatorWithSubfolderExt = new File(FolderPaths.internalStorageDir + FolderPaths.videosDir + "Video Clips");
        if (!folderCreatorWithSubfolderExt.exists()) {
            folderCreatorWithSubfolderExt.mkdirs();
            boolean isExist = folderCreatorWithSubfolderExt.exists();
        }

        folderCreatorWithSubfolderExt = new File(FolderPaths.internalStorageDir + FolderPaths.audiosDir + "My Playlist");
        if (!folderCreatorWithSubfolderExt.exists()) {
            folderCreatorWithSubfolderExt.mkdirs();
            boolean isExist = folderCreatorWithSubfolderExt.exists();
        }

        folderCreatorWithSubfolderExt = new File(FolderPaths.internalStorageDir + FolderPaths.documentsDir + "My Documents");
        if (!folderCreatorWithSubfolderExt.exists()) {
            folderCreatorWithSubfolderExt.mkdirs();
            boolean isExist = folderCreatorWithSubfolderExt.exists();
        }

        folderCreatorWithSubfolderExt = new File(FolderPaths.internalStorageDir + FolderPaths.notesDir + "My Notes");
        if (!folderCreatorWithSubfolderExt.exists()) {
            folderCreatorWithSubfolderExt.mkdirs();
            boolean isExist = folderCreatorWithSubfolderExt.exists();
        }

        folderCreatorWithSubfolderExt = new File(FolderPaths.internalStorageDir + FolderPaths.passwordsDir + "My Passwords");
        if (!folderCreatorWithSubfolderExt.exists()) {
            folderCreatorWithSubfolderExt.mkdirs();
            boolean isExist = folderCreatorWithSubfolderExt.exists();
        }

        folderCreatorWithSubfolderExt = new File(FolderPaths.internalStorageDir + FolderPaths.walletsDir + "My Wallets");
        if (!folderCreatorWithSubfolderExt.exists()) {
            folderCreatorWithSubfolderExt.mkdirs();
            boolean isExist = folderCreatorWithSubfolderExt.exists();
        }

        folderCreatorWithSubfolderExt = new File(FolderPaths.internalStorageDir + FolderPaths.contactsDir + "My Contacts");
        if (!folderCreatorWithSubfolderExt.exists()) {
            folderCreatorWithSubfolderExt.mkdirs();
            boolean isExist = folderCreatorWithSubfolderExt.exists();
        }

        folderCreatorWithSubfolderExt = new File(FolderPaths.internalStorageDir + FolderPaths.miscDir + "My Miscellaneous");
        if (!folderCreatorWithSubfolderExt.exists()) {
            folderCreatorWithSubfolderExt.mkdirs();
            boolean isExist = folderCreatorWithSubfolderExt.exists();
        }

        folderCreatorWithSubfolderExt = new File(FolderPaths.internalStorageDir + FolderPaths.todosDir);
        if (!folderCreatorWithSubfolderExt.exists()) {
            folderCreatorWithSubfolderExt.mkdirs();
            boolean isExist = folderCreatorWithSubfolderExt.exists();
        }

        // On the scoped-storage branch this file already exists from above, so a second warning is
        // written only on older SDKs, and with slightly different text.
        File file = new File(FolderPaths.rootDir + FolderPaths.baseFolder, "don't delete this folder.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);

                String data = "Warning! \nDo Not Delete this folder; it contains Folder Lock data.";
                fos.write(data.getBytes());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // hasSdCard is cleared when the detected card folder does not exist, even if the mount
        // scan set it to true.
        if (!sExtFilePath.exists()) {
            FolderPaths.hasSdCard = false;
        }
        FileUtils.initStorage(mContext);
    }

    /**
     * Searches a Storage Access Framework tree for a file named fileName and deletes the first
     * match. At each level it descends into the first child directory whose name appears anywhere
     * in folders, and after searching that subtree it returns without looking at the remaining
     * siblings.
     */
    public static void deleteDocumentRecursive(Context context, DocumentFile root, ArrayList folders, String fileName) {
        for (DocumentFile doc : root.listFiles()) {
            if (doc.isDirectory()) {
                // Membership in folders is tested by name only, not by position in the path, so an
                // entry matches at any depth.
                if (folders.contains(doc.getName())) {
                    deleteDocumentRecursive(context, doc, folders, fileName);
                    return;
                }
            } else if (doc.isFile() && doc.getName().equals(fileName)) {
                try {
                    // Deletion goes through DocumentsContract using the document URI; a false
                    // result keeps scanning this level, and FileNotFoundException is only printed.
                    boolean deleted = DocumentsContract.deleteDocument(context.getContentResolver(), doc.getUri());
                    if (deleted) {
                        return;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies a stored file to outputPath under its plain name and reverses the copy's header,
     * leaving the source in place. The returned path is the target path even when the copy failed.
     */
    public static String exportFile(Context context, String inputpath, String outputPath) throws IOException {
        File inpFile = new File(inputpath);


        String f_name = getFileName(inputpath);
        // outputPath is prefixed directly to the name, so it must end with a separator. The stored
        // name must contain '#' for fromHashedName: "report#pdf" is exported as "report.pdf".
        File outFile = new File(outputPath + StorageUtils.fromHashedName(f_name));
        File parent = new File(outFile.getParent());
        // When the folder cannot be created, outFile is redirected to the external storage root
        // using the last segment of outputPath; the later checks still test the parent computed
        // above.
        if (!parent.exists() && !parent.mkdirs()) {
            String fileName = getFileName(outputPath);
            outputPath = Environment.getExternalStorageDirectory().getPath() + "/" + fileName;
            outFile = new File(outputPath);
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }

        outFile.createNewFile();

        if (parent.exists()) {
            FileChannel inChannel = null;
            FileChannel outChannel = null;
            try {
                inChannel = new FileInputStream(inpFile).getChannel();
                outChannel = new FileOutputStream(outFile).getChannel();

                inChannel.transferTo(0, inChannel.size(), outChannel);

                // From scopedStorageSdk upward, the scan broadcast carries a file URI. Below it,
                // the broadcast carries a content URI from the app's FileProvider authority, so
                // that provider must cover the export folder or getUriForFile throws.
                if (Build.VERSION.SDK_INT >= AppState.scopedStorageSdk) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File f = new File(outFile.getAbsolutePath());
                    Uri contentUri = Uri.fromFile(f);
                    intent.setData(contentUri);
                    context.sendBroadcast(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = FileProvider.getUriForFile(context, "com.valmetec.folderlock_v1", new File(outFile.getAbsolutePath()));
                    intent.setData(contentUri);
                    context.sendBroadcast(intent);
                }

                inChannel.close();
                if (outChannel != null) outChannel.close();
                // The header is reversed only after both channels are closed, so the reversal
                // writes the final bytes of the copy, not a file still being written.
                reverseFileHeader(outFile);
                return outFile.getAbsolutePath();
            } catch (Exception e) {
                if (inChannel != null) inChannel.close();
                if (outChannel != null) outChannel.close();
                return outFile.getAbsolutePath();
            }

        }
        return outFile.getAbsolutePath();
    }

    /**
     * Deletes the cache directory and everything in it, the directory itself included, and ignores
     * any failure.
     */
    public static void clearCacheDir(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteRecursive(dir);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Decodes a small thumbnail bitmap from the file, or returns null when the file cannot be read
     * or decoded.
     */
    public static Bitmap decodeSampledBitmap(File filePath) {

        final int REQ_WIDTH = 70;
        final int REQ_HEIGHT = 70;

        Bitmap decodeSampledBitmap = null;
        try {

            BitmapFactory.Options option = new BitmapFactory.Options();
            // The first pass reads only the image dimensions into option, without allocating
            // pixels.
            option.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(filePath);
            BitmapFactory.decodeStream(boundsStream, null, option);
            boundsStream.close();
            int inSampleSize = 1;

            option.outWidth /= inSampleSize;
            option.outHeight /= inSampleSize;

            // Find the largest power-of-two sample size that keeps both sides at or above 70 px.
            while (option.outWidth / 2 >= REQ_WIDTH && option.outHeight / 2 >= REQ_HEIGHT) {

                // Worked example: a 1000x800 image halves to 500x400 (sample 2), to 250x200
                // (sample 4) and to 125x100 (sample 8). It stops there because 62 is below 70, so
                // the decode uses a sample size of 8 and yields about 125x100.
                option.outWidth /= 2;
                option.outHeight /= 2;
                inSampleSize *= 2;
            }

            // A fresh Options object is used, because the first one still has inJustDecodeBounds
            // set, and that would make the second decode return no pixels.
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = inSampleSize;

            FileInputStream stream = new FileInputStream(filePath);
            decodeSampledBitmap = BitmapFactory.decodeStream(stream, null, o2);
            stream.close();
        } catch (IOException e) {

        }
        return decodeSampledBitmap;
    }


    /**
     * Creates the sample credit card once: it fills a wallet file from the bundled XML asset and
     * inserts the matching WalletCard row.
     */
    public static void createSampleCreditCard(Context context) {
        InputStream stream;
        try {

            File WalletFolder = new File(FolderPaths.rootDir + FolderPaths.walletsDir);
            // The name "Sample Credit Card" plus "_1#txt" is the same shape that repairFilePaths
            // rebuilds for type -1 cards, so both places have to stay in step.
            File FilewalletInsertdata = new File(FolderPaths.rootDir + FolderPaths.walletsDir + "My Wallets" + "/" + "Sample Credit Card_1#txt");
            if (!WalletFolder.exists()) {
                WalletFolder.mkdirs();
            }
            // Whether the file exists is the only guard. The empty file is created before parsing,
            // so a failure later on still leaves it behind, and later calls then skip the sample.
            if (!FilewalletInsertdata.exists()) {
                FilewalletInsertdata.createNewFile();

                AssetManager am = context.getAssets();
                stream = am.open("SampleCreditCard" +
                        ".xml");

                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document document = dBuilder.parse(stream);

                TransformerFactory tf = TransformerFactory.newInstance();
                Transformer transformer = tf.newTransformer();
                StringWriter writer = new StringWriter();
                // The parsed DOM is serialised back to a string through an identity Transformer,
                // so the stored text is the transformer's rendering, not the raw asset bytes.
                transformer.transform(new DOMSource(document), new StreamResult(writer));
                String xmlString = writer.getBuffer().toString();
                new StringBuilder().append("writeXmlDocumentToXmlFile: ").append(xmlString);

                // The XML string is passed through AesCrypto.encrypt before being written, so the
                // wallet file never holds the plain XML.
                writeXmlToFile(AesCrypto.encrypt(xmlString), FilewalletInsertdata);

                WalletCardDao cardDao = new WalletCardDao(context);
                cardDao.openWritable();
                WalletCard card = new WalletCard();
                // Folder id 1 and a type and typeId of -1 mark this row as the sample card;
                // repairFilePaths has a separate branch for cards whose type is -1.
                card.setFolderId(1);
                card.setCardName("Sample Credit Card");
                card.setType(-1);
                card.setTypeId(-1);
                card.setWalletCardLocation(FolderPaths.rootDir + FolderPaths.walletsDir + "My Wallets" +
                        "/" + "Sample Credit Card_1#txt");
                cardDao.saveCard(card);
                cardDao.close();
            }


        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Calls delete on the directory and returns true whenever it exists and is a directory, even
     * though File.delete fails on a directory that still has entries.
     */
    public static boolean deleteEmptyDir(File dir, Context context) {
        if (dir.exists() && dir.isDirectory()) {
            dir.delete();
            return true;
        }

        return false;
    }

    /**
     * Overwrites the file with the given text through StreamUtils.writeString; failures are only
     * printed.
     */
    public static void writeXmlToFile(String result, File file) {
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(file);
            StreamUtils.writeString(result, fileOutputStream);
            fileOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the file's parent path into folder names and searches the tree from safRootFolder.
     * "/root/A/B/x#jpg" gives the folders "", "root", "A" and "B" and the file name "x#jpg".
     */
    public static void deleteDocumentByPath(Context context, String path, DocumentFile safRootFolder) {
        File file = new File(path);
        String fileName = file.getName();
        String parentPath = file.getParent();
        String[] folders = parentPath.split("/");

        deleteDocumentRecursive(context, safRootFolder, new ArrayList<>(Arrays.asList(folders)), fileName);
    }

    /**
     * The result of delete is ignored, so a missing or undeletable file fails silently.
     */
    public static void deleteFile(String Path) {
        new File(Path).delete();
    }

    /**
     * Deletes only the direct children, logging each result, and then the directory itself. A
     * child folder that is not empty cannot be deleted, and the method still returns true whenever
     * dir existed as a directory.
     */
    public static boolean deleteDirectoryContents(File dir, Context context) {
        if (dir.exists() && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = new File(dir, child).delete();
                    if (success) {
                        System.out.println(child + " is Deleted!");
                    } else {
                        System.out.println(child + " not deleted!");
                    }
                }
            }
            dir.delete();
            return true;
        }

        return false;
    }

    /**
     * Reads the stored tree URI from StorageAccessSettings and deletes the file at path inside
     * that tree; a tree must already have been granted and saved.
     */
    public static void deleteSafFile(Context mContext, String path) {
        Uri uri = Uri.parse(StorageAccessSettings.getInstance(mContext).getTreeUri());
        DocumentFile rootDirectory = DocumentFile.fromTreeUri(mContext, uri);
        deleteDocumentByPath(mContext, path, rootDirectory);
    }

    /**
     * Returns the text after the last '/', or "" when the loop finds none. The loop stops before
     * index 0, so "/a.txt" and "a.txt" both give "", while "/x/y/photo#jpg" gives "photo#jpg".
     */
    public static String getFileName(String filepath) {
        String f_name;
        for (int i = filepath.length() - 1; i > 0; i--) {
            char p = " /".charAt(1);
            if (filepath.charAt(i) == p) {
                f_name = filepath.substring(i + 1, filepath.length());
                return f_name;
            }
        }
        return "";
    }

    /**
     * Formats the file's size as whole kilobytes with "kb", or as whole megabytes with "mb" above
     * 1000 KB. A missing file leaves the channel null and the size 0, which gives "0kb".
     */
    public static String getFileSizeLabel(String location) {
        FileChannel inChannel = null;
        try {
            inChannel = new FileInputStream(location).getChannel();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        long size = 0;
        File inpFile = new File(location);
        try {
            if (inpFile.exists()) {
                size = inpFile.length();
                size = inChannel.size();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both steps use integer division: 1,572,864 bytes is 1536 KB, which is above 1000, so the
        // label is 1536 / 1024 = "1mb"; 921,600 bytes is "900kb".
        long sizeInKb = (size) / (1024);

        String sizeLabel = "";
        if (sizeInKb > 1000) {
            long sizeInMb = (sizeInKb) / 1024;
            sizeLabel = String.valueOf(sizeInMb) + "mb";

        } else {
            sizeLabel = String.valueOf(sizeInKb) + "kb";
        }
        return sizeLabel;
    }

    /**
     * Returns the first name(i).ext in path's folder that does not exist yet, for i from 0 to 99.
     * path is cut back to its folder by its last '/', and the doubled separator in the joined path
     * is collapsed by java.io.File.
     */
    public static File getUniqueFile(String path, String fileName, File f) {
        int last = path.lastIndexOf('/');
        path = path.substring(0, last) + "/";

        File newFile = f;
        // The base name drops everything from the last '.', and ext keeps the dot plus the rest:
        // "clip.mp4" gives "clip" and ".mp4", while "notes" gives "notes" and no extension.
        String name = fileName.lastIndexOf('.') < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf('.'));
        String ext = "";

        int dot = fileName.lastIndexOf('.');
        int sep = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        if (dot > sep) {
            ext = "." + fileName.substring(dot + 1);
        }
        for (int i = 0; i < 100; i++) {
            String file = name + "(" + i + ")" + ext;
            newFile = new File(path + "/" + file);
            if (!newFile.exists()) {
                return newFile;
            }
        }
        // When all hundred candidates exist, the last one tried, name(99).ext, is returned even
        // though it already exists.
        return newFile;
    }

    /**
     * Works like getUniqueFile but keeps the stored '#' form: "photo#jpg" yields photo(0)#jpg,
     * photo(1)#jpg and so on. Names without '#' use the '.' form, so "photo.jpg" yields
     * photo(0).jpg.
     */
    private static File getUniqueFileName(String fileName, File f, String newPath) {
        File newFile = f;
        String name;
        String ext = "";
        if (fileName.contains("#")) {
            name = fileName.substring(0, fileName.lastIndexOf('#'));
            int dot = fileName.lastIndexOf('#');
            int sep = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
            if (dot > sep) {
                ext = "#" + fileName.substring(dot + 1);
            }
            for (int i = 0; i < 100; i++) {
                String file = name + "(" + i + ")" + ext;
                newFile = new File(newPath + "/" + file);
                if (!newFile.exists()) {
                    return newFile;
                }
            }

        } else {
            name = fileName.lastIndexOf('.') < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf('.'));

            int dot = fileName.lastIndexOf('.');
            int sep = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
            if (dot > sep) {
                ext = "." + fileName.substring(dot + 1);
            }
            for (int i = 0; i < 100; i++) {
                String file = name + "(" + i + ")" + ext;
                newFile = new File(newPath + "/" + file);
                if (!newFile.exists()) {
                    return newFile;
                }
            }
        }

        return newFile;
    }

    /**
     * Returns the length that FileSizeUtils.getFileLength reports for the path.
     */
    public static long getFileSize(String fileLocation) {
        File dir = new File(fileLocation);
        return FileSizeUtils.getFileLength(dir);
    }

    /**
     * Totals the size of the current user's folder, baseFolder plus userFolder under rootDir, as
     * reported by FileSizeUtils.getFolderLength.
     */
    public static long getStorageSize() {
        String path = FolderPaths.rootDir + FolderPaths.baseFolder + FolderPaths.userFolder;
        File file = new File(path);

        long size = FileSizeUtils.getFolderLength(file);
        System.out.println("Size: " + size + " bytes");
        return size;
    }

    /**
     * Moves inpFile into the folder outFileToAppend under its '#' name and returns the new path;
     * it returns "" when the source is missing or an exception occurs. Despite the parameter's
     * name, the argument is treated as a folder and created with mkdirs.
     */
    public static String copyFileAppend(Context context, File inpFile, File outFileToAppend) throws IOException {
        if (!inpFile.exists()) {
            return "";
        }

        if (!outFileToAppend.exists()) {
            outFileToAppend.mkdirs();
        }


        String outFileName = outFileToAppend.getAbsolutePath() + "/" + toHashedName(inpFile.getName());

        File outFile = new File(outFileName);

        if (outFile.exists()) {
            // Here the unique name is built from the '#' form, so a clash on "song#mp3" gives
            // song(0)#mp3.
            outFile = getUniqueFileName(toHashedName(inpFile.getName()), outFile, outFileToAppend.getAbsolutePath());
        }
        outFile.createNewFile();

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(inpFile).getChannel();
            // The stream is opened in append mode, but the target was just created empty or
            // uniquified, so appending and writing from the start give the same bytes.
            outChannel = new FileOutputStream(outFile, true).getChannel();

            // A source already under FolderPaths.rootDir is renamed rather than copied, and the
            // open channels are then left to the catch block or unclosed.
            if (inpFile.getAbsolutePath().contains(FolderPaths.rootDir)) {
                inpFile.renameTo(outFile);
            } else {
                // Outside the root, files above AppState.maxChunkMb are copied in
                // calculateSplitCount pieces, and the source is deleted afterwards.
                long fileSize = inChannel.size();
                long fileSizeInMB = Math.abs(fileSize / (1024 * 1024));
                if (fileSizeInMB > AppState.maxChunkMb) {
                    int chunks = calculateSplitCount(fileSizeInMB);
                    int count = Math.abs((int) Math.ceil((double) fileSize / chunks));
                    for (int i = 0; i < chunks; i++) {
                        inChannel.transferTo((long) count * i, count, outChannel);
                    }
                } else {
                    inChannel.transferTo(0, fileSize, outChannel);
                }
                inChannel.close();
                if (outChannel != null) {
                    outChannel.close();
                }
                if (inpFile.exists() && outFile.exists()) {
                    inpFile.delete();
                }
            }
            return outFile.getAbsolutePath();
        } catch (Exception e) {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }

        return "";
    }

    /**
     * Copies inpFile into outFolder under its '#' name, deletes the source and returns the new
     * path. It returns "" when the source is missing or the copy throws, and it sends no
     * media-scan broadcast.
     */
    public static String copyFileSimple(Context context, File inpFile, File outFolder) throws IOException {
        if (!inpFile.exists()) {
            return "";
        }

        if (!outFolder.exists()) {
            outFolder.mkdirs();
        }

        String outFileName = outFolder.getAbsolutePath() + "/" + toHashedName(inpFile.getName());

        File outFile = new File(outFileName);

        if (outFile.exists()) {
            // The unique name is built from the original name, not the '#' form, so a clash on
            // "a.jpg" gives a(0).jpg.
            outFile = getUniqueFileName(inpFile.getName(), outFile, outFolder.getAbsolutePath());
        }
        outFile.createNewFile();

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(inpFile).getChannel();
            outChannel = new FileOutputStream(outFile).getChannel();

            inChannel.transferTo(0, inChannel.size(), outChannel);

            inChannel.close();
            if (outChannel != null) {
                outChannel.close();
            }
            //delete temp file
            if (inpFile.exists() && outFile.exists()) {
                inpFile.delete();
            }
            return outFile.getAbsolutePath();
        } catch (Exception e) {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }

        return "";
    }

    /**
     * Fills every FolderPaths category field from baseFolder, the user folder and a fixed
     * subfolder name, each ending in '/'. The values are copied at call time, so it must run again
     * whenever AppState.appFolderName or FolderPaths.baseFolder changes.
     */
    public static void initFolderPaths() {
        FolderPaths.userFolder = AppState.appFolderName + "/";

        // Example: with a baseFolder of "B/" and an appFolderName of "U", photosDir is
        // "B/U/Photos/".
        FolderPaths.photosDir = FolderPaths.baseFolder + FolderPaths.userFolder + "Photos/";
        FolderPaths.videosDir = FolderPaths.baseFolder + FolderPaths.userFolder + "Videos/";
        FolderPaths.documentsDir = FolderPaths.baseFolder + FolderPaths.userFolder + "Documents/";
        FolderPaths.miscDir = FolderPaths.baseFolder + FolderPaths.userFolder + "Miscellaneous/";

        FolderPaths.audiosDir = FolderPaths.baseFolder + FolderPaths.userFolder + "Audios/";

        FolderPaths.voiceMemosDir = FolderPaths.baseFolder + FolderPaths.userFolder + "VoiceMemos/";

        FolderPaths.notesDir = FolderPaths.baseFolder + FolderPaths.userFolder + "Notes/";

        FolderPaths.contactsDir = FolderPaths.baseFolder + FolderPaths.userFolder + "Contacts/";

        FolderPaths.walletsDir = FolderPaths.baseFolder + FolderPaths.userFolder + "Wallets/";

        FolderPaths.todosDir = FolderPaths.baseFolder + FolderPaths.userFolder + "Todos/";

        FolderPaths.passwordsDir = FolderPaths.baseFolder + FolderPaths.userFolder + "Passwords/";

        // The playlist temp folder sits inside the audio folder, so anything that walks audiosDir
        // also sees it.
        FolderPaths.playListTempDir = FolderPaths.baseFolder + FolderPaths.userFolder + "Audios/FLCipherTemp/";
    }

    /**
     * Rewrites the stored path of every item in each category to the fixed external-storage
     * prefix, plus the category folder, plus the item's folder name, plus its '#' file name. Each
     * category runs in its own try block, so a failure stops only the remaining rows of that
     * category.
     */
    public static void repairFilePaths(Context context) {
        PhotoDatabase photoDB = new PhotoDatabase(context);

        AlbumDatabase photAlbumDB = new AlbumDatabase(context);
        try {
            photoDB.openWritable();
            // Before the paths are rewritten, the photo store's updateEmail is run once.
            photoDB.updateEmail();
            List<MediaItem> photos = photoDB.getAllPhotos();

            photAlbumDB.openReadable();
            for (MediaItem photo : photos) {
                photoDB.openWritable();

                // The folder name is looked up by album id for each item, so an item whose album
                // is missing throws here and ends the photo pass early.
                String indvidualPath = "/storage/emulated/0/" + FolderPaths.photosDir + photAlbumDB.getAlbumById(photo.getAlbumId()).getName() + "/" + StorageUtils.toHashedName(photo.getName());
                photo.setPath(indvidualPath);
                photoDB.updatePhoto(photo);
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            photoDB.close();
            photAlbumDB.close();
        }


        VideoDatabase videoDB = new VideoDatabase(context);

        VideoAlbumDatabase videoAlbumDB = new VideoAlbumDatabase(context);
        try {
            videoDB.openWritable();
            videoDB.openReadable();
            List<GalleryVideo> videos = videoDB.getAllVideos();

            videoAlbumDB.openWritable();
            for (GalleryVideo video : videos) {
                videoDB.openWritable();

                String indvidualPath = "/storage/emulated/0/" + FolderPaths.videosDir + videoAlbumDB.getAlbumById(video.getAlbumId()).getAlbumName() + "/" + StorageUtils.toHashedName(video.getName());
                video.setThumbnailLocation(indvidualPath);
                videoDB.updateVideo(video);
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            videoDB.close();
            videoAlbumDB.close();
        }

        AudioDao audioDB = new AudioDao(context);

        AudioAlbumDatabase audioAlbumDB = new AudioAlbumDatabase(context);
        try {
            audioDB.openWritable();
            audioDB.openReadable();
            List<AudioEntry> audioFiles = audioDB.getAllAudio();

            audioAlbumDB.openWritable();
            for (AudioEntry audio : audioFiles) {
                audioDB.openWritable();

                String indvidualPath = "/storage/emulated/0/" + FolderPaths.audiosDir + audioAlbumDB.getAlbumById(audio.getAlbumId()).getName() + "/" + StorageUtils.toHashedName(audio.getFileName());
                audio.setPath(indvidualPath);
                audioDB.updateAudio(audio);
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            audioDB.close();
            audioAlbumDB.close();
        }

        DocumentDao docDB = new DocumentDao(context);

        DocumentDatabase docAlbumDB = new DocumentDatabase(context);
        try {
            docDB.openWritable();
            docDB.openReadable();
            List<FileItem> files = docDB.getAllFiles();

            docAlbumDB.openWritable();
            for (FileItem file : files) {
                docDB.openWritable();

                String indvidualPath = "/storage/emulated/0/" + FolderPaths.documentsDir + docAlbumDB.getFolderById(file.getFolderId()).getName() + "/" + StorageUtils.toHashedName(file.getFileName());
                file.setFilePath(indvidualPath);
                docDB.updateFile(file);
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            docDB.close();
            docAlbumDB.close();
        }


        MiscellaneousDatabase miscDB = new MiscellaneousDatabase(context);

        MiscellaneousFolderDatabase miscAlbumDB = new MiscellaneousFolderDatabase(context);
        try {
            miscDB.openWritable();
            miscDB.updateEmail();
            List<MiscItem> files = miscDB.getAllMiscellaneous();

            miscAlbumDB.openReadable();
            for (MiscItem item : files) {
                miscDB.openWritable();

                String indvidualPath = "/storage/emulated/0/" + FolderPaths.miscDir + miscAlbumDB.getFolderDetailsById(item.getFolderId()).getName() + "/" + StorageUtils.toHashedName(item.getName());
                item.setPath(indvidualPath);
                miscDB.updateFileLocation(item);
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            miscDB.close();
            miscAlbumDB.close();
        }

        ContactDao contactDB = new ContactDao(context);

        ContactFolderDao contAlbumDB = new ContactFolderDao(context);
        try {
            contactDB.openWritable();
            contactDB.openReadable();
            List<ContactEntry> contacts = contactDB.getAllContacts();

            contAlbumDB.openReadable();

            for (ContactEntry c : contacts) {
                contactDB.openWritable();

                // Index 8 of the split old path is taken as the contact file name.
                // "/a/b/c/d/e/f/g/name" splits into "", a to g and "name", so the old path must
                // have exactly seven folders before the file.
                String contactName = c.getPath().split("/")[8];

                String indvidualPath = "/storage/emulated/0/" + FolderPaths.contactsDir + contAlbumDB.getFolderById(c.getFolderId()).getName() + "/" + contactName;
                c.setPath(indvidualPath);
                contactDB.updateContact(c);
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            contactDB.close();
            contAlbumDB.close();
        }

        NotesDatabase notesDB = new NotesDatabase(context);
        notesDB.openWritable();
        try {

            new DatabaseInitializer();
            notesDB.openReadable();
            // Only notes whose decoy flag equals SecurityLockState.decoyFlag are rewritten, and
            // their paths get no folder level, just notesDir plus the note name.
            List<NoteEntry> notes = notesDB.queryNotes("SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFile WHERE NotesFileIsDecoy = " + SecurityLockState.decoyFlag);

            for (NoteEntry n : notes) {
                String indvidualPath = "/storage/emulated/0/" + FolderPaths.notesDir + n.getName();
                n.setPath(indvidualPath);
                notesDB.updateNote(n);
            }
        } catch (Exception e) {
            new StringBuilder().append("InsertEmailAddressColumnAndNewPathForALLFiles: NotesFile Exception: ").append(e.getMessage());
        } finally {
            notesDB.close();
        }


        WalletCardDao cardDao = new WalletCardDao(context);

        WalletFolderDao folderDao = new WalletFolderDao(context);

        BankAccountDao accountDao = new BankAccountDao(context);
        BusinessCardStore cardStore = new BusinessCardStore(context);
        BusinessInfoDao infoDao = new BusinessInfoDao(context);
        CreditCardDao creditCardDao = new CreditCardDao(context);
        GeneralPurposeDao generalPurposeDao = new GeneralPurposeDao(context);
        HealthDao healthDao = new HealthDao(context);
        IdCardDao idCardDao = new IdCardDao(context);
        LicenseStore licenseStore = new LicenseStore(context);
        PassportDao passportDao = new PassportDao(context);
        AddressDao addressDao = new AddressDao(context);
        DebitCardDao debitCardDao = new DebitCardDao(context);
        InsuranceDao insuranceDao = new InsuranceDao(context);
        MembershipDao membershipDao = new MembershipDao(context);
        SocialSecurityDao socialSecurityDao = new SocialSecurityDao(context);


        try {
            cardDao.openWritable();
            folderDao.openWritable();
            cardDao.openReadable();

            accountDao.openWritableDatabase();
            // Before the card paths are rewritten, every wallet record store runs its email
            // update, each one opened and closed in turn.
            accountDao.updateEmailForAll();
            accountDao.close();
            cardStore.openWriteDatabase();
            cardStore.setEmailOnAllCards();
            cardStore.closeDatabase();
            infoDao.openWritableDatabase();
            infoDao.updateAllEmails();
            infoDao.closeDatabase();
            creditCardDao.openWritable();
            creditCardDao.updateAllEmails();
            creditCardDao.closeDatabase();
            generalPurposeDao.openWritable();
            generalPurposeDao.updateAllEmails();
            generalPurposeDao.closeDatabase();
            healthDao.openWritable();
            healthDao.updateAllEmails();
            healthDao.close();
            idCardDao.openWritable();
            idCardDao.updateEmail();
            idCardDao.close();
            licenseStore.openWriteDatabase();
            licenseStore.setEmailOnAllLicenses();
            licenseStore.closeDatabase();
            passportDao.openWritable();
            passportDao.updateEmail();
            passportDao.close();
            addressDao.openWritable();
            addressDao.updateEmail();
            addressDao.close();
            debitCardDao.openWritable();
            debitCardDao.updateAllEmails();
            debitCardDao.close();
            insuranceDao.openWritable();
            insuranceDao.updateEmailForAll();
            insuranceDao.close();
            membershipDao.openWritableDatabase();
            membershipDao.updateAllEmails();
            membershipDao.closeDatabase();
            socialSecurityDao.openWritable();
            socialSecurityDao.updateEmail();
            socialSecurityDao.close();

            // Each card is resolved through its type to the matching record by typeId. The
            // record's file name after the last '/' is kept, and both the record and the card are
            // moved to wallets dir plus the card's folder name plus that file name.
            List<WalletCard> cards = cardDao.getAllCards();
            // With the security lock enabled, stored types are read as CardType ordinals, and each
            // matched branch writes back the same type.
            if (SecurityLockManager.getState(context).isEnabled()) {
                for (WalletCard card : cards) {
                    if (card.getType() == AppState.CardType.BankAccount.ordinal()) {
                        accountDao.openWritableDatabase();
                        BankAccount account = new BankAccount();
                        account = accountDao.getAccount(card.getTypeId() + "");
                        String path = account.getWalletLocation();
                        // Example: a stored location ending in "/Old/card_5#txt" keeps
                        // "card_5#txt" and becomes the fixed prefix plus walletsDir plus the
                        // folder name plus "/card_5#txt".
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.BankAccount.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        account.setWalletLocation(outputPath);
                        accountDao.updateWalletLocation(account);
                        accountDao.close();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);
                    } else if (card.getType() == AppState.CardType.BusinessCard.ordinal()) {
                        BusinessCardRecord business_card = new BusinessCardRecord();
                        cardStore.openWriteDatabase();
                        business_card = cardStore.getBusinessCard(card.getTypeId() + "");
                        String path = business_card.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.BusinessCard.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        business_card.setWalletLocation(outputPath);
                        cardStore.updateCardLocation(business_card);
                        cardStore.closeDatabase();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);
                    } else if (card.getType() == AppState.CardType.BusinessInfo.ordinal()) {
                        BusinessInfo info = new BusinessInfo();
                        infoDao.openWritableDatabase();
                        info = infoDao.getBusinessInfo(card.getTypeId() + "");
                        String path = info.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.BusinessInfo.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        info.setWalletLocation(outputPath);
                        infoDao.updateBusinessInfo(info);
                        infoDao.closeDatabase();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);
                    } else if (card.getType() == AppState.CardType.CreditCard.ordinal()) {
                        CreditCard creditCard = new CreditCard();
                        creditCardDao.openWritable();
                        creditCard = creditCardDao.getById(card.getTypeId() + "");
                        String path = creditCard.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.CreditCard.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        creditCard.setWalletLocation(outputPath);
                        creditCardDao.updateWalletLocation(creditCard);
                        creditCardDao.closeDatabase();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);
                    } else if (card.getType() == AppState.CardType.GeneralPurpose.ordinal()) {
                        GeneralPurposeRecord record = new GeneralPurposeRecord();
                        generalPurposeDao.openWritable();
                        record = generalPurposeDao.getById(card.getTypeId() + "");
                        String path = record.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.GeneralPurpose.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        record.setWalletLocation(outputPath);
                        generalPurposeDao.updateWalletLocation(record);
                        generalPurposeDao.closeDatabase();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);
                    } else if (card.getType() == AppState.CardType.HealthandHygiene.ordinal()) {
                        Health health = new Health();
                        healthDao.openWritable();
                        health = healthDao.findById(card.getTypeId() + "");
                        String path = health.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.HealthandHygiene.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        health.setWalletLocation(outputPath);
                        healthDao.updateWalletLocation(health);
                        healthDao.close();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);
                    } else if (card.getType() == AppState.CardType.IdCard.ordinal()) {
                        IdCard idCard = new IdCard();
                        idCardDao.openWritable();
                        idCard = idCardDao.findCardById(card.getTypeId() + "");
                        String path = idCard.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.IdCard.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        idCard.setWalletLocation(outputPath);
                        idCardDao.saveCardLocation(idCard);
                        idCardDao.close();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);
                    } else if (card.getType() == AppState.CardType.License.ordinal()) {
                        DriverLicense record = new DriverLicense();
                        licenseStore.openWriteDatabase();
                        record = licenseStore.getLicense(card.getTypeId() + "");
                        String path = record.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.License.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        record.setWalletLocation(outputPath);
                        licenseStore.updateLicenseLocation(record);
                        licenseStore.closeDatabase();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);
                    } else if (card.getType() == AppState.CardType.Passport.ordinal()) {
                        Passport passport = new Passport();
                        passportDao.openWritable();
                        passport = passportDao.getPassportById(card.getTypeId() + "");
                        String path = passport.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.Passport.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        passport.setWalletLocation(outputPath);
                        passportDao.updateWalletLocation(passport);
                        passportDao.close();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);
                    } else if (card.getType() == AppState.CardType.Address.ordinal()) {
                        Address address = new Address();
                        addressDao.openWritable();
                        address = addressDao.findAddressById(card.getTypeId() + "");
                        String path = address.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.Address.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        address.setWalletLocation(outputPath);
                        addressDao.updateAddressLocation(address);
                        addressDao.close();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);
                    } else if (card.getType() == AppState.CardType.DebitCard.ordinal()) {
                        DebitCard debitCard = new DebitCard();
                        debitCardDao.openWritable();
                        debitCard = debitCardDao.findById(card.getTypeId() + "");
                        String path = debitCard.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.DebitCard.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        debitCard.setWalletLocation(outputPath);
                        debitCardDao.updateWalletLocationById(debitCard);
                        debitCardDao.close();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);
                    } else if (card.getType() == AppState.CardType.InsurancePolicy.ordinal()) {
                        InsurancePolicy policy = new InsurancePolicy();
                        insuranceDao.openWritable();
                        policy = insuranceDao.getPolicy(card.getTypeId() + "");
                        String path = policy.getDocumentPath();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.InsurancePolicy.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        policy.setDocumentPath(outputPath);
                        insuranceDao.updateDocumentPath(policy);
                        insuranceDao.close();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);
                    } else if (card.getType() == AppState.CardType.MembershipCard.ordinal()) {
                        MembershipRecord record = new MembershipRecord();
                        membershipDao.openWritableDatabase();
                        record = membershipDao.getMembership(card.getTypeId() + "");
                        String path = record.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.MembershipCard.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        record.setWalletLocation(outputPath);
                        membershipDao.updateMembership(record);
                        membershipDao.closeDatabase();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);
                    } else if (card.getType() == AppState.CardType.SocialSecurity.ordinal()) {
                        SocialSecurityNumber securityNumber = new SocialSecurityNumber();
                        socialSecurityDao.openWritable();
                        securityNumber = socialSecurityDao.getNumberById(card.getTypeId() + "");
                        String path = securityNumber.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.SocialSecurity.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        securityNumber.setWalletLocation(outputPath);
                        socialSecurityDao.updateWalletLocation(securityNumber);
                        socialSecurityDao.close();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);
                    } else if (card.getType() == -1) {
                        CreditCard creditCard = new CreditCard();
                        creditCardDao.openWritable();
                        creditCard = creditCardDao.getById(card.getTypeId() + "");
                        creditCard.setWalletLocation(creditCard.getWalletLocation());
                        creditCardDao.updateWalletLocation(creditCard);
                        creditCardDao.closeDatabase();
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + card.getCardName() + "_1#txt";
                        folderDao.close();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);
                    }
                }

                // Password cards are relocated only on this enabled branch: segment 7 of the old
                // location is kept as the folder name and segment 8 as the file name.
                PasswordCardDao passwordCardDao = new PasswordCardDao(context);
                try {
                    passwordCardDao.openWritableDatabase();
                    passwordCardDao.updateAllEmails();
                    List<PasswordCard> cards1 = passwordCardDao.getAllCards();
                    for (PasswordCard pCard : cards1) {
                        String[] list = pCard.getLocation().split("/");

                        String folderName = list[7];
                        String loc = list[8];
                        pCard.setLocation("/storage/emulated/0/" + FolderPaths.passwordsDir + folderName + "/" + loc);
                        passwordCardDao.updateLocation(pCard);
                    }

                } catch (Exception e) {
                    new StringBuilder().append("InsertEmailAddressColumnAndNewPathForALLFiles: Password Exception: ").append(e.getMessage());
                } finally {
                    passwordCardDao.close();
                }
            } else {

                // With the security lock disabled, stored types are read as CardType2 ordinals and
                // rewritten as the matching CardType ordinal, so the stored type numbering changes
                // along with the paths.
                for (WalletCard card : cards) {
                    if (card.getType() == AppState.CardType2.BankAccount.ordinal()) {
                        accountDao.openWritableDatabase();
                        BankAccount account = new BankAccount();
                        account = accountDao.getAccount(card.getTypeId() + "");
                        String path = account.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.BankAccount.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        account.setWalletLocation(outputPath);
                        accountDao.updateWalletLocation(account);
                        accountDao.close();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);

                    } else if (card.getType() == AppState.CardType2.BusinessCard.ordinal()) {
                        BusinessCardRecord business_card = new BusinessCardRecord();
                        cardStore.openWriteDatabase();
                        business_card = cardStore.getBusinessCard(card.getTypeId() + "");
                        String path = business_card.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.BusinessCard.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        business_card.setWalletLocation(outputPath);
                        cardStore.updateCardLocation(business_card);
                        cardStore.closeDatabase();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);

                    } else if (card.getType() == AppState.CardType2.BusinessInfo.ordinal()) {
                        BusinessInfo info = new BusinessInfo();
                        infoDao.openWritableDatabase();
                        info = infoDao.getBusinessInfo(card.getTypeId() + "");
                        String path = info.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.BusinessInfo.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        info.setWalletLocation(outputPath);
                        infoDao.updateBusinessInfo(info);
                        infoDao.closeDatabase();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);

                    } else if (card.getType() == AppState.CardType2.CreditCard.ordinal()) {
                        CreditCard creditCard = new CreditCard();
                        creditCardDao.openWritable();
                        creditCard = creditCardDao.getById(card.getTypeId() + "");
                        String path = creditCard.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.CreditCard.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        creditCard.setWalletLocation(outputPath);
                        creditCardDao.updateWalletLocation(creditCard);
                        creditCardDao.closeDatabase();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);

                    } else if (card.getType() == AppState.CardType2.GeneralPurpose.ordinal()) {
                        GeneralPurposeRecord record = new GeneralPurposeRecord();
                        generalPurposeDao.openWritable();
                        record = generalPurposeDao.getById(card.getTypeId() + "");
                        String path = record.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.GeneralPurpose.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        record.setWalletLocation(outputPath);
                        generalPurposeDao.updateWalletLocation(record);
                        generalPurposeDao.closeDatabase();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);

                    } else if (card.getType() == AppState.CardType2.HealthandHygiene.ordinal()) {
                        Health health = new Health();
                        healthDao.openWritable();
                        health = healthDao.findById(card.getTypeId() + "");
                        String path = health.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.HealthandHygiene.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        health.setWalletLocation(outputPath);
                        healthDao.updateWalletLocation(health);
                        healthDao.close();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);

                    } else if (card.getType() == AppState.CardType2.IdCard.ordinal()) {
                        IdCard idCard = new IdCard();
                        idCardDao.openWritable();
                        idCard = idCardDao.findCardById(card.getTypeId() + "");
                        String path = idCard.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.IdCard.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        idCard.setWalletLocation(outputPath);
                        idCardDao.saveCardLocation(idCard);
                        idCardDao.close();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);

                    } else if (card.getType() == AppState.CardType2.License.ordinal()) {
                        DriverLicense record = new DriverLicense();
                        licenseStore.openWriteDatabase();
                        record = licenseStore.getLicense(card.getTypeId() + "");
                        String path = record.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.License.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        record.setWalletLocation(outputPath);
                        licenseStore.updateLicenseLocation(record);
                        licenseStore.closeDatabase();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);

                    } else if (card.getType() == AppState.CardType2.Passport.ordinal()) {
                        Passport passport = new Passport();
                        passportDao.openWritable();
                        passport = passportDao.getPassportById(card.getTypeId() + "");
                        String path = passport.getWalletLocation();
                        String filePath = path.substring(path.lastIndexOf("/") + 1);
                        cardDao.openWritable();
                        card.setType(AppState.CardType.Passport.ordinal());
                        cardDao.updateCardType(card);
                        folderDao.openWritable();
                        String outputPath = "/storage/emulated/0/" + FolderPaths.walletsDir + folderDao.getFolderById(card.getFolderId()).getName() + "/" + filePath;
                        folderDao.close();
                        passport.setWalletLocation(outputPath);
                        passportDao.updateWalletLocation(passport);
                        passportDao.close();
                        card.setWalletCardLocation(outputPath);
                        cardDao.updateCardLocation(card);

                    } else if (card.getType() == -1) {
                        CreditCard creditCard = new CreditCard();
                        creditCardDao.openWritable();
                        creditCard = creditCardDao.getById(card.getTypeId() + "");
                        new StringBuilder().append("Sample Credit CardWalletPath: ").append(creditCard.getWalletLocation());
                        creditCard.setWalletLocation(creditCard.getWalletLocation());
                        creditCardDao.updateWalletLocation(creditCard);
                        creditCardDao.closeDatabase();

                    }
                }
            }
        } catch (Exception e) {
            // A failure anywhere in the wallet section closes only cardDao; folderDao is closed by
            // the finally block either way.
            cardDao.close();
        } finally {
            folderDao.close();
        }
    }

    /**
     * Rewrites each category's folder paths to the fixed prefix plus the category folder plus the
     * folder name, then calls repairFilePaths to rewrite the item paths inside those folders.
     */
    public static void updateAllFilePaths(Context context) {

        AlbumDatabase mDb = new AlbumDatabase(context);
        try {
            mDb.openWritable();
            mDb.updateEmail();

            List<AlbumInfo> albums = mDb.getAllAlbums();
            for (AlbumInfo a : albums) {
                mDb.openWritable();
                // Folder paths have no trailing separator; repairFilePaths adds "/" before each
                // file name.
                String indvidualPath = "/storage/emulated/0/" + FolderPaths.photosDir + a.getName();
                a.setPath(indvidualPath);
                mDb.updateAlbum(a);
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            mDb.close();
        }


        VideoAlbumDatabase mDbVid = new VideoAlbumDatabase(context);
        try {
            mDbVid.openReadable();
            mDbVid.ensureOpen();

            List<albums.AlbumInfo> allAlbums = mDbVid.getAllAlbums();
            for (albums.AlbumInfo a : allAlbums) {
                mDbVid.openReadable();
                String indvidualPath = "/storage/emulated/0/" + FolderPaths.videosDir + a.getAlbumName();
                a.setAlbumPath(indvidualPath);
                mDbVid.updateAlbum(a);
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            mDbVid.close();
        }

        DocumentDatabase docAlbumDB = new DocumentDatabase(context);
        try {
            docAlbumDB.openReadable();
            docAlbumDB.ensureOpen();
            List<FolderItem> folderItems = docAlbumDB.getAllFolders();

            for (FolderItem f : folderItems) {
                docAlbumDB.openReadable();
                String indvidualPath = "/storage/emulated/0/" + FolderPaths.documentsDir + f.getName();
                f.setPath(indvidualPath);
                docAlbumDB.updateFolder(f);
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            docAlbumDB.close();
        }

        MiscellaneousFolderDatabase miscFolderDatabase = new MiscellaneousFolderDatabase(context);
        try {
            miscFolderDatabase.openWritable();
            miscFolderDatabase.updateEmail();

            List<MiscellaneousFolder> folders = miscFolderDatabase.getAllFolders();
            for (MiscellaneousFolder m : folders) {
                miscFolderDatabase.openWritable();
                String folderPath = "/storage/emulated/0/" + FolderPaths.miscDir + m.getName();
                m.setPath(folderPath);
                miscFolderDatabase.updateFolderLocation(m);
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            miscFolderDatabase.close();
        }

        AudioAlbumDatabase audDB = new AudioAlbumDatabase(context);
        try {
            audDB.openReadable();
            audDB.ensureOpen();

            List<AudioPlaylist> allAlbums = audDB.getAllAlbums();
            for (AudioPlaylist a : allAlbums) {
                audDB.openReadable();
                String indvidualPath = "/storage/emulated/0/" + FolderPaths.audiosDir + a.getName();
                a.setPath(indvidualPath);
                audDB.updateAlbum(a);
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            audDB.close();
        }

        NotesFolderDatabase notesDB = new NotesFolderDatabase(context);
        try {
            notesDB.openWritable();
            notesDB.openReadable();

            List<NotesFolder> allNotes = notesDB.getAllFolders();
            for (NotesFolder n : allNotes) {
                notesDB.openWritable();
                String indvidualPath = "/storage/emulated/0/" + FolderPaths.notesDir + n.getName();
                n.setPath(indvidualPath);
                notesDB.updateFolder(n);
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            notesDB.close();
        }

        ContactFolderDao contDB = new ContactFolderDao(context);
        try {
            contDB.openWritable();
            contDB.updateEmail();

            List<ContactFolder> allContacts = contDB.getAllFolders();
            for (ContactFolder c : allContacts) {
                contDB.openWritable();
                String indvidualPath = "/storage/emulated/0/" + FolderPaths.contactsDir + c.getName();
                c.setPath(indvidualPath);
                contDB.updateContactFolder(c);
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            contDB.close();
        }

        WalletFolderDao mDbWallet = new WalletFolderDao(context);
        try {
            mDbWallet.openDatabase();
            mDbWallet.updateEmailForAll();

            List<CardFolder> allFolders = mDbWallet.getFolders();
            for (CardFolder cF : allFolders) {
                mDbWallet.openDatabase();
                String indvidualPath = "/storage/emulated/0/" + FolderPaths.walletsDir + cF.getName();
                cF.setPath(indvidualPath);
                mDbWallet.updateFolderLocation(cF);
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            mDbWallet.close();
        }

        PasswordFolderDatabase mDbPassword = new PasswordFolderDatabase(context);
        try {
            mDbPassword.openWritableDatabase();
            mDbPassword.updateEmail();

            List<PasswordFolder> allFolders = mDbPassword.getAllFolders();
            for (PasswordFolder pF : allFolders) {
                mDbPassword.openWritableDatabase();
                String indvidualPath = "/storage/emulated/0/" + FolderPaths.passwordsDir + pF.getName();
                pF.setPath(indvidualPath);
                mDbPassword.updateFolderLocation(pF);
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            mDbPassword.close();
        }

        // The item pass runs last, after every folder table has been updated.
        repairFilePaths(context);
    }

    /**
     * Replaces oldLoc with newLoc in the paths recorded for one folder, which is found by name
     * within the given category. An unknown category does nothing, and any failure, such as a
     * folder name with no match, is swallowed.
     */
    public static void updateItemInCategory(Context context, String folderName, String category, String oldLoc, String newLoc) {

        if (category.equals("Photos")) {
            AlbumDatabase albumDatabase = new AlbumDatabase(context);
            try {
                albumDatabase.openWritable();
                albumDatabase.updateAlbumPath(albumDatabase.getAlbumByName(folderName).getId(), oldLoc, newLoc);
            } catch (Exception ex) {

            } finally {
                albumDatabase.close();
            }
        } else if (category.equals("Videos")) {
            VideoAlbumDatabase albumDatabase = new VideoAlbumDatabase(context);
            try {
                albumDatabase.openReadable();
                albumDatabase.updateAlbumPath(albumDatabase.getAlbumByName(folderName).getId(), oldLoc, newLoc);
            } catch (Exception ex) {

            } finally {
                albumDatabase.close();
            }
        } else if (category.equals("Audios")) {
            AudioAlbumDatabase albumDatabase = new AudioAlbumDatabase(context);
            try {
                albumDatabase.openReadable();
                albumDatabase.updateAlbumPath(albumDatabase.getAlbumByName(folderName).getId(), oldLoc, newLoc);
            } catch (Exception ex) {

            } finally {
                albumDatabase.close();
            }
        } else if (category.equals("Documents")) {
            DocumentDatabase albumDatabase = new DocumentDatabase(context);
            try {
                albumDatabase.openReadable();
                albumDatabase.updateFolderPath(albumDatabase.getFolderByName(folderName).getId(), oldLoc, newLoc);
            } catch (Exception ex) {

            } finally {
                albumDatabase.close();
            }
        } else if (category.equals("Miscellaneous")) {
            MiscellaneousFolderDatabase albumDatabase = new MiscellaneousFolderDatabase(context);
            try {
                albumDatabase.openWritable();
                albumDatabase.updateFolderPath(albumDatabase.getFolderByName(folderName).getId(), oldLoc, newLoc);
            } catch (Exception ex) {

            } finally {
                albumDatabase.close();
            }
        } else if (category.equals("Wallets")) {
            WalletFolderDao albumDatabase = new WalletFolderDao(context);
            try {
                albumDatabase.openDatabase();
                // For wallets and passwords, the same folder id, oldLoc and newLoc go to
                // setCloudFileId and updateFileId respectively.
                albumDatabase.setCloudFileId(albumDatabase.getFolderByName(folderName).getId(), oldLoc, newLoc);
            } catch (Exception ex) {

            } finally {
                albumDatabase.close();
            }
        } else if (category.equals("Passwords")) {
            PasswordFolderDatabase albumDatabase = new PasswordFolderDatabase(context);
            try {
                albumDatabase.openWritableDatabase();
                albumDatabase.updateFileId(albumDatabase.getFolderByName(folderName).getId(), oldLoc, newLoc);
            } catch (Exception ex) {

            } finally {
                albumDatabase.close();
            }
        } else if (category.equals("Notes")) {
            // The notes store is updated by location alone; folderName is not used in this branch.
            NotesFolderDatabase notesDatabase = new NotesFolderDatabase(context);
            try {
                notesDatabase.openWritable();
                notesDatabase.updateLocation(oldLoc, newLoc);
            } catch (Exception ex) {

            } finally {
                notesDatabase.close();
            }
        }
    }

    /**
     * Behaves exactly like moveFile: it renames only, creates the parent first, picks a unique '#'
     * or '.' name on a clash, and returns false when the rename fails.
     */
    public static boolean moveFileTo(String inputpath, String outputpath) {
        File oldfile = new File(inputpath);
        File newfile = new File(outputpath);
        File parent = new File(newfile.getParent());
        if (!parent.exists()) {
            parent.mkdirs();
        }

        if (newfile.exists()) {
            if (oldfile.renameTo(getUniqueFileName(oldfile.getName(), newfile, newfile.getParent()))) {
                return true;
            }
        } else {
            if (oldfile.renameTo(newfile)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Only the background's visibility changes, following AppState.fabExpanded; no transition
     * runs, and the activity, ad layout and coordinator layout are not used.
     */
    public static void showViewWithTransition(Activity activity, LinearLayout background, AdLinearLayout adLayout,
                                              androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout) {
        background.setVisibility(AppState.fabExpanded ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the background's visibility changes, following AppState.isFabMenuExpanded; the other
     * arguments are not used.
     */
    public static void applyFabMenuState(Activity activity, LinearLayout background, AdLinearLayout adLayout,
                                         androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout) {
        background.setVisibility(AppState.isFabMenuExpanded ? View.VISIBLE : View.GONE);
    }

    /**
     * Removes every child view, such as a banner added by loadBannerAd, from the ad layout.
     */
    public static void removeAdView(Activity activity, AdLinearLayout adLayout) {
        adLayout.removeAllViews();
    }
}
