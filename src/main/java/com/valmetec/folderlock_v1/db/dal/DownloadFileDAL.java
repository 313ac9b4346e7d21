/*
 * Tracks browser downloads in tbl_DownloadFile. When a download finishes, it moves the file into
 * the app's hidden storage for its media type and registers it through that type's DAL. Rows carry
 * SecurityLocksCommon.IsFakeAccount, and most reads filter on it, so each account sees only its
 * own downloads. The database field is shared: the Delete methods open and close it themselves,
 * while the reads, AddDownloadFile and UpdateDownloadFile expect the caller to have opened it.
 * UpdateDownloadFile drives the flow: mark the row completed, call a Move*File method, then an
 * Add*ToDatabase method, filing each new entry under Common.FolderId.
 */
package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import app.restore.CipherUtil;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.audio.AudioDAL;
import com.valmetec.folderlock_v1.audio.AudioEnt;
import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.documents.DocumentDAL;
import com.valmetec.folderlock_v1.documents.DocumentsEnt;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousDAL;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousEnt;
import com.valmetec.folderlock_v1.photos.Photo;
import com.valmetec.folderlock_v1.photos.PhotoDAL;
import com.valmetec.folderlock_v1.utilities.Common;
import com.valmetec.folderlock_v1.utilities.HiddenFileNames;
import com.valmetec.folderlock_v1.utilities.Utilities;
import com.valmetec.folderlock_v1.videos.Video;
import com.valmetec.folderlock_v1.videos.VideoDAL;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;
import net.valmetec.securebrowser.DownloadFileEnt;

public class DownloadFileDAL {
	// Database fields
	SQLiteDatabase database;
	/**
	 * Source of the connections that OpenRead and OpenWrite store in the database field.
	 */
	DatabaseHelper helper;
	Context con;

	public DownloadFileDAL(Context context) {

		helper = new DatabaseHelper(context);
		con = context;
	}

	/**
	 * Encrypts the already moved video and its thumbnail in place with Utilities.NSEncryption,
	 * then records the video. An IOException from encryption is only printed, and the record is
	 * still added. The original location is recorded as the external storage root followed by "/"
	 * and the name, so clip.mp4 becomes root/clip.mp4.
	 */
	private void AddVideoToDatabase(String video_name, String video_location,
			String thumbnail_location) {
		Video objVideo = new Video();
		objVideo.setVideoName(video_name);
		objVideo.setFolderLockVideoLocation(video_location);
		String originalVideoPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + video_name;
		objVideo.setthumbnail_video_location(thumbnail_location);
		try {
			File encFile = new File(video_location);
			Utilities.NSEncryption(encFile);
			encFile = new File(thumbnail_location);
			Utilities.NSEncryption(encFile);
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		objVideo.setOriginalVideoLocation(originalVideoPath);
		objVideo.setAlbumId(Common.FolderId);
		VideoDAL vidDAL = new VideoDAL(con);
		// Any failure while adding is printed and swallowed. The finally block closes the VideoDAL
		// whether or not the insert succeeded.
		try {
			vidDAL.OpenWrite();
			vidDAL.AddVideos(objVideo);

		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			vidDAL.close();
		}

	}

	/**
	 * Must run while the video is still at its download path, because the thumbnail is decoded
	 * from videopath. The file name drops the video's extension: clip.mp4 gives thumbnil-clip#jpg
	 * in the VideoThumnails folder under the app's files directory. A name with no dot makes
	 * lastIndexOf return -1, and substring then throws.
	 */
	private String GetThumnil(String videopath, String VideoName) {
		// createVideoThumbnail returns null when no frame can be extracted; the null check further
		// down covers that case.
		Bitmap thumbNail = ThumbnailUtils.createVideoThumbnail(videopath,
				MediaStore.Video.Thumbnails.MINI_KIND);
		File thumbnail_dir = new File(con.getFilesDir().getAbsoluteFile()
				+ "/videos_gallery/VideoThumnails/");
		// mkdirs creates any missing parent folders and does nothing when they already exist.
		thumbnail_dir.mkdirs();
		String thumnail_path = con.getFilesDir().getAbsoluteFile()
				+ "/videos_gallery/VideoThumnails/"
				+ "thumbnil-"
				+ VideoName.substring(0, VideoName.lastIndexOf("."))
				+ "#jpg";
		File myfile = new File(thumnail_path);
		if (myfile.exists() == false) {
			try {
				myfile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		FileOutputStream thumnail_file = null;
		try {
			thumnail_file = new FileOutputStream(myfile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		try {
			// The stream is not closed, and a null thumbnail or stream leaves the
			// thumbnail file empty.
			if (thumbNail != null && thumnail_file != null) {
				thumbNail.compress(Bitmap.CompressFormat.JPEG, 100, thumnail_file);
				thumnail_file.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return thumnail_path;
	}

	/**
	 * Moves the download into the My Videos folder through Utilities.HideFile and returns the path
	 * it reports. This method does not encrypt; encryption of the video happens later, in
	 * AddVideoToDatabase.
	 */
	private String MoveVideoFile(String FileToMove, String VideFileName)
			throws IOException {

		File MediaDirectory = new File(HiddenFileNames.STORAGEPATH
				+ HiddenFileNames.VIDEOS + "My Videos");

		File fileToMove = new File(FileToMove);
		String destpath = Utilities.HideFile(con, fileToMove, MediaDirectory);

		return destpath;

	}

	/**
	 * Builds an AudioEnt in playlist Common.FolderId and inserts it through its own AudioDAL,
	 * which is opened here and closed in finally. Errors are printed, not thrown.
	 */
	public void AddAudioToDatabase(String AudioName, String AudioFileLocation) {
		AudioEnt audioEnt = new AudioEnt();
		audioEnt.setAudioName(AudioName);
		audioEnt.setOriginalAudioLocation(Environment
				.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ AudioName);
		audioEnt.setFolderLockAudioLocation(AudioFileLocation);
		audioEnt.setPlayListId(Common.FolderId);

		AudioDAL vidaudio = new AudioDAL(con);
		try {
			vidaudio.OpenWrite();
			vidaudio.AddAudio(audioEnt, AudioFileLocation);

		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {

			vidaudio.close();
		}
	}

	/**
	 * Same pattern as AddAudioToDatabase, for documents: the entry goes into folder
	 * Common.FolderId through a DocumentDAL opened and closed here.
	 */
	public void AddDocumentToDatabase(String DocName, String DocFileLocation) {
		DocumentsEnt Documents = new DocumentsEnt();
		Documents.setDocumentName(DocName);

		Documents.setOriginalDocumentLocation(Environment
				.getExternalStorageDirectory().getAbsolutePath() + "/" + DocName);

		Documents.setFolderId(Common.FolderId);
		Documents.setFolderLockDocumentLocation(DocFileLocation);
		DocumentDAL documentdal = new DocumentDAL(con);
		try {
			documentdal.OpenWrite();
			documentdal.AddDocuments(Documents, DocFileLocation);

		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {

			documentdal.close();
		}
	}

	/**
	 * Requires an open writable connection. A file name without a dot is refused: a toast is shown
	 * and the file at the download path is deleted. For example, report is dropped while
	 * report.pdf is inserted. Each inserted row is stamped with the current IsFakeAccount flag.
	 */
	public void AddDownloadFile(DownloadFileEnt downloadFileEnt) {
		String str = downloadFileEnt.GetFileName();
		if (str.contains(".")) {

			ContentValues values = new ContentValues();
			values.put("FileDownloadPath",
					downloadFileEnt.GetFileDownloadPath());
			values.put("FileName",
					downloadFileEnt.GetFileName());
			values.put("ReferenceId",
					downloadFileEnt.GetReferenceId());
			values.put("Status",
					downloadFileEnt.GetStatus());
			values.put("DownloadFileUrl",
					downloadFileEnt.GetDownloadFileUrl());
			values.put("DownloadType",
					downloadFileEnt.GetDownloadType());

			values.put("IsFakeAccount",
					SecurityLocksCommon.IsFakeAccount);

			database.insert("tbl_DownloadFile", null, values);
		} else {
			Toast.makeText(con,
					con.getResources().getString(R.string.toast_browser_filenotdownload),
					Toast.LENGTH_LONG).show();
			File fil = new File(downloadFileEnt.GetFileDownloadPath());
			fil.delete();
		}
	}

	/**
	 * Records a miscellaneous file in folder Common.FolderId through its own MiscellaneousDAL. Any
	 * exception is printed, and the DAL is closed in finally.
	 */
	public void AddMiscellaneousDatabase(String MiscellaneousName,
			String MiscellaneousFileLocation) {
		MiscellaneousEnt miscellaneousEnt = new MiscellaneousEnt();
		miscellaneousEnt.setMiscellaneousName(MiscellaneousName);
		miscellaneousEnt.setOriginalMiscellaneousLocation(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/"
				+ MiscellaneousName);

		miscellaneousEnt
				.setFolderLockMiscellaneousLocation(MiscellaneousFileLocation);

		miscellaneousEnt.setFolderId(Common.FolderId);

		MiscellaneousDAL miscellaneousdal = new MiscellaneousDAL(con);
		try {
			miscellaneousdal.OpenWrite();
			miscellaneousdal.AddMiscellaneous(miscellaneousEnt,
					MiscellaneousFileLocation);

		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {

			miscellaneousdal.close();
		}
	}

	/**
	 * Records the photo in album Common.FolderId. MovePhotoFile has already encrypted the file at
	 * photo_location.
	 */
	public void AddPhotoToDatabase(String photo_name, String photo_location) {
		Photo photo = new Photo();
		photo.setPhotoName(photo_name);
		photo.setFolderLockPhotoLocation(photo_location);
		String original_photo_path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + photo_name;
		photo.setOriginalPhotoLocation(original_photo_path);
		photo.setAlbumId(Common.FolderId);
		PhotoDAL photoDAL = new PhotoDAL(con);
		try {
			photoDAL.OpenWrite();
			photoDAL.AddPhotos(photo);

		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			photoDAL.close();
		}

	}

	/**
	 * Removes every completed row regardless of IsFakeAccount, on a connection it opens and closes
	 * itself.
	 */
	public void DeleteDownloadFile() {
		{
			OpenWrite();
			database.delete(

			"tbl_DownloadFile",
					"Status = ?",
					new String[] { String
							.valueOf(Common.DownloadStatus.Completed.ordinal()) });
			close();
		}

	}

	/**
	 * Deletes one row by its Id, on a connection it opens and closes itself.
	 */
	public void DeleteDownloadFile(DownloadFileEnt downloadFileEnt) {
		{
			OpenWrite();
			database.delete(

			"tbl_DownloadFile",
					"Id = ?",
					new String[] { String.valueOf(downloadFileEnt.GetId()) });
			close();
		}

	}

	/**
	 * Clears only the rows whose IsFakeAccount matches the current flag, so the other account's
	 * downloads remain.
	 */
	public void DeleteDownloadFileAll() {
		{
			OpenWrite();
			database.delete("tbl_DownloadFile",
					"IsFakeAccount = ?",
					new String[] { String
							.valueOf(SecurityLocksCommon.IsFakeAccount) });
			close();
		}

	}

	/**
	 * Appends id and the account flag into the SQL text. If no row matches, the returned entity
	 * has only its constructor defaults. Needs an open connection.
	 */
	public DownloadFileEnt GetDownloadFile(String id) {
		String selectQuery = "SELECT * FROM tbl_DownloadFile Where Id = " + id
				+ " AND IsFakeAccount = " + SecurityLocksCommon.IsFakeAccount;

		Cursor cursor = database.rawQuery(selectQuery, null);
		DownloadFileEnt downloadFile = new DownloadFileEnt();
		while (cursor.moveToNext()) {
			// Columns are read by position 0 to 6, so this mapping follows the table's column
			// order; GetDownloadFiles uses the same order.
			downloadFile.SetId(cursor.getInt(0));
			downloadFile.SetFileDownloadPath(cursor.getString(1));
			downloadFile.SetFileName(cursor.getString(2));
			downloadFile.SetReferenceId(cursor.getString(3));

			downloadFile.SetStatus(cursor.getInt(4));
			downloadFile.SetDownloadFileUrl(cursor.getString(5));
			downloadFile.SetDownloadType(cursor.getInt(6));
		}
		cursor.close();
		return downloadFile;
	}

	/**
	 * Collects column 2, which the other readers map to FileName, for every row of the current
	 * account.
	 */
	public List<String> GetDownloadFileName() {
		List<String> downloadfilename = new ArrayList<String>();
		String selectQuery = "SELECT * FROM tbl_DownloadFile Where IsFakeAccount = "
				+ SecurityLocksCommon.IsFakeAccount;
		Cursor cursor = database.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			downloadfilename.add(cursor.getString(2));

		}
		cursor.close();
		return downloadfilename;
	}

	/**
	 * Returns only the in-progress downloads of the current account. Status is compared against
	 * the enum ordinal, the same kind of number UpdateDownloadFile later writes as
	 * Completed.ordinal().
	 */
	public List<DownloadFileEnt> GetDownloadFiles() {
		List<DownloadFileEnt> downloadfiles = new ArrayList<DownloadFileEnt>();
		String selectQuery = "SELECT * FROM tbl_DownloadFile WHERE Status = "
				+ Common.DownloadStatus.InProgress.ordinal()
				+ " AND IsFakeAccount = "
				+ SecurityLocksCommon.IsFakeAccount;
		Cursor cursor = database.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			DownloadFileEnt downloadFile = new DownloadFileEnt();
			downloadFile.SetId(cursor.getInt(0));
			downloadFile.SetFileDownloadPath(cursor.getString(1));
			downloadFile.SetFileName(cursor.getString(2));
			downloadFile.SetReferenceId(cursor.getString(3));
			downloadFile.SetStatus(cursor.getInt(4));
			downloadFile.SetDownloadFileUrl(cursor.getString(5));
			downloadFile.SetDownloadType(cursor.getInt(6));
			downloadfiles.add(downloadFile);
		}
		cursor.close();
		return downloadfiles;
	}

	/**
	 * HideFile moves the file into My Documents, and NSEncryption then encrypts it at its new
	 * path. An IOException from either call propagates to UpdateDownloadFile.
	 */
	public String MoveDocumentFile(String FileToMove, String FileName)
			throws IOException {

		File MediaDirectory = new File(HiddenFileNames.STORAGEPATH
				+ HiddenFileNames.DOCUMENTS + "My Documents");
		File fileToMove = new File(FileToMove);
		String destpath = Utilities.HideFile(con, fileToMove, MediaDirectory);
		File encFile = new File(destpath);
		Utilities.NSEncryption(encFile);
		return destpath;

	}

	/**
	 * Same move-then-encrypt sequence as MoveDocumentFile, targeting the My Miscellaneous folder.
	 */
	public String MoveMiscellaneousFile(String FileToMove,
			String MiscellaneousFileName) throws IOException {
		File MediaDirectory = new File(HiddenFileNames.STORAGEPATH
				+ HiddenFileNames.MISCELLANEOUS + "My Miscellaneous");

		File fileToMove = new File(FileToMove);
		String destpath = Utilities.HideFile(con, fileToMove, MediaDirectory);
		File encFile = new File(destpath);
		Utilities.NSEncryption(encFile);
		return destpath;

	}

	/**
	 * Writes an AES-128 cipher-stream copy into the audio folder, under the name
	 * Utilities.ChangeFileExtention returns, then deletes the download; it does not use HideFile.
	 * The folder is created first if it is missing. Returns the absolute path of the encrypted
	 * copy.
	 */
	public String MoveMusicFile(String FileToMove, String MusicFileName)
			throws IOException {
		File originalFile = new File(FileToMove);
		File mediaDirectory = new File(HiddenFileNames.STORAGEPATH
				+ HiddenFileNames.AUDIOS);
		if (!mediaDirectory.exists())
			mediaDirectory.mkdirs();
		MusicFileName = Utilities.ChangeFileExtention(MusicFileName);
		File file = new File(mediaDirectory, MusicFileName);
		File fileToMove = new File(FileToMove);
		CipherUtil.encryptUsingCipherStream_AES128(fileToMove, file);
		if (originalFile.exists()) {
			originalFile.delete();
		}
		return file.getAbsolutePath();

	}

	/**
	 * Same move-then-encrypt sequence as MoveDocumentFile, targeting the My Photos folder.
	 */
	public String MovePhotoFile(String FileToMove, String FileName)
			throws IOException {
		File MediaDirectory = new File(HiddenFileNames.STORAGEPATH
				+ HiddenFileNames.PHOTOS + "My Photos");
		File fileToMove = new File(FileToMove);
		String destpath = Utilities.HideFile(con, fileToMove, MediaDirectory);

		File encFile = new File(destpath);
		Utilities.NSEncryption(encFile);
		return destpath;

	}

	/**
	 * Stores a readable connection in the shared field; pair it with close().
	 */
	public void OpenRead() throws SQLException {
		database = helper.getReadableDatabase();
	}

	/**
	 * Stores a writable connection, needed before AddDownloadFile and UpdateDownloadFile.
	 */
	public void OpenWrite() throws SQLException {
		database = helper.getWritableDatabase();
	}

	/**
	 * Needs an open writable connection, which it closes right after setting Status to Completed.
	 * The row therefore counts as completed even if the move below fails or is skipped. The branch
	 * is chosen by comparing DownloadType with each Common.DownloadType ordinal.
	 */
	public void UpdateDownloadFile(DownloadFileEnt downloadFileEnt)
			throws IOException {

		ContentValues values = new ContentValues();

		values.put("Status",
				Common.DownloadStatus.Completed.ordinal());

		database.update("tbl_DownloadFile", values,
		// a String containing a logical expression specifying your WHERE
		// clause

				"Id = ?",
				new String[] { String.valueOf(downloadFileEnt.GetId()) });
		close();
		String FildFileLocation = downloadFileEnt.GetFileDownloadPath();
		String str = downloadFileEnt.GetFileDownloadPath();
		// The dot test is on the download path, not the file name. A path without a dot ends the
		// method after the status update.
		if (str.contains(".")) {
			if (downloadFileEnt.GetDownloadType() == Common.DownloadType.Photo
					.ordinal()) {

				FildFileLocation = MovePhotoFile(
						downloadFileEnt.GetFileDownloadPath(),
						downloadFileEnt.GetFileName());

				// An empty path from the move means nothing is registered.
				if (FildFileLocation.length() > 0) {
					AddPhotoToDatabase(downloadFileEnt.GetFileName(),
							FildFileLocation);
				}

			} else if (downloadFileEnt.GetDownloadType() == Common.DownloadType.Video
					.ordinal()) {

				// The thumbnail is taken before the move, because it reads the video from the
				// download path.
				String thumbnailfile = GetThumnil(
						downloadFileEnt.GetFileDownloadPath(),
						downloadFileEnt.GetFileName());
				FildFileLocation = MoveVideoFile(
						downloadFileEnt.GetFileDownloadPath(),
						downloadFileEnt.GetFileName());

				if (FildFileLocation.length() > 0) {
					AddVideoToDatabase(downloadFileEnt.GetFileName(),
							FildFileLocation, thumbnailfile);

				}
			} else if (downloadFileEnt.GetDownloadType() == Common.DownloadType.Music
					.ordinal()) {

				FildFileLocation = MoveMusicFile(
						downloadFileEnt.GetFileDownloadPath(),
						downloadFileEnt.GetFileName());

				if (FildFileLocation.length() > 0) {
					AddAudioToDatabase(downloadFileEnt.GetFileName(),
							FildFileLocation);
				}

			} else if (downloadFileEnt.GetDownloadType() == Common.DownloadType.Document
					.ordinal()) {

				FildFileLocation = MoveDocumentFile(
						downloadFileEnt.GetFileDownloadPath(),
						downloadFileEnt.GetFileName());

				if (FildFileLocation.length() > 0) {
					AddDocumentToDatabase(downloadFileEnt.GetFileName(),
							FildFileLocation);
				}

			} else if (downloadFileEnt.GetDownloadType() == Common.DownloadType.Miscellaneous
					.ordinal()) {

				FildFileLocation = MoveMiscellaneousFile(
						downloadFileEnt.GetFileDownloadPath(),
						downloadFileEnt.GetFileName());

				if (FildFileLocation.length() > 0) {
					AddMiscellaneousDatabase(downloadFileEnt.GetFileName(),
							FildFileLocation);
				}

				// Of all the branches, only the Miscellaneous one shows a success toast.
				Toast.makeText(

				con,
						con.getResources().getString(R.string.toast_browser_filedownloaded),
						Toast.LENGTH_LONG).show();

			} else {
				// Unrecognised download type: FildFileLocation still holds the download path here,
				// so that file is the one deleted.
				Toast.makeText(con, con.getResources().getString(R.string.toast_browser_filenotdownload),
						Toast.LENGTH_LONG).show();
				File fil = new File(FildFileLocation);
				fil.delete();
			}
		}

	}

	/**
	 * Closes the shared connection; it throws if no Open method has run, because database is still
	 * null.
	 */
	public void close() {
		database.close();
	}
}
