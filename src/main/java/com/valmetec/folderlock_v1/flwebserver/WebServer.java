/*
 * Runs a small HTTP server on its own thread so a browser on the network can log in with a
 * password kept in shared preferences. Once logged in, the browser can browse the vault's
 * document, photo, video, music and other-file folders as generated HTML pages, view or download
 * their files, delete them and upload new ones. run accepts one socket at a time and hands it to
 * handleRequest. handleRequest sends a request from an address that has not logged in to
 * LoginRequest or handleLoginRequest, and otherwise to processUpload, LogOut or getEntityFromUri;
 * each handler writes one response and shuts the connection down. State passes between requests
 * through static fields of Common: the section flags, the selected folder id webServerFolderId and
 * the upload type WifiServerDownloadLoctionType. startServer runs the encryptDecrypt* passes
 * before the thread starts, and releaseResources runs them again at shutdown.
 */
package com.valmetec.folderlock_v1.flwebserver;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.audio.AudioDAL;
import com.valmetec.folderlock_v1.audio.AudioEnt;
import com.valmetec.folderlock_v1.audio.AudioPlayListDAL;
import com.valmetec.folderlock_v1.audio.AudioPlayListEnt;
import com.valmetec.folderlock_v1.documents.DocumentDAL;
import com.valmetec.folderlock_v1.documents.DocumentFolder;
import com.valmetec.folderlock_v1.documents.DocumentFolderDAL;
import com.valmetec.folderlock_v1.documents.DocumentsEnt;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousDAL;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousEnt;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolder;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolderDAL;
import com.valmetec.folderlock_v1.photos.Photo;
import com.valmetec.folderlock_v1.photos.PhotoAlbum;
import com.valmetec.folderlock_v1.photos.PhotoAlbumDAL;
import com.valmetec.folderlock_v1.photos.PhotoDAL;
import com.valmetec.folderlock_v1.utilities.Common;
import com.valmetec.folderlock_v1.utilities.Utilities;
import com.valmetec.folderlock_v1.videos.Video;
import com.valmetec.folderlock_v1.videos.VideoAlbum;
import com.valmetec.folderlock_v1.videos.VideoAlbumDAL;
import com.valmetec.folderlock_v1.videos.VideoDAL;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.NumberFormat;
import java.util.List;
import java.util.StringTokenizer;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon.LoginOptions;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.RequestLine;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

/**
 * The thread itself is the accept loop. Start it through startServer rather than start, so the
 * vault files are prepared before the first request is served.
 */
public class WebServer extends Thread {
	private static final String SERVER_NAME = "AndWebServer";
	/**
	 * Static, so it is shared by every instance; the constructor points it at the app's private
	 * "web" folder, under which every page, image and script asked for by plain path is looked up.
	 */
	private static String EXTERNAL_STORAGE_PATH = "" + Environment.getExternalStorageDirectory();
	/**
	 * Read by run only between accepted connections; startThread sets it and stopThread clears it.
	 */
	private boolean isRunning = false;
	private Context context = null;
	/**
	 * Filled from the default preferences in the constructor.
	 */
	private int serverPort = 0;
	private BasicHttpProcessor httpproc = null;
	private BasicHttpContext httpContext = null;
	private HttpService httpService = null;
	private HttpURLConnection httpurlService = null;
	private HttpRequestHandlerRegistry registry = null;
	/**
	 * Each of these four is set true by its encryptDecrypt* pass; startThread runs a pass only
	 * while its flag is false, and releaseResources runs it again only while it is true.
	 */
	private boolean isPhotosEncrypted = false;
	private boolean isVideosEncrypted = false;
	private boolean isDocumentsEncrypted = false;
	private boolean isMiscEncrypted = false;
	/**
	 * Kept in a field so closeConnections can close it from another thread and release the
	 * accept() that run is waiting in.
	 */
	private ServerSocket serverSocket = null;
	// the browser that logged in; a request from any other address gets the login page
	private InetAddress loginAddress = null;

	/**
	 * Records an uploaded track. The original location is only a path built from the name on
	 * external storage, since the upload carries no device path. The playlist is webServerFolderId
	 * while the music section is active, else playlist 1; a non-numeric id makes parseInt throw
	 * before the DAL opens. A failing DAL call is printed and no row is added, while the file
	 * processUpload already wrote stays on disk.
	 */
	private void AddAudioToDatabase(String audioName, String folderlockPath) {
		AudioEnt objaudio = new AudioEnt();
		objaudio.setAudioName(audioName);
		objaudio.setOriginalAudioLocation(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + audioName);
		objaudio.setFolderLockAudioLocation(folderlockPath);
		if (Common.isAudio) {
			objaudio.setPlayListId(Integer.parseInt(Common.webServerFolderId));
		} else {
			objaudio.setPlayListId(1);
		}

		AudioDAL objaudioDal = new AudioDAL(context);
		try {
			objaudioDal.OpenWrite();
			objaudioDal.AddAudio(objaudio, folderlockPath);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		} finally {
			objaudioDal.close();
		}
	}

	/**
	 * Same pattern as AddAudioToDatabase for documents, with folder 1 as the default;
	 * folderlockpath ends in the hidden name processUpload stored the file under, while the row's
	 * name is the uploaded one.
	 */
	private void AddDocumentToDatabase(String documentName, String folderlockpath) {
		DocumentsEnt objDocument = new DocumentsEnt();
		objDocument.setDocumentName(documentName);
		objDocument.setOriginalDocumentLocation(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + documentName);

		if (Common.isDocument) {
			objDocument.setFolderId(Integer.parseInt(Common.webServerFolderId));
		} else {
			objDocument.setFolderId(1);
		}

		objDocument.setFolderLockDocumentLocation(folderlockpath);

		DocumentDAL objDocumentDal = new DocumentDAL(context);
		try {
			objDocumentDal.OpenWrite();
			objDocumentDal.AddDocuments(objDocument, folderlockpath);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		} finally {
			objDocumentDal.close();
		}
	}

	/**
	 * Same pattern for other files, with folder 1 as the default when the other-files section is
	 * not active.
	 */
	private void AddMiscellaneousDatabase(String miscellaneousName, String folderlockpath) {
		MiscellaneousEnt objMiscellaneous = new MiscellaneousEnt();
		objMiscellaneous.setMiscellaneousName(miscellaneousName);
		objMiscellaneous.setOriginalMiscellaneousLocation(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + miscellaneousName);
		objMiscellaneous.setFolderLockMiscellaneousLocation(folderlockpath);
		if (Common.isMiscellaneous) {
			objMiscellaneous.setFolderId(Integer.parseInt(Common.webServerFolderId));
		} else {
			objMiscellaneous.setFolderId(1);
		}
		MiscellaneousDAL objMiscellaneousDAL = new MiscellaneousDAL(context);
		try {
			objMiscellaneousDAL.OpenWrite();
			objMiscellaneousDAL.AddMiscellaneous(objMiscellaneous, folderlockpath);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		} finally {
			objMiscellaneousDAL.close();
		}
	}

	/**
	 * Same pattern for photos, with album 1 as the default; AddPhotos gets only the entity, so the
	 * stored path travels in setFolderLockPhotoLocation.
	 */
	private void AddPhotoToDatabase(String photoName, String folderlockpath) {
		Photo objphoto = new Photo();
		objphoto.setPhotoName(photoName);
		objphoto.setFolderLockPhotoLocation(folderlockpath);
		objphoto.setOriginalPhotoLocation(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + photoName);
		if (Common.isPhoto) {
			objphoto.setAlbumId(Integer.parseInt(Common.webServerFolderId));
		} else {
			objphoto.setAlbumId(1);
		}
		PhotoDAL objPhotodal = new PhotoDAL(context);
		try {
			objPhotodal.OpenWrite();
			objPhotodal.AddPhotos(objphoto);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		} finally {
			objPhotodal.close();
		}
	}

	/**
	 * Besides the row, makes a thumbnail from the file already written, passing the full stored
	 * path (not its folder) as folderlocation, and keeps the thumbnail path on the row.
	 */
	private void AddVideoToDatabase(String videoName, String folderlocation) {
		Video objvideo = new Video();
		objvideo.setVideoName(videoName);
		objvideo.setFolderLockVideoLocation(folderlocation);
		String originalvideolocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + videoName;
		String thumnil = GetThumnil(folderlocation, videoName);
		objvideo.setOriginalVideoLocation(originalvideolocation);
		objvideo.setthumbnail_video_location(thumnil);
		if (Common.isVideo) {
			objvideo.setAlbumId(Integer.parseInt(Common.webServerFolderId));
		} else {
			objvideo.setAlbumId(1);
		}
		VideoDAL objVideodal = new VideoDAL(context);
		try {
			objVideodal.OpenWrite();
			objVideodal.AddVideos(objvideo);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		} finally {
			objVideodal.close();
		}
	}

	/**
	 * Picks the vault folder for an upload from the file name's extension, compared in lower case,
	 * and records the matching type in Common.WifiServerDownloadLoctionType, which processUpload
	 * reads right after this call. For example "Song.MP3" matches ".mp3": with the music section
	 * active the folder is files/audio/<name of playlist webServerFolderId>/, otherwise
	 * files/audio/My Playlist/. Documents use the location stored on the selected folder's row
	 * instead of building one. Every result ends with "/" so the caller can append the file name.
	 */
	private String GetFolderLocation(String Fname) {
		String folderlocation = "";
		if (Fname.toLowerCase().endsWith(".mp3") || Fname.toLowerCase().endsWith(".wav")) {
			if (Common.isAudio) {
				AudioPlayListDAL objDAl = new AudioPlayListDAL(context);
				objDAl.OpenRead();
				folderlocation = context.getFilesDir().getAbsolutePath() + "/audio/" + objDAl.GetPlayListById(Integer.parseInt(Common.webServerFolderId)).getPlayListName() + "/";
				objDAl.close();
			} else {
				folderlocation = context.getFilesDir().getAbsolutePath() + "/audio/My Playlist/";
			}
			// The type is set in every branch, so it always describes this file and never an
			// earlier upload.
			Common.WifiServerDownloadLoctionType = Common.DownloadType.Music.ordinal();
		} else if (Fname.toLowerCase().endsWith(".jpg") || Fname.toLowerCase().endsWith(".png") || Fname.toLowerCase().endsWith(".gif") || Fname.toLowerCase().endsWith(".bmp") || Fname.toLowerCase().endsWith(".webp")) {
			if (Common.isPhoto) {
				PhotoAlbumDAL objdal = new PhotoAlbumDAL(context);
				objdal.OpenRead();
				folderlocation = context.getFilesDir().getAbsolutePath() + "/gallery/" + objdal.GetAlbumName(Common.webServerFolderId) + "/";
				objdal.close();
			} else {
				folderlocation = context.getFilesDir().getAbsolutePath() + "/gallery/My Photos/";
			}

			Common.WifiServerDownloadLoctionType = Common.DownloadType.Photo.ordinal();
		} else if (Fname.toLowerCase().endsWith(".3gp") || Fname.toLowerCase().endsWith(".mp4") || Fname.toLowerCase().endsWith(".ts") || Fname.toLowerCase().endsWith(".mkv") || Fname.toLowerCase().endsWith(".webm") || Fname.toLowerCase().endsWith(".avi") || Fname.toLowerCase().endsWith(".flv")) {
			if (Common.isVideo) {
				VideoAlbumDAL objdal = new VideoAlbumDAL(context);
				objdal.OpenRead();
				folderlocation = context.getFilesDir().getAbsolutePath() + "/videos_gallery/" + objdal.GetAlbumName(Common.webServerFolderId) + "/";
				objdal.close();
			} else {
				folderlocation = context.getFilesDir().getAbsolutePath() + "/videos_gallery/My Videos/";
			}
			Common.WifiServerDownloadLoctionType = Common.DownloadType.Video.ordinal();
		} else if (Fname.toLowerCase().endsWith(".pdf") || Fname.toLowerCase().endsWith(".doc") || Fname.toLowerCase().endsWith(".docx") || Fname.toLowerCase().endsWith(".ppt") || Fname.toLowerCase().endsWith(".pptx") || Fname.toLowerCase().endsWith(".xls") || Fname.toLowerCase().endsWith(".xlsx") || Fname.toLowerCase().endsWith(".csv") || Fname.toLowerCase().endsWith(".dbk")
				|| Fname.toLowerCase().endsWith(".dot") || Fname.toLowerCase().endsWith(".dotx") || Fname.toLowerCase().endsWith(".gdoc") || Fname.toLowerCase().endsWith(".pdax") || Fname.toLowerCase().endsWith(".pda") || Fname.toLowerCase().endsWith(".rtf") || Fname.toLowerCase().endsWith(".rpt") || Fname.toLowerCase().endsWith(".stw") || Fname.toLowerCase().endsWith(".txt") || Fname.toLowerCase().endsWith(".uof") || Fname.toLowerCase().endsWith(".uoml") || Fname.toLowerCase().endsWith(".wps")
				|| Fname.toLowerCase().endsWith(".wpt") || Fname.toLowerCase().endsWith(".wrd") || Fname.toLowerCase().endsWith(".xps") || Fname.toLowerCase().endsWith(".epub") || Fname.toLowerCase().endsWith(".xml")) {
			if (Common.isDocument) {
				DocumentFolderDAL objdal = new DocumentFolderDAL(context);
				objdal.OpenRead();
				// The document folder row already holds the folder's full path, so only the
				// trailing "/" is added.
				folderlocation = objdal.GetFolder(Integer.parseInt(Common.webServerFolderId)).getFolderLocation() + "/";
				objdal.close();
			} else {
				folderlocation = context.getFilesDir().getAbsolutePath() + "/document/My Documents/";
			}
			Common.WifiServerDownloadLoctionType = Common.DownloadType.Document.ordinal();
		} else {
			if (Common.isMiscellaneous) {
				MiscellaneousFolderDAL objDal = new MiscellaneousFolderDAL(context);
				objDal.OpenRead();
				folderlocation = context.getFilesDir().getAbsolutePath() + "/miscellaneous/" + objDal.GetFolderName(Common.webServerFolderId) + "/";
				objDal.close();
			} else {
				folderlocation = context.getFilesDir().getAbsolutePath() + "/miscellaneous/My Miscellaneous/";
			}
			Common.WifiServerDownloadLoctionType = Common.DownloadType.Miscellaneous.ordinal();
		}

		return folderlocation;
	}

	/**
	 * Where the vault keeps the file that a link of the folder pages names ("/document/" + folder + "/" + name,
	 * "/miscellaneous/...", "/gallery/...", "/videos_gallery/...", "/audio/" + name): the location of its row, "" when
	 * no row has that link. The file is served as it is: the server turned the photos, videos, documents and other
	 * files back to their plain bytes when it started (encryptDecrypt*).
	 */
	private String GetVaultFileLocation(String link) {
		String location = "";
		if (link.startsWith("/document/")) {
			DocumentDAL objDal = new DocumentDAL(context);
			objDal.OpenRead();
			DocumentFolderDAL objFolderDal = new DocumentFolderDAL(context);
			objFolderDal.OpenRead();
			// Every row is compared and the last row whose rebuilt link equals the request wins.
			// The link is rebuilt from the row's current folder name in the same shape the list
			// pages write it, so the two must change together.
			for (DocumentsEnt objDocument : objDal.GetAllDocuments()) {
				if (link.equals("/document/" + objFolderDal.GetFolderName(objDocument.getFolderId()) + "/" + objDocument.getDocumentName()))
					location = objDocument.getFolderLockDocumentLocation();
			}
			objFolderDal.close();
			objDal.close();
		} else if (link.startsWith("/miscellaneous/")) {
			MiscellaneousDAL objDal = new MiscellaneousDAL(context);
			objDal.OpenRead();
			MiscellaneousFolderDAL objFolderDal = new MiscellaneousFolderDAL(context);
			objFolderDal.OpenRead();
			for (MiscellaneousEnt objMisc : objDal.GetAllMiscellaneous()) {
				if (link.equals("/miscellaneous/" + objFolderDal.GetFolderName(String.valueOf(objMisc.getFolderId())) + "/" + objMisc.getMiscellaneousName()))
					location = objMisc.getFolderLockMiscellaneousLocation();
			}
			objFolderDal.close();
			objDal.close();
		} else if (link.startsWith("/gallery/")) {
			PhotoDAL objDal = new PhotoDAL(context);
			objDal.OpenRead();
			PhotoAlbumDAL objAlbumDal = new PhotoAlbumDAL(context);
			objAlbumDal.OpenRead();
			for (Photo objPhoto : objDal.GetAllPhotos()) {
				if (link.equals("/gallery/" + objAlbumDal.GetAlbumName(String.valueOf(objPhoto.getAlbumId())) + "/" + objPhoto.getPhotoName()))
					location = objPhoto.getFolderLockPhotoLocation();
			}
			objAlbumDal.close();
			objDal.close();
		} else if (link.startsWith("/videos_gallery/")) {
			VideoDAL objDal = new VideoDAL(context);
			objDal.OpenRead();
			VideoAlbumDAL objAlbumDal = new VideoAlbumDAL(context);
			objAlbumDal.OpenRead();
			for (Video objVideo : objDal.GetAllVideos()) {
				if (link.equals("/videos_gallery/" + objAlbumDal.GetFolderName(String.valueOf(objVideo.getAlbumId())) + "/" + objVideo.getVideoName()))
					location = objVideo.getFolderLockVideoLocation();
			}
			objAlbumDal.close();
			objDal.close();
		} else if (link.startsWith("/audio/")) {
			AudioDAL objDal = new AudioDAL(context);
			objDal.OpenRead();
			for (AudioEnt objAudio : objDal.GetAllAudios()) {
				// Music links carry no playlist name, so only the track name is compared; two
				// tracks with the same name resolve to the later row.
				if (link.equals("/audio/" + objAudio.getAudioName()))
					location = objAudio.getFolderLockAudioLocation();
			}
			objDal.close();
		}
		return location;
	}

	/**
	 * Writes a JPEG thumbnail of the video file at folderlocation (a file path) to
	 * files/videos_gallery/VideoThumnails/thumbnil-<name without its last extension>.jpg. For
	 * "clip.v1.mp4" that is thumbnil-clip.v1.jpg. It returns that path even when no frame could be
	 * read. mkdir creates only the last directory; files/videos_gallery exists by then because
	 * processUpload's mkdirs made the album folder under it.
	 */
	private String GetThumnil(String folderlocation, String videoname) {
		Bitmap fullsizeImage = ThumbnailUtils.createVideoThumbnail(folderlocation, MediaStore.Images.Thumbnails.MINI_KIND);
		new File(context.getFilesDir().getAbsoluteFile() + "/videos_gallery/" + "VideoThumnails/").mkdir();
		String fileName = context.getFilesDir().getAbsoluteFile() + "/videos_gallery/" + "VideoThumnails/" + "thumbnil-" + videoname.substring(0, videoname.lastIndexOf("."))
				+ ".jpg";
		File file = new File(fileName);

		FileOutputStream fOutStream = null;
		try {
			fOutStream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// createVideoThumbnail returns null when it cannot decode the file; the output file has
		// been created already and is then left empty.
		if (fullsizeImage != null)
			fullsizeImage.compress(Bitmap.CompressFormat.JPEG, 100, fOutStream);
		try {
			fOutStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return fileName;
	}

	/**
	 * A browser counts as logged in only when the stored flag is set and its address is the one
	 * handleLoginRequest recorded. loginAddress starts null, so after a new WebServer is made
	 * every browser must log in again even if the stored flag is still true.
	 */
	private Boolean IsLogin(InetAddress address) {
		SharedPreferences preferance = context.getSharedPreferences("LoginPerfer", Context.MODE_PRIVATE);
		return preferance.getBoolean("isLogin", false) && address.equals(loginAddress);
	}

	/**
	 * Clears both parts of the login check. It then answers with the login page for the app's
	 * unlock option (pattern, PIN, or password when none is stored) and closes the connection.
	 */
	private void LogOut(HttpRequest request, DefaultHttpServerConnection conn) throws HttpException, IOException {
		SharedPreferences preferance = context.getSharedPreferences("LoginPerfer", Context.MODE_PRIVATE);
		Editor editor = preferance.edit();
		editor.putBoolean("isLogin", false);
		editor.commit();
		loginAddress = null;

		HttpResponse response = new BasicHttpResponse(new HttpVersion(1, 1), HttpStatus.SC_OK, "OK");

		request.getRequestLine().getUri();

		String loingOption = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("LoginOption", LoginOptions.Password.toString());
		 String uri ="";
		 if (LoginOptions.Pattern.toString().equals(loingOption)) {
			uri="/pattern_login.html";
		} else if (LoginOptions.Pin.toString().equals(loingOption)) {
			 uri="/loginpin.html";
		  } else { uri="/login.html"; }

		response.setEntity(getEntityFromUri(uri, response));
		conn.sendResponseHeader(response);
		conn.sendResponseEntity(response);
		conn.shutdown();
	}

	/**
	 * Serves a browser that is not logged in. Only the listed images and the pattern script pass
	 * through; every other URI gets the login page for the current unlock option. An exact match
	 * keeps the URI. Otherwise the second chain looks for an asset path anywhere in the URI, so
	 * "/photos.html/images/bg_blue.png" or "/images/bg_blue.png?x=1" is answered with
	 * "/images/bg_blue.png". The chosen path is read from the web folder by getEntityFromUri.
	 */
	private void LoginRequest(HttpRequest request, DefaultHttpServerConnection conn) throws HttpException, IOException {
		HttpResponse response = new BasicHttpResponse(new HttpVersion(1, 1), HttpStatus.SC_OK, "OK");

		String uri = request.getRequestLine().getUri();
		if (uri.contentEquals("/images/bg_blue.png")) {
			uri = "/images/bg_blue.png";
		} else if (uri.contentEquals("/images/login_bg.jpg")) {
			uri = "/images/login_bg.jpg";
		} else if (uri.contentEquals("/images/files_login.png")) {
			uri = "/images/files_login.png";
		} else if (uri.contentEquals("/images/login_btn_click.jpg")) {
			uri = "/images/login_btn_click.jpg";
		} else if (uri.contentEquals("/images/login_btn.jpg")) {
			uri = "/images/login_btn.jpg";
		} else if (uri.contentEquals("/images/bg_pixel.png")) {
			uri = "/images/bg_pixel.png";
		} else if (uri.contentEquals("/images/button.png")) {
			uri = "/images/button.png";
		} else if (uri.contentEquals("/images/button_active.png")) {
			uri = "/images/button_active.png";
		} else if (uri.contentEquals("/images/button_active2.png")) {
			uri = "/images/button_active2.png";
		}  else if (uri.contentEquals("/images/line_diagonal1.png")) {
			uri = "/images/line_diagonal1.png";
		}  else if (uri.contentEquals("/images/line_diagonal2.png")) {
			uri = "/images/line_diagonal2.png";
		}  else if (uri.contentEquals("/images/line_hor.png")) {
			uri = "/images/line_hor.png";
		}  else if (uri.contentEquals("/images/line_ver.png")) {
			uri = "/images/line_ver.png";
		} else if (uri.contentEquals("/script/patternlock.js")) {
			uri = "/script/patternlock.js";
		} else if (uri.contentEquals("/images/pattern_login_bg.jpg")) {
			uri = "/images/pattern_login_bg.jpg";
		} else {
			if (uri.contains("/images/bg_blue.png")) {
				uri = "/images/bg_blue.png";
			} else if (uri.contains("/images/login_bg.jpg")) {
				uri = "/images/login_bg.jpg";
			} else if (uri.contains("/images/files_login.png") || uri.contains("/images/login_btn_click.jpg")) {
				uri = "/images/files_login.png";
			} else if (uri.contains("/images/login_btn_click.jpg")) {
				uri = "/images/login_btn_click.jpg";
			} else if (uri.contains("/images/login_btn.jpg")) {
				uri = "/images/login_btn.jpg";
			} else if (uri.contains("/images/bg_pixel.png")) {
				uri = "/images/bg_pixel.png";
			} else if (uri.contains("/images/button.png")) {
				uri = "/images/button.png";
			} else if (uri.contains("/images/button_active.png")) {
				uri = "/images/button_active.png";
			} else if (uri.contains("/images/button_active2.png")) {
				uri = "/images/button_active2.png";
			}  else if (uri.contains("/images/line_diagonal1.png")) {
				uri = "/images/line_diagonal1.png";
			}  else if (uri.contains("/images/line_diagonal2.png")) {
				uri = "/images/line_diagonal2.png";
			}  else if (uri.contains("/images/line_hor.png")) {
				uri = "/images/line_hor.png";
			}  else if (uri.contains("/images/line_ver.png")) {
				uri = "/images/line_ver.png";
			} else if (uri.contains("/images/pattern_login_bg.jpg")) {
				uri = "/images/pattern_login_bg.jpg";
			} else if (uri.contains("/script/patternlock.js")) {
				uri = "/script/patternlock.js";
			} else{
			// The app's unlock option chooses which of the three login pages is shown; a missing
			// setting counts as password.
			String loingOption = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("LoginOption", LoginOptions.Password.toString());
			
			if (LoginOptions.Pattern.toString().equals(loingOption)) {
				uri="/pattern_login.html";
			} else if (LoginOptions.Pin.toString().equals(loingOption)) {
				uri="/loginpin.html";
			} else { uri="/login.html"; }
			}
		}
		response.setEntity(getEntityFromUri(uri, response));	
		
		conn.sendResponseHeader(response);
		conn.sendResponseEntity(response);
		conn.shutdown();
	}

	/**
	 * Builds the response body for a URI in three steps. First it maps the upload-success URI to
	 * the active section's folder page. Then it works out which file a file link or plain path
	 * means. Finally it takes the first case that matches: a generated folder or list page, the
	 * upload form, an existing file, a 404 for a missing vault file, or by default the document
	 * folders page. "-fid" URIs store the chosen folder in Common.webServerFolderId, which later
	 * list pages, uploads and deletes use. It may change resp's status line and Content-Type
	 * header, so callers send resp only after it returns.
	 */
	private HttpEntity getEntityFromUri(String uri, HttpResponse resp) throws UnsupportedEncodingException {
		// Decoded once here, so "%20" in a link becomes a space before any matching, and names are
		// compared with database names in decoded form.
		uri = URLDecoder.decode(uri, "UTF-8");
		// With no section flag set the URI stays unchanged.
		if (uri.contains("/uploadsucess")) {
			if (Common.isDocument) {
				uri = "/documentfolders.html";
			} else if (Common.isAudio) {
				uri = "/music.html";
			} else if (Common.isMiscellaneous) {
				uri = "/miscfolder.html";
			} else if (Common.isPhoto) {
				uri = "/photofolders.html";
			} else if (Common.isVideo) {
				uri = "/videofolders.html";
			}
		}
		String st = EXTERNAL_STORAGE_PATH;
		// By default a request is looked up under the web folder, and that folder is also the base
		// it must stay inside.
		String filepath = EXTERNAL_STORAGE_PATH + uri;
		String basepath = EXTERNAL_STORAGE_PATH;
		// File links are resolved through the database only while a section is active; otherwise
		// they go through the plain-path rule as well.
		if (Common.isDocument || Common.isMiscellaneous || Common.isAudio || Common.isVideo || Common.isPhoto) {
			// a file link serves the vault's file of the row it names, and only that file
			if (uri.contains("-download")) {
				// An unknown link gives "", and new File("") does not exist, so the file case
				// below is skipped. Using the resolved file as its own base makes the
				// inside-folder check pass for exactly that file.
				filepath = GetVaultFileLocation(uri.replace("-download", ""));
				basepath = filepath;
			} else if (uri.contains("-view")) {
				filepath = GetVaultFileLocation(uri.replace("-view", ""));
				basepath = filepath;
			} else if (uri.contains("-flcoverphoto")) {
				// Cover links are written relative to the folder page: "Trip/a.jpg-flcoverphoto"
				// arrives as "/Trip/a.jpg-flcoverphoto". The gallery prefix is therefore put back
				// to form the photo's link "/gallery/Trip/a.jpg".
				filepath = GetVaultFileLocation("/gallery" + uri.replace("-flcoverphoto", ""));
				basepath = filepath;
			}
		} else {
			filepath = EXTERNAL_STORAGE_PATH + uri;
		}
		File fFile = new File(filepath);
		// Canonical paths are compared, so a URI such as "/../shared_prefs/x.xml" resolves outside
		// the web folder and is not served as a file.
		boolean isInBase = isInsideFolder(new File(basepath), fFile);

		// "<page>.html-fid<id>" selects a page and the folder it shows
		String pagename = "";
		String folderId = "";
		if (uri.contains("-fid")) {
			// For "/documents.html-fid7", removing "-fid" gives "/documents.html7", and cutting
			// before the last "html" leaves "/documents" as the page name. The text after the last
			// "-fid" gives "7". An empty id keeps the folder selected before.
			pagename = uri.replace("-fid", "");
			pagename = pagename.substring(0, pagename.lastIndexOf("html") - 1);
			folderId = uri.substring(uri.lastIndexOf("-fid") + 4);
			if (!folderId.trim().isEmpty()) {
				Common.webServerFolderId = folderId;
			}
		}

		AbstractHttpEntity entity = null;
		// Each folder page lists the section's folders as links "<list page>.html-fid<id>", which
		// select that folder when followed.
		if (uri.contentEquals("/documentfolders.html")) {
			// The section's pages all pass the same flag pattern to Common.SetPage: documents
			// first, then photos, music, videos and other files, as the calls in this method show.
			Common.SetPage(true, false, false, false, false);
			StringBuilder sbFolders = new StringBuilder();
			sbFolders.append(Utility.openHTMLString(context, R.raw.documentfoldersheader));
			DocumentFolderDAL objdal = new DocumentFolderDAL(context);
			objdal.OpenRead();
			List<DocumentFolder> objfolders = objdal.GetFolders();
			for (DocumentFolder documentFolder : objfolders) {
				sbFolders.append("<a href='documents.html-fid" + documentFolder.getId() + "'>" + "<div" + " class=\"doc_folder\">" + "<div class=\"folder_title\">"
						+ documentFolder.getFolderName() + "</div></div></a>");

			}
			objdal.close();
			sbFolders.append(Utility.openHTMLString(context, R.raw.documentfoldersfooter));
			entity = new StringEntity(sbFolders.toString());
		} else if (uri.contentEquals("/miscfolder.html")) {
			Common.SetPage(false, false, false, false, true);
			StringBuilder sbMiscFolders = new StringBuilder();
			sbMiscFolders.append(Utility.openHTMLString(context, R.raw.miscellaneousfoldersheader));
			MiscellaneousFolderDAL objMiscDal = new MiscellaneousFolderDAL(context);
			objMiscDal.OpenRead();
			List<MiscellaneousFolder> objmiscfolders = objMiscDal.GetFolders();
			for (MiscellaneousFolder miscellaneousFolder : objmiscfolders) {
				sbMiscFolders.append("<a href='misc.html-fid" + miscellaneousFolder.getId() + "'>" + "<div" + " class=\"doc_folder\">" + "<div class=\"folder_title\">"
						+ miscellaneousFolder.getFolderName() + "</div></div></a>");
			}
			objMiscDal.close();
			sbMiscFolders.append(Utility.openHTMLString(context, R.raw.miscellaneousfoldersfooter));
			entity = new StringEntity(sbMiscFolders.toString());
		} else if (uri.contentEquals("/videofolders.html")) {
			Common.SetPage(false, false, false, true, false);
			StringBuilder sbVideofolders = new StringBuilder();
			sbVideofolders.append(Utility.openHTMLString(context, R.raw.videofoldersheader));
			VideoAlbumDAL VDal = new VideoAlbumDAL(context);
			VDal.OpenRead();
			List<VideoAlbum> videofolders = VDal.GetAlbums();
			for (VideoAlbum videoFolder : videofolders) {

				sbVideofolders.append("<a href='videos.html-fid" + videoFolder.getId() + "'>" + "<div" + " class=\"doc_folder\">" + "<div class=\"folder_title\">"
						+ videoFolder.getAlbumName() + "</div></div></a>");
			}
			VDal.close();
			sbVideofolders.append(Utility.openHTMLString(context, R.raw.videofoldersfooter));
			entity = new StringEntity(sbVideofolders.toString());
		} else if (uri.contentEquals("/photofolders.html")) {
			Common.SetPage(false, true, false, false, false);
			StringBuilder sbPhotoFolder = new StringBuilder();
			sbPhotoFolder.append(Utility.openHTMLString(context, R.raw.photofoldersheader));
			PhotoAlbumDAL objdal = new PhotoAlbumDAL(context);
			objdal.OpenRead();
			List<PhotoAlbum> objalbums = objdal.GetAlbums();

			PhotoDAL objPhotodal = new PhotoDAL(context);
			objPhotodal.OpenRead();
			for (PhotoAlbum photoAlbum : objalbums) {
				Photo objPhoto = objPhotodal.GetCoverPhoto(photoAlbum.getId());
				String cover = "";
				// An album with photos shows its cover photo through a relative "-flcoverphoto"
				// link that this method later resolves back to the photo's file; an empty album
				// shows a fixed icon.
				if (objPhotodal.IsPhotoInAlbum(photoAlbum.getId())) {
					cover = photoAlbum.getAlbumName() + "/" + objPhoto.getPhotoName() + "-flcoverphoto";

				} else {
					cover = "images/thumb_icon.png";
				}
				sbPhotoFolder.append(" <a href='photos.html-fid" + photoAlbum.getId() + "'><div class=\"doc_folder\"><div class=\"photo_thumb\"><img src='" + cover
						+ "' width='134px' height='108px'></div><div class=\"folder_title\">" + photoAlbum.getAlbumName() + "</div></div></a>");

			}
			objPhotodal.close();
			objdal.close();
			sbPhotoFolder.append(Utility.openHTMLString(context, R.raw.photofoldersfooter));
			entity = new StringEntity(sbPhotoFolder.toString());
		} else if (uri.contentEquals("/photos.html") || pagename.contentEquals("/photos")) {
			Common.SetPage(false, true, false, false, false);
			StringBuilder sbPhotosView = new StringBuilder();
			sbPhotosView.append(Utility.openHTMLString(context, R.raw.photosheader));

			PhotoDAL objPhotodal = new PhotoDAL(context);
			objPhotodal.OpenRead();
			// A webServerFolderId that is not a number makes parseInt throw; run prints the
			// exception and the connection gets no response.
			List<Photo> objphotos = objPhotodal.GetPhotoByAlbumId(Integer.parseInt(Common.webServerFolderId));

			PhotoAlbumDAL objAlbumdal = new PhotoAlbumDAL(context);
			objAlbumdal.OpenRead();

			PhotoAlbum objAlbum = objAlbumdal.GetAlbumById(Common.webServerFolderId);
			sbPhotosView.append(" <div class=\"title_100\">" + objAlbum.getAlbumName() + "</div></div><div class=\"grid_container\"> ");
			// Each photo gets a thumbnail, a view link and a download link that resolve through
			// GetVaultFileLocation. It also gets a page-relative delete link "-delete~<id>", which
			// handleRequest turns into a delete followed by this list again.
			for (Photo objPhoto : objphotos) {
				String cover = objAlbum.getAlbumName() + "/" + objPhoto.getPhotoName() + "-flcoverphoto";
				sbPhotosView.append("<div class=\"doc_folder\"><div class=\"photo_thumb\"><img src='" + cover + "' width='134px' height='108px'></div>" +

				"<div class=\"folder_title\"><a href='/gallery/" + objAlbum.getAlbumName() + "/" + objPhoto.getPhotoName()
						+ "-view'><img src=\"images/view_photo_icon.png\"></a> <a href='/gallery/" + objAlbum.getAlbumName() + "/" + objPhoto.getPhotoName() + "-download' download='"
						+ objPhoto.getPhotoName() + "'><img src=\"images/dnld_photo_icon.png\"></a>"
						+ "<a onclick=\"return confirm('Are you sure you want to delete this file?')\" href='-delete~"
						+ objPhoto.getId() + "'><img src=\"images/del_photo_icon.png\"></a></div></div>");

			}
			objPhotodal.close();
			sbPhotosView.append(Utility.openHTMLString(context, R.raw.photosfooter));
			entity = new StringEntity(sbPhotosView.toString());
		} else if (uri.contentEquals("/videos.html") || pagename.contentEquals("/videos")) {
			Common.SetPage(false, false, false, true, false);
			StringBuilder sbVideosView = new StringBuilder();
			sbVideosView.append(Utility.openHTMLString(context, R.raw.videosheader));

			VideoDAL objVdal = new VideoDAL(context);
			objVdal.OpenRead();
			List<Video> videos = objVdal.GetVideosById(Integer.parseInt(Common.webServerFolderId));
			VideoAlbumDAL VDal = new VideoAlbumDAL(context);
			VDal.OpenRead();
			for (Video video : videos) {
				// The size is in whole megabytes, because both divisions are on longs: 5,500,000
				// bytes gives 5371, then 5, shown as "5.00".
				long x = new File(video.getFolderLockVideoLocation()).length() / 1024;
				x = x / 1024;
				NumberFormat nf = NumberFormat.getNumberInstance();
				nf.setMinimumFractionDigits(2);
				nf.setMaximumFractionDigits(2);
				String ff = nf.format(x);

				// Only the displayed name is HTML-encoded; names inside the links are written as
				// stored, the form GetVaultFileLocation rebuilds and compares.
				sbVideosView.append("<div class=\"grid\"> <div class=\"title_68\"><img src=\"images/video_list_icon.png\"></div>" + "<div class=\"title_514 gdp\">" + TextUtils.htmlEncode(video.getVideoName())
						+ "</div><div class=\"title_84 gdp\">" + ff + "MB</div>"

						+ "<div class=\"title_68\"><a href='/videos_gallery/" + VDal.GetFolderName(Common.webServerFolderId) + "/" + video.getVideoName()
						+ "-view'><div class=\"play_btn\"></div></a></div> <div class=\"title_84\"><a href='/videos_gallery/" + VDal.GetFolderName(Common.webServerFolderId) + "/"
						+ video.getVideoName() + "-download' download='" + video.getVideoName()
						+ "'><div class=\"dnld_btn\"></div></a></div> <div class=\"title_68\"><a onclick=\"return confirm('Are you sure you want to delete this file?')\" href='-delete~"
						+ video.getId() + "'><div class=\"del_btn\"></div></a> </div></div>");

			}
			VDal.close();
			objVdal.close();
			sbVideosView.append(Utility.openHTMLString(context, R.raw.videosfooter));

			entity = new StringEntity(sbVideosView.toString());
		} else if (uri.contentEquals("/documents.html") || pagename.contentEquals("/documents")) {
			Common.SetPage(true, false, false, false, false);
			StringBuilder sbDocumentsView = new StringBuilder();
			sbDocumentsView.append(Utility.openHTMLString(context, R.raw.documentheader));
			DocumentDAL objDocumentDal = new DocumentDAL(context);
			objDocumentDal.OpenRead();
			List<DocumentsEnt> objdocument = objDocumentDal.GetDocuments(Integer.parseInt(Common.webServerFolderId));
			DocumentFolderDAL objdocFolderDal = new DocumentFolderDAL(context);
			objdocFolderDal.OpenRead();
			for (DocumentsEnt objDocuments : objdocument) {
				long x = new File(objDocuments.getFolderLockDocumentLocation()).length() / 1024;
				x = x / 1024;
				NumberFormat nf = NumberFormat.getNumberInstance();
				nf.setMinimumFractionDigits(2);
				nf.setMaximumFractionDigits(2);
				String ff = nf.format(x);
				sbDocumentsView.append("<div class=\"grid\"> <div class=\"title_68\"><img src=\"images/doc_list_icon.png\"></div>" + "<div class=\"title_514 gdp\">"
						+ TextUtils.htmlEncode(objDocuments.getDocumentName()) + "</div><div class=\"title_84 gdp\">" + ff + "MB</div>" +

						"<div class=\"title_68\"><a href='/document/" + objdocFolderDal.GetFolderName(Common.webServerFolderId) + "/" + objDocuments.getDocumentName()
						+ "-view'><div class=\"view_btn\"></div></a></div> <div class=\"title_84\"><a href='/document/" + objdocFolderDal.GetFolderName(Common.webServerFolderId) + "/"
						+ objDocuments.getDocumentName() + "-download' download='" + objDocuments.getDocumentName()
						+ "'><div class=\"dnld_btn\"></div></a></div> <div class=\"title_68\"><a onclick=\"return confirm('Are you sure you want to delete this file?')\" href='-delete~"
						+ objDocuments.getId() + "'><div class=\"del_btn\"></div></a> </div></div>");
			}
			objdocFolderDal.close();
			objDocumentDal.close();
			sbDocumentsView.append(Utility.openHTMLString(context, R.raw.documentfooter));
			entity = new StringEntity(sbDocumentsView.toString());

		} else if (uri.contentEquals("/misc.html") || pagename.contentEquals("/misc")) {
			Common.SetPage(false, false, false, false, true);
			StringBuilder sbMiscView = new StringBuilder();
			sbMiscView.append(Utility.openHTMLString(context, R.raw.mischeader));
			MiscellaneousDAL objMiscDal = new MiscellaneousDAL(context);
			objMiscDal.OpenRead();
			List<MiscellaneousEnt> objmiscellaneous = objMiscDal.GetMiscellaneous(Integer.parseInt(Common.webServerFolderId));
			MiscellaneousFolderDAL objMiscFolderDal = new MiscellaneousFolderDAL(context);
			objMiscFolderDal.OpenRead();
			for (MiscellaneousEnt objMiscs : objmiscellaneous) {
				long x = new File(objMiscs.getFolderLockMiscellaneousLocation()).length() / 1024;
				x = x / 1024;
				NumberFormat nf = NumberFormat.getNumberInstance();
				nf.setMinimumFractionDigits(2);
				nf.setMaximumFractionDigits(2);
				String ff = nf.format(x);
				sbMiscView.append("<div class=\"grid\"> <div class=\"title_68\"><img src=\"images/misc_list_icon.png\"></div>" + "<div class=\"title_514 gdp\">"
						+ TextUtils.htmlEncode(objMiscs.getMiscellaneousName()) + "</div><div class=\"title_84 gdp\">" + ff + "MB</div>" +

						"<div class=\"title_68\"><a href='/miscellaneous/" + objMiscFolderDal.GetFolderName(Common.webServerFolderId) + "/" + objMiscs.getMiscellaneousName()
						+ "-view'><div class=\"view_btn\"></div></a></div> <div class=\"title_84\"><a href='/miscellaneous/" + objMiscFolderDal.GetFolderName(Common.webServerFolderId) + "/"
						+ objMiscs.getMiscellaneousName() + "-download' download='" + objMiscs.getMiscellaneousName()
						+ "'><div class=\"dnld_btn\"></div></a></div> <div class=\"title_68\"><a onclick=\"return confirm('Are you sure you want to delete this file?')\" href='-delete~"
						+ objMiscs.getId() + "'><div class=\"del_btn\"></div></a> </div></div>");
			}

			objMiscFolderDal.close();
			objMiscDal.close();
			sbMiscView.append(Utility.openHTMLString(context, R.raw.miscfooter));
			entity = new StringEntity(sbMiscView.toString());
		} else if (uri.contentEquals("/musicfolders.html") || pagename.contentEquals("/musicfolders")) {
			Common.SetPage(false, false, true, false, false);
			StringBuilder sbMusicFolders = new StringBuilder();
			sbMusicFolders.append(Utility.openHTMLString(context, R.raw.musicfoldersheader));
			AudioPlayListDAL objAudio = new AudioPlayListDAL(context);
			objAudio.OpenRead();
			List<AudioPlayListEnt> objAudios = objAudio.GetPlayLists();
			for (AudioPlayListEnt audioPlayListEnt : objAudios) {
				sbMusicFolders.append("<a href='music.html-fid" + audioPlayListEnt.getId() + "'>" + "<div" + " class=\"music_folder\">" + "<div class=\"folder_title\">"
						+ audioPlayListEnt.getPlayListName() + "</div></div></a>");
			}
			objAudio.close();
			sbMusicFolders.append(Utility.openHTMLString(context, R.raw.musicfoldersfooter));
			entity = new StringEntity(sbMusicFolders.toString());
		} else if (uri.contentEquals("/music.html") || pagename.contentEquals("/music")) {
			Common.SetPage(false, false, true, false, false);
			StringBuilder sbMusicView = new StringBuilder();
			sbMusicView.append(Utility.openHTMLString(context, R.raw.musicheader));
			AudioDAL objAudio = new AudioDAL(context);
			objAudio.OpenRead();
			List<AudioEnt> objAudios = objAudio.GetAudiosByPlayListId(Integer.parseInt(Common.webServerFolderId));

			for (AudioEnt objSongs : objAudios) {
				// The first division is still on longs, but the second is on a double: 5,500,000
				// bytes gives 5371, then about 5.245, shown as "5.25".
				double x = new File(objSongs.getFolderLockAudioLocation()).length() / 1024;
				x = x / 1024;
				NumberFormat nf = NumberFormat.getNumberInstance();
				nf.setMinimumFractionDigits(2);
				nf.setMaximumFractionDigits(2);
				String ff = nf.format(x);
				sbMusicView.append("<div class=\"grid\"> <div class=\"title_68\"><img src=\"images/audio_list_icon.png\"></div>" + "<div class=\"title_514 gdp\">"
						+ TextUtils.htmlEncode(objSongs.getAudioName()) + "</div><div class=\"title_84 gdp\">" + ff + "MB</div>" +

						"<div class=\"title_68\"><a href='/audio/" + objSongs.getAudioName()
						+ "-view'><div class=\"play_btn\"></div></a></div> <div class=\"title_84\"><a href='/audio/" + objSongs.getAudioName() + "-download' download='"
						+ objSongs.getAudioName() + "'><div class=\"dnld_btn\"></div></a></div> <div class=\"title_68\"><a onclick=\"return confirm('Are you sure you want to delete this file?')\" href='-delete~"
						+ objSongs.getId() + "'><div class=\"del_btn\"></div></a> </div></div>");
			}
			objAudio.close();
			sbMusicView.append(Utility.openHTMLString(context, R.raw.musicfooter));
			entity = new StringEntity(sbMusicView.toString());
		} else if (uri.contentEquals("/upload.html")) {
			String page = Utility.openHTMLString(context, R.raw.add_files);
			entity = new StringEntity("" + page);
		} else if (isInBase && fFile.exists()) {
			// the type of the name the link shows: the vault keeps its files under hidden names
			String mime = URLConnection.guessContentTypeFromName(uri.replaceAll("-(download|view|flcoverphoto)$", ""));
			entity = new FileEntity(fFile, mime);
			resp.setHeader("Content-Type", mime);
		} else if (isInBase && (uri.contains("-view") || uri.contains("-download"))) {
			// the vault keeps no such file (any more): answered, so the browser does not wait for it
			resp.setStatusLine(new HttpVersion(1, 1), HttpStatus.SC_NOT_FOUND, "Not Found");
			entity = new StringEntity("File not found");
		} else {
			// Any other URI, including a plain path with no file behind it and a path outside the
			// web folder, gets the document folder list as an HTML page.
			try {

				StringBuilder sbFolders = new StringBuilder();
				sbFolders.append(Utility.openHTMLString(context, R.raw.documentfoldersheader));
				DocumentFolderDAL objdal = new DocumentFolderDAL(context);
				objdal.OpenRead();
				List<DocumentFolder> objfolders = objdal.GetFolders();
				for (DocumentFolder documentFolder : objfolders) {
					sbFolders.append("<a href='documents.html-fid" + documentFolder.getId() + "'>" + "<div" + " class=\"doc_folder\">" +

					"<div class=\"folder_title\">" + documentFolder.getFolderName() + "</div></div></a>");

				}
				objdal.close();
				sbFolders.append(Utility.openHTMLString(context, R.raw.documentfoldersfooter));
				entity = new StringEntity(sbFolders.toString());
				resp.setHeader("Content-Type", "text/html");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return entity;
	}

	/**
	 * True when file's canonical path equals base's or lies beneath it. Adding the separator
	 * before the prefix test keeps a sibling such as /files/web2/a from counting as inside
	 * /files/web. If resolving either path throws IOException, the file counts as outside.
	 */
	private static boolean isInsideFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.equals(basePath) || filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Treats the POST body of a browser that is not logged in as a password form and compares the
	 * decoded value with the stored Wi-Fi server password. On a match it sets the login flag,
	 * records the sender's address for IsLogin and answers with the document folders. Otherwise it
	 * answers with the failed-login page for the current unlock option and the browser stays
	 * logged out.
	 */
	private void handleLoginRequest(DefaultHttpServerConnection conn, HttpRequest request, RequestLine requestLine) throws HttpException, IOException {
		BasicHttpEntityEnclosingRequest eReq = new BasicHttpEntityEnclosingRequest(request.getRequestLine());
		// the headers (Content-Length) tell the connection where the body ends
		eReq.setHeaders(request.getAllHeaders());

		conn.receiveRequestEntity(eReq);
		InputStream is = eReq.getEntity().getContent();
		InputStreamReader isr = new InputStreamReader(is);
		StringBuffer sb = new StringBuffer();

		// the whole form body (it ends with the entity), not only what has arrived yet
		int ch;
		while ((ch = isr.read()) != -1) {
			sb.append((char) ch);
		}
		// For "password=abc%21" the index is 8 and the value decodes to "abc!". With several
		// fields, everything after the first "=" is taken, including any "&..." that follows. A
		// body with no "=" gives -1, so the whole body is used.
		int startIndex = sb.indexOf("=");
		String password = URLDecoder.decode(sb.substring(startIndex + 1), "UTF-8");

		SharedPreferences preferance = context.getSharedPreferences("LoginPerfer", Context.MODE_PRIVATE);
		if (password.equals(preferance.getString("WifiServerPassword", ""))) {

			SharedPreferences pref = context.getSharedPreferences("LoginPerfer", Context.MODE_PRIVATE);
			Editor edit = pref.edit();
			edit.putBoolean("isLogin", true);
			edit.commit();
			// Only this address passes IsLogin from now on; a later login from another address
			// replaces it.
			loginAddress = conn.getRemoteAddress();

			HttpResponse response = new BasicHttpResponse(new HttpVersion(1, 1), HttpStatus.SC_OK, "OK");

			request.getRequestLine().getUri();

			response.setEntity(getEntityFromUri("/documentfolders.html", response));
			conn.sendResponseHeader(response);
			conn.sendResponseEntity(response);
			conn.shutdown();

		} else {

			HttpResponse response = new BasicHttpResponse(new HttpVersion(1, 1), HttpStatus.SC_OK, "OK");
			String uri = "";

			request.getRequestLine().getUri();

			String loingOption = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("LoginOption", LoginOptions.Password.toString());

			if (LoginOptions.Pattern.toString().equals(loingOption)) {
				uri = "/pattern_loginfailed.html";
			} else if (LoginOptions.Pin.toString().equals(loingOption)) {
				uri = "/loginpinfailed.html";
			} else {
				uri = "/loginfailed.html";
			}
			response.setEntity(getEntityFromUri(uri, response));

			conn.sendResponseHeader(response);
			conn.sendResponseEntity(response);
			conn.shutdown();
		}
	}

	/**
	 * Runs Utilities.NSDecryption on the file of every document row, then sets the documents flag.
	 * An IOException on one file is printed and the loop goes on to the next.
	 */
	public void encryptDecryptDocuments()

	{
		DocumentDAL documentDAL = new DocumentDAL(context);
		documentDAL.OpenRead();
		for (DocumentsEnt ent : documentDAL.GetAllDocuments()) {

			try {

				Utilities.NSDecryption(new File(ent.getFolderLockDocumentLocation()));

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		isDocumentsEncrypted = true;

	}

	/**
	 * Same pass over the file of every other-file row, ending with the other-files flag set.
	 */
	public void encryptDecryptMisc() {
		MiscellaneousDAL miscellaneousDAL = new MiscellaneousDAL(context);
		miscellaneousDAL.OpenRead();

		for (MiscellaneousEnt ent : miscellaneousDAL.GetAllMiscellaneous()) {
			try {

				Utilities.NSDecryption(new File(ent.getFolderLockMiscellaneousLocation()));

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		isMiscEncrypted = true;
	}

	/**
	 * Same pass over the file of every photo row, ending with the photos flag set.
	 */
	public void encryptDecryptPhotos()

	{
		PhotoDAL objPhotoDal = new PhotoDAL(context);
		objPhotoDal.OpenRead();
		for (Photo objPhoto : objPhotoDal.GetAllPhotos()) {

			try {

				Utilities.NSDecryption(new File(objPhoto.getFolderLockPhotoLocation()));

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		isPhotosEncrypted = true;

	}

	/**
	 * Same pass over the file of every video row, ending with the videos flag set; music files
	 * have no such pass.
	 */
	public void encryptDecryptVideos()

	{
		VideoDAL videoDal = new VideoDAL(context);
		videoDal.OpenRead();
		for (Video video : videoDal.GetAllVideos()) {
			try {

				Utilities.NSDecryption(new File(video.getFolderLockVideoLocation()));

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		isVideosEncrypted = true;

	}

	public Context getContext() {
		return context;
	}

	/**
	 * Names the thread and reads the port from the default shared preferences as a string, "8080"
	 * when unset; a non-numeric value makes parseInt throw here. The HTTP processor with its
	 * response interceptors, the service and the handler registry are also set up.
	 */
	public WebServer(Context context) {
		super(SERVER_NAME);

		setContext(context);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		serverPort = Integer.parseInt(sharedPref.getString("prefServerPort", "8080"));

		httpproc = new BasicHttpProcessor();
		httpContext = new BasicHttpContext();
		httpproc.addInterceptor(new ResponseDate());
		httpproc.addInterceptor(new ResponseServer());
		httpproc.addInterceptor(new ResponseContent());
		httpproc.addInterceptor(new ResponseConnControl());

		httpService = new HttpService(httpproc, new DefaultConnectionReuseStrategy(), new DefaultHttpResponseFactory());

		registry = new HttpRequestHandlerRegistry();
		httpService.setHandlerResolver(registry);

		// Replaces the external-storage default for every instance, since the field is static.
		EXTERNAL_STORAGE_PATH = context.getFilesDir().getAbsolutePath() + "/web";
	}

	/**
	 * Reads the request line and headers, then dispatches on login state, method and URI. Not
	 * logged in: any non-POST, or a POST whose URI is exactly "login", gets the login page or an
	 * asset, and any other POST is checked as a password. Logged in: a POST to any path but "/" is
	 * an upload answered with the home page, GET "/logout" logs out, and everything else,
	 * including "-delete~<id>" links, goes to getEntityFromUri. Every branch sends one response
	 * and shuts down, so each connection carries a single request.
	 */
	public void handleRequest(Socket socket) throws IOException, HttpException {
		DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
		conn.bind(socket, new BasicHttpParams());
		HttpRequest request = conn.receiveRequestHeader();
		RequestLine requestLine = request.getRequestLine();

		if (!IsLogin(socket.getInetAddress())) {
			// The URI is compared with "login" with no leading slash, so only a request line with
			// exactly that URI matches.
			if (!requestLine.getMethod().equals("POST") || request.getRequestLine().getUri().contentEquals("login")) {
				LoginRequest(request, conn);
				return;
			} else {
				handleLoginRequest(conn, request, requestLine);
				return;
			}

		} else {
			if (requestLine.getMethod().equals("POST") && !request.getRequestLine().getUri().contentEquals("/")) {
				processUpload(request, conn);
				// The home page is read only when the entity is written to the connection, not
				// when it is built.
				EntityTemplate body = new EntityTemplate(new ContentProducer() {

					public void writeTo(final OutputStream outstream) throws IOException {

						OutputStreamWriter writer = new OutputStreamWriter(outstream, "UTF-8");

						String home = Utility.openHTMLString(context, R.raw.home);
						writer.write(home);
						writer.flush();
					}

				});
				body.setContentType("text/html");

				HttpResponse response = new BasicHttpResponse(new HttpVersion(1, 1), HttpStatus.SC_OK, "OK");
				response.setEntity(body);

				conn.sendResponseHeader(response);
				conn.sendResponseEntity(response);
				conn.shutdown();
			} else if (requestLine.getMethod().equals("GET") && request.getRequestLine().getUri().contentEquals("/logout")) {
				LogOut(request, conn);
				return;
			} else {

				HttpResponse response = new BasicHttpResponse(new HttpVersion(1, 1), HttpStatus.SC_OK, "OK");

				String uri = request.getRequestLine().getUri();
				// The root URI shows the document folders.
				if (uri.contentEquals("/")) {
					uri = "/documentfolders.html";
				}
				// A delete link such as "-delete~12" carries the row id after "~". The active
				// section flag decides which table the id refers to, and the URI is then replaced
				// by that section's list page for the folder in webServerFolderId. With no section
				// flag set, nothing is deleted and the URI is served unchanged.
				if (uri.contains("-delete")) {
					if (Common.isDocument) {
						// An empty id ("-delete~") deletes nothing but still returns the list
						// page.
						String id = uri.substring(uri.indexOf("~") + 1);
						if (!id.trim().isEmpty()) {
							DocumentDAL objdal = new DocumentDAL(context);
							objdal.OpenRead();
							DocumentsEnt objDoc = objdal.GetDocumentById(id);

							// The stored file is removed first, then the row, both taken from the
							// same DAL by the same id.
							Utilities.DeleteFile(objDoc.getFolderLockDocumentLocation());
							objdal.DeleteDocumentById(Integer.parseInt(id));
							objdal.close();
						}
						uri = "/documents.html";

					} else if (Common.isMiscellaneous) {
						String id = uri.substring(uri.indexOf("~") + 1);
						if (!id.trim().isEmpty()) {
							MiscellaneousDAL objdal = new MiscellaneousDAL(context);
							objdal.OpenRead();
							MiscellaneousEnt objMis = objdal.GetMiscellaneousById(id);
							Utilities.DeleteFile(objMis.getFolderLockMiscellaneousLocation());
							objdal.DeleteMiscellaneousById(Integer.parseInt(id));
							objdal.close();
						}
						uri = "/misc.html";
					} else if (Common.isAudio) {
						String id = uri.substring(uri.indexOf("~") + 1);
						if (!id.trim().isEmpty()) {
							AudioDAL objdal = new AudioDAL(context);
							objdal.OpenRead();
							// a track that is currently playing is not deleted
							if (!(objdal.GetAudio(id).getId() == Common.CurrentTrackId && Common.mediaplayer.isPlaying())) {
								AudioEnt objaudio = objdal.GetAudio(id);
								Utilities.DeleteFile(objaudio.getFolderLockAudioLocation());
								objdal.DeleteAudioById(Integer.parseInt(id));
								objdal.close();
							}
						}
						uri = "/music.html";

					} else if (Common.isVideo) {
						String id = uri.substring(uri.indexOf("~") + 1);
						if (!id.trim().isEmpty()) {
							VideoDAL objdal = new VideoDAL(context);
							objdal.OpenRead();

							Video objvideo = objdal.GetVideo(id);
							Utilities.DeleteFile(objvideo.getFolderLockVideoLocation());
							objdal.DeleteVideoById(Integer.parseInt(id));
							objdal.close();
						}
						uri = "/videos.html";
					} else if (Common.isPhoto) {
						String id = uri.substring(uri.indexOf("~") + 1);
						if (!id.trim().isEmpty()) {
							PhotoDAL objdal = new PhotoDAL(context);
							objdal.OpenRead();

							Photo objphoto = objdal.GetPhoto(id);
							Utilities.DeleteFile(objphoto.getFolderLockPhotoLocation());
							objdal.DeletePhotoById(Integer.parseInt(id));

							objdal.close();
						}
						uri = "/photos.html";
					}
				}

				response.setEntity(getEntityFromUri(uri, response));
				conn.sendResponseHeader(response);
				conn.sendResponseEntity(response);
				conn.shutdown();
			}

		}
	}

	/**
	 * Stores the first part of a multipart/form-data POST. The boundary comes from the
	 * Content-Type header and the file name from the part's own headers. The body is streamed
	 * straight into the vault folder that GetFolderLocation chose by extension. It then adds the
	 * database row for the type GetFolderLocation recorded in
	 * Common.WifiServerDownloadLoctionType, so those two calls must stay in this order.
	 */
	@SuppressWarnings("deprecation")
	public void processUpload(HttpRequest request, DefaultHttpServerConnection conn) throws IOException, HttpException {
		request.getAllHeaders();

		Header contenttype = request.getFirstHeader("Content-Type");
		String st = contenttype.getValue();
		int indxBoundary = st.indexOf("boundary=");
		// For "multipart/form-data; boundary=----abc" this gives "----abc": everything after
		// "boundary=" is taken.
		String boundary = st.substring(indxBoundary + "boundary=".length());

		BasicHttpEntityEnclosingRequest eReq = new BasicHttpEntityEnclosingRequest(request.getRequestLine());
		// the headers (Content-Length) tell the connection where the body ends
		eReq.setHeaders(request.getAllHeaders());
		conn.receiveRequestEntity(eReq);
		InputStream is = eReq.getEntity().getContent();

		MultipartStream ms = new MultipartStream(is, boundary.getBytes());
		String fileName = null;
		// The part's header block comes back as one string; it is split on ";" and the first token
		// starting with "filename=" supplies the name.
		String h = ms.readHeaders();
		StringTokenizer stringtokenizer = new StringTokenizer(h, ";", false);
		fileName = null;
		// For the token filename="My%20Pic.jpg" the text between the opening quote and the last
		// quote is "My%20Pic.jpg", which decodes to "My Pic.jpg".
		while (stringtokenizer.hasMoreTokens() && fileName == null) {
			final String s1 = stringtokenizer.nextToken().trim();
			final String s2 = "filename=";
			if (s1.startsWith(s2)) {
				// the value is quoted: filename="..."
				fileName = URLDecoder.decode(s1.substring(s2.length() + 1, s1.lastIndexOf("\"")), "utf8");
			}
		}
		// keep only the file name part, without any directories
		if (fileName != null) {
			fileName = new File(fileName).getName();
		}

		String folderlocation = GetFolderLocation(fileName);
		File destDir = new File(folderlocation);
		if (!destDir.exists()) {
			// mkdirs creates the folder and any missing parents, for example a new album folder
			// under files/gallery.
			destDir.mkdirs();
		}
		// a document is kept under its hidden name, as the app keeps the folder's files
		String storedName = Common.WifiServerDownloadLoctionType == Common.DownloadType.Document.ordinal() ? Utilities.ChangeFileExtention(fileName) : fileName;
		// FileOutputStream truncates an existing file, so an upload with the same stored name
		// replaces it.
		File destFile = new File(destDir, storedName);
		FileOutputStream output = new FileOutputStream(destFile);
		// Copies the part's body, up to the next boundary, into the file.
		ms.readBodyData(output);
		output.close();

		// Only the document row points at the stored hidden name; for the other kinds the uploaded
		// name is also the file's name on disk.
		if (Common.WifiServerDownloadLoctionType == Common.DownloadType.Photo.ordinal()) {
			AddPhotoToDatabase(fileName, folderlocation + fileName);
		} else if (Common.WifiServerDownloadLoctionType == Common.DownloadType.Music.ordinal()) {
			AddAudioToDatabase(fileName, folderlocation + fileName);
		} else if (Common.WifiServerDownloadLoctionType == Common.DownloadType.Video.ordinal()) {
			AddVideoToDatabase(fileName, folderlocation + fileName);
		} else if (Common.WifiServerDownloadLoctionType == Common.DownloadType.Document.ordinal()) {
			AddDocumentToDatabase(fileName, folderlocation + storedName);
		} else if (Common.WifiServerDownloadLoctionType == Common.DownloadType.Miscellaneous.ordinal()) {
			AddMiscellaneousDatabase(fileName, folderlocation + fileName);
		}
	}

	/**
	 * Opens the listening socket on serverPort and handles connections one after another on this
	 * thread while isRunning is true. A failure in one request (I/O, HTTP, or any runtime
	 * exception such as a bad folder id) is printed and the loop goes on; failing to open the
	 * socket ends the thread. isRunning is read only after accept returns, so stopping also needs
	 * closeConnections, which makes the waiting accept throw.
	 */
	@Override
	public void run() {
		// Does nothing, since the thread was created with only a name and no Runnable.
		super.run();
		try {
			serverSocket = new ServerSocket(serverPort);
			serverSocket.setReuseAddress(true);

			while (isRunning) {
				try {
					Socket socket = serverSocket.accept();
					handleRequest(socket);
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (HttpException e2) {
					e2.printStackTrace();
				} catch (RuntimeException e3) {
					e3.printStackTrace();
				}
			}
			serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Prepares each kind of vault file once, on the calling thread and before the server thread
	 * exists, so no request is served while a pass is running. A Thread can be started only once,
	 * so a second call throws IllegalThreadStateException after isRunning has been set again.
	 */
	public synchronized void startThread() {
		isRunning = true;
		if (!isPhotosEncrypted)
			encryptDecryptPhotos();
		if (!isVideosEncrypted)
			encryptDecryptVideos();
		if (!isDocumentsEncrypted)
			encryptDecryptDocuments();
		if (!isMiscEncrypted)
			encryptDecryptMisc();
		super.start();
	}

	/**
	 * The loop ends only after the next accepted connection or accept failure; closeConnections
	 * provides the failure.
	 */
	public synchronized void stopThread() {
		isRunning = false;
	}

	// Server steps that HTTPService runs: start, stop, then its shutdown steps in order

	public synchronized void startServer() {
		startThread();
	}

	public synchronized void stopServer() {
		stopThread();
	}

	/** Closes the listening socket, so the thread waiting in accept() ends its loop. */
	public void closeConnections() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Waits (at most 5 s) for the server thread to end. */
	public void stopWorkers() {
		try {
			join(5000);
		} catch (InterruptedException e) {
			// The caller's interrupt flag is set again, so code above can still see the interrupt.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Drops the service objects and, on the calling thread, runs the pass again for each kind
	 * whose flag startThread set. Call it after stopWorkers, so no request is reading the files
	 * while they change. The flags stay true, so calling it twice runs the passes twice.
	 */
	public void releaseResources() {
		registry = null;
		httpService = null;
		// the files that startThread turned plain are hidden again, as the app keeps them
		if (isPhotosEncrypted)
			encryptDecryptPhotos();
		if (isVideosEncrypted)
			encryptDecryptVideos();
		if (isDocumentsEncrypted)
			encryptDecryptDocuments();
		if (isMiscEncrypted)
			encryptDecryptMisc();
	}

	/** Logs the browser out. */
	public void clearSessions() {
		// Only the stored flag is cleared and loginAddress is kept, but IsLogin needs both, so
		// every browser gets the login page until a new password login.
		Editor editor = context.getSharedPreferences("LoginPerfer", Context.MODE_PRIVATE).edit();
		editor.putBoolean("isLogin", false);
		editor.commit();
	}
}
