/*
 * Runs an in-app browser whose start page is a grid of saved sites. Typed addresses, tapped sites
 * and chosen bookmarks or history rows all load through openUrl into the WebView, and each
 * finished page updates the address bar and history. A download is recorded as in progress under
 * its URL and passed to DownloadThread. The completion broadcast later finds that row by URL and
 * moves the file into the vault. Static fields of SocialMediaCommon and AppState carry the
 * browser's state to other screens, and the receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package net.valmetec.securebrowser;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.AppState;
import app.garvibex.BookmarkStore;
import app.garvibex.HistoryStore;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.db.dal.DownloadFileDAL;
import com.valmetec.folderlock_v1.socialmedia.SocialMediaAdapter;
import com.valmetec.folderlock_v1.socialmedia.SocialMediaApps;
import com.valmetec.folderlock_v1.socialmedia.SocialMediaCommon;
import com.valmetec.folderlock_v1.socialmedia.SocialMediaModel;
import com.valmetec.folderlock_v1.socialmedia.SocialMediaSharedPreferences;
import com.valmetec.folderlock_v1.utilities.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import download.DownloadThread;

/**
 * The secure browser that the module screens, the home tiles and BrowserDataActivity start: an address bar, the
 * social media sites as start page, a WebView, bookmarks, history and downloads (BrowserDataActivity lists them).
 * A download runs through DownloadThread and DownloadManager; when it completes, the file is moved into the vault
 * (DownloadFileDAL.UpdateDownloadFile).
 */
public class SecureBrowserActivity extends AppCompatActivity {

	WebView webView;
	EditText urlText;
	GridView socialMediaGrid;
	/**
	 * Kept so that a grid tap can look up the tapped site by its position.
	 */
	ArrayList<SocialMediaModel> socialMediaApps;

	/**
	 * Handles every completed download it is told about; only one whose URL matches a stored row
	 * leads to a move.
	 */
	private final BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The default of -1 matches no download, so an intent without an id gives an empty
			// cursor.
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
			try {
				while (cursor.moveToNext()) {
					if (cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)) == id
							&& cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
						String url = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
						String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
						// The local URI is a file URI, and its path part is the file location
						// handed on.
						moveDownloadIntoVault(SecureBrowserActivity.this, url, Uri.parse(localUri).getPath(), id);
					}
				}
			} finally {
				cursor.close();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secure_browser);
		// Other screens read these while this activity is alive; onDestroy clears
		// IsWebBrowserActive.
		SocialMediaCommon.IsWebBrowserActive = true;
		SocialMediaCommon.CurrentWebBrowserActivity = this;

		urlText = (EditText) findViewById(R.id.et_browser_url);
		socialMediaGrid = (GridView) findViewById(R.id.gv_social_media);
		webView = (WebView) findViewById(R.id.wv_browser);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every page load, including links followed inside the page, so the bar
				// and history show the page actually loaded.
				urlText.setText(url);
				SocialMediaCommon.LastWebBrowserUrl = url;
				HistoryStore history = new HistoryStore(SecureBrowserActivity.this);
				history.openForWriting();
				history.add(url);
				history.close();
			}
		});
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// A WebView does not download files by itself; this listener routes file links to
				// startDownload.
				startDownload(url, userAgent, contentDisposition, mimetype);
			}
		});

		findViewById(R.id.btn_browser_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUrl(urlText.getText().toString());
			}
		});
		findViewById(R.id.btn_browser_add_bookmark).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = webView.getUrl();
				// No page has loaded yet, so there is nothing to bookmark.
				if (url == null || url.length() == 0) {
					return;
				}
				BookmarkStore bookmarks = new BookmarkStore(SecureBrowserActivity.this);
				bookmarks.open();
				bookmarks.add(url);
				bookmarks.close();
				Toast.makeText(SecureBrowserActivity.this, "Bookmark added", Toast.LENGTH_SHORT).show();
			}
		});
		findViewById(R.id.btn_browser_bookmarks).setOnClickListener(new BrowserDataClickListener(AppState.DataType.Bookmark));
		findViewById(R.id.btn_browser_history).setOnClickListener(new BrowserDataClickListener(AppState.DataType.History));
		findViewById(R.id.btn_browser_downloads).setOnClickListener(new BrowserDataClickListener(AppState.DataType.Download));

		socialMediaApps = getSocialMediaApps(this);
		socialMediaGrid.setAdapter(new SocialMediaAdapter(this, socialMediaApps));
		socialMediaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SocialMediaCommon.gridviewIndex = position;
				openUrl(socialMediaApps.get(position).getAppLink());
			}
		});

		// The registerReceiver overload with flags exists only from API 33. RECEIVER_EXPORTED lets
		// the completion broadcast, which the system download provider sends from outside this
		// app, reach the receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		}

		// A bookmark or history row chosen in BrowserDataActivity
		if (AppState.selectedUrl != null && AppState.selectedUrl.length() > 0) {
			String url = AppState.selectedUrl;
			// Cleared before loading, so the same row is not opened again the next time this
			// screen is created.
			AppState.selectedUrl = "";
			openUrl(url);
		}
	}

	/** The user's sites in their saved order; the first time, the default list, saved with icon positions. */
	static ArrayList<SocialMediaModel> getSocialMediaApps(Context context) {
		SocialMediaSharedPreferences preferences = SocialMediaSharedPreferences.getObject(context);
		ArrayList<SocialMediaModel> apps = preferences.GetAppsOrderModel();
		// The list is empty on first run. The defaults are saved and their data copied, then the
		// list is read back so callers get it in its saved form.
		if (apps.isEmpty()) {
			preferences.SetAppsOrderModel(SocialMediaApps.setDefaultSocialMediaApps(context));
			SocialMediaApps.copyData(context);
			apps = preferences.GetAppsOrderModel();
		}
		return apps;
	}

	void openUrl(String address) {
		String url = address.trim();
		if (url.length() == 0) {
			return;
		}
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		SocialMediaCommon.currentUrl = url;
		urlText.setText(url);
		// The first load hides the start grid for the rest of this screen's life; nothing here
		// shows it again.
		socialMediaGrid.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		webView.loadUrl(url);
	}

	/** Records the download (in progress) and hands it to DownloadThread, which enqueues it with DownloadManager. */
	void startDownload(String url, String userAgent, String contentDisposition, String mimetype) {
		// The request is built here but enqueued by DownloadThread. DownloadThread also gets the
		// page's cookies and user agent, so a server that needs the session can serve the file.
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setMimeType(mimetype);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);

		DownloadFileEnt downloadFile = new DownloadFileEnt();
		downloadFile.SetFileName(fileName);
		// This is the expected location; moveDownloadIntoVault replaces it with the actual path
		// that DownloadManager reports.
		downloadFile.SetFileDownloadPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName);
		downloadFile.SetDownloadFileUrl(url);
		downloadFile.SetStatus(Common.DownloadStatus.InProgress.ordinal());
		downloadFile.SetDownloadType(getDownloadType(fileName));
		DownloadFileDAL dal = new DownloadFileDAL(this);
		dal.OpenWrite();
		// The row is written before the download starts, so the completion handler can find it by
		// URL.
		dal.AddDownloadFile(downloadFile);
		dal.close();

		new DownloadThread(this, request, url, CookieManager.getInstance().getCookie(url), userAgent).start();
	}

	/** The vault a downloaded file goes to, by its extension (the web server's upload rule). */
	static int getDownloadType(String fileName) {
		String name = fileName.toLowerCase(Locale.US);
		// With no dot, lastIndexOf gives -1 and the whole name becomes the extension. For example,
		// "Photo.JPG" becomes "photo.jpg", whose last dot is at index 5, so the extension is "jpg"
		// and the type is Photo; "README" gives Miscellaneous.
		String extension = name.substring(name.lastIndexOf('.') + 1);
		switch (extension) {
		case "mp3": case "wav":
			return Common.DownloadType.Music.ordinal();
		case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp":
			return Common.DownloadType.Photo.ordinal();
		case "3gp": case "mp4": case "ts": case "mkv": case "webm": case "avi": case "flv":
			return Common.DownloadType.Video.ordinal();
		case "pdf": case "doc": case "docx": case "ppt": case "pptx": case "xls": case "xlsx": case "csv": case "txt":
		case "rtf": case "xml": case "epub": case "xps":
			return Common.DownloadType.Document.ordinal();
		default:
			return Common.DownloadType.Miscellaneous.ordinal();
		}
	}

	/** Moves the completed download of url (now at path) into the vault through the download's row. */
	static void moveDownloadIntoVault(Context context, String url, String path, long downloadId) {
		DownloadFileDAL dal = new DownloadFileDAL(context);
		dal.OpenWrite();
		for (DownloadFileEnt downloadFile : dal.GetDownloadFiles()) {
			// Rows are matched by URL, so when several rows share one URL only the first in the
			// order of GetDownloadFiles is updated.
			if (downloadFile.GetDownloadFileUrl().equals(url)) {
				downloadFile.SetFileDownloadPath(path);
				downloadFile.SetReferenceId(String.valueOf(downloadId));
				try {
					// marks the row completed, closes the database and moves the file
					dal.UpdateDownloadFile(downloadFile);
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(context, R.string.toast_browser_filenotdownload, Toast.LENGTH_LONG).show();
				}
				// On this path closing is left to UpdateDownloadFile; the close below runs only
				// when no row matches.
				return;
			}
		}
		dal.close();
	}

	/** Opens BrowserDataActivity in the mode of one list. */
	class BrowserDataClickListener implements View.OnClickListener {
		private final AppState.DataType dataType;

		BrowserDataClickListener(AppState.DataType dataType) {
			this.dataType = dataType;
		}

		@Override
		public void onClick(View v) {
			// Exactly one of the three flags is true, which tells BrowserDataActivity which list
			// to show.
			AppState.bookmarkMode = dataType == AppState.DataType.Bookmark;
			AppState.historyMode = dataType == AppState.DataType.History;
			AppState.downloadMode = dataType == AppState.DataType.Download;
			startActivity(new Intent(SecureBrowserActivity.this, BrowserDataActivity.class));
			// The browser finishes, so its page and WebView history are not kept while the list is
			// shown.
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				// Back first steps through the pages visited in the WebView.
				webView.goBack();
				return true;
			}
			// back to the screen that opened the browser, as the module screens set it
			if (com.valmetec.folderlock_v1.utilities.AppState.browserCaller != null) {
				startActivity(new Intent(this, com.valmetec.folderlock_v1.utilities.AppState.browserCaller.getClass()));
				// Cleared so that a later browser session does not return to an old caller.
				com.valmetec.folderlock_v1.utilities.AppState.browserCaller = null;
			}
			// Back is always consumed here, and the browser finishes whether or not a caller was
			// set.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate. Unregistering a receiver that is not registered
		// throws, so the two calls must stay matched.
		unregisterReceiver(downloadCompleteReceiver);
		SocialMediaCommon.IsWebBrowserActive = false;
		super.onDestroy();
	}
}
