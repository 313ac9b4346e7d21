package download;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.valmetec.folderlock_v1.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the response headers first, then enqueues the request with DownloadManager. Call start(),
 * since run() does network I/O, which Android forbids on the main thread.
 */
public class DownloadThread extends Thread {

	/** The application context used for the toast and the download service. */
	private final Context mContext;

	/** The parameters of the request to be executed. */
	private final DownloadManager.Request mRequest;

	/** The URL being accessed. */
	private final String  mUrl;
	
	/** Cookie **/
	private final String mCookie;
	
	/** UserAgent**/
	private final String mUserAgent;

	/**
	 * Creates a new thread for executing the specified request.
	 * 
	 * @param context The context whose application context is used.
	 * @param request The parameters of the request to be executed.
	 * @param url The URL being accessed.
	 * @param cookie The cookie sent with the header request, if any.
	 * @param userAgent The user agent sent together with the cookie.
	 */
	public DownloadThread(Context context, DownloadManager.Request request, String url, String cookie, String userAgent)
	{
		// Holding the application context keeps this thread from keeping an Activity alive.
		mContext = context.getApplicationContext();
		mRequest = request;
		mUrl = url;
		mCookie = cookie;
		mUserAgent=userAgent;

		// Shows a Toast, so construct this on a thread with a Looper, normally the UI thread.
		Toast.makeText(mContext, R.string.download_pending, Toast.LENGTH_SHORT).show();
	}

	@SuppressWarnings("null")
	@Override
	public void run()
	{
		String mimeType = null;
		String contentDisposition = null;

		{
			HttpURLConnection http = null;

			try
			{
				URL url = new URL(mUrl);

				http = (HttpURLConnection) url.openConnection();
				
				// The User-Agent is only set when a non-empty cookie is present.
				if(mCookie!=null && mCookie.length()>0)
				{
					http.addRequestProperty("Cookie", mCookie);
					http.setRequestProperty("User-Agent",mUserAgent);
				}
				
				http.connect();

				if (http.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					mimeType = http.getHeaderField("Content-Type");

					if (mimeType != null)
					{
						// Drops parameters, so "text/html; charset=utf-8" becomes "text/html".
						int end = mimeType.indexOf(';');

						if (end != -1)
						{
							mimeType = mimeType.substring(0, end);
						}
					}

					contentDisposition = http.getHeaderField("Content-Disposition");

					if (contentDisposition == null)
					{
						contentDisposition = null;
					}
				}
			}
			catch (IllegalArgumentException e)
			{
				// keep whatever was read so far
			}
			catch (IOException e)
			{
				// keep whatever was read so far
			}
			finally
			{
				// Disconnects on every path, including after caught exceptions.
				if (http != null)
				{
					http.disconnect();
				}
			}
		}

		// The destination and file name are set only when a 200 response carried Content-Type.
		// Otherwise the request is enqueued unchanged.
		if (mimeType != null)
		{
			// For generic types, the type implied by the URL's extension replaces the request
			// type. guessFileName below still receives the header type.
			if (mimeType.equalsIgnoreCase("text/plain") ||
					mimeType.equalsIgnoreCase("application/octet-stream"))
			{
				String extension = MimeTypeMap.getFileExtensionFromUrl(mUrl);
				String newMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

				// At this point we have a good idea of what kind of file this is,
				// so attempt to guess a more target-friendly file name than we
				// would generally be able to (because we have a MIME type).

				if (newMimeType != null)
				{
					mRequest.setMimeType(newMimeType);
				}
			}

			// contentDisposition may be null here, and guessFileName then works from the URL and
			// type.
			String fileName = URLUtil.guessFileName(mUrl, contentDisposition, mimeType);

			mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		}

		// Enqueues whether or not the header probe succeeded.
		DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

		manager.enqueue(mRequest);
	}
}
