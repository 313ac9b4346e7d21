/*
 * Sends one ad-click record to a counter service as a form POST on a background thread. The caller
 * fills a PromotionAppsAdClickCountTaskEntity and passes it to execute. doInBackground hands the
 * first entity to postData, which form-encodes four of its fields, posts them to counterUrl with a
 * new Apache HttpClient, and reads the reply body into a string. Network and protocol errors are
 * printed and swallowed, and doInBackground returns null, so callers get no outcome back.
 */
package com.valmetec.apppromotion;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class PromotionAppsAdClickCountTask extends AsyncTask<PromotionAppsAdClickCountTaskEntity, Integer, Double> {

	/** The click counter service; a setting, so runs and tests can point it at another host. */
	public static String counterUrl = "https://counter.example/php/web/CounterService.php";
	
	 @Override
	protected Double doInBackground(PromotionAppsAdClickCountTaskEntity... params) {
		 // Only the first entity is posted and extra arguments are ignored; executing with no
		 // arguments throws ArrayIndexOutOfBoundsException on the worker thread.
		 postData(params[0]);
	     return null;
	}
	 
	  protected void onProgressUpdate(Integer... progress) {
	      
	  }
	  
	  protected void onPostExecute(Double result) {
	     
	  }

	  
	 /**
	  * readLine strips line terminators, so lines are joined with no separator: a body of "a\nb"
	  * becomes "ab". An IOException partway through returns whatever was read before it.
	  */
	 private StringBuilder inputStreamToString(InputStream is) {
		        String line = "";
		        StringBuilder total = new StringBuilder();
		        // Wrap a BufferedReader around the InputStream
		        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		        // Read response until the end
		        try {
					while ((line = rd.readLine()) != null) { 
					    total.append(line); 
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
		        // Return full string
		        return total;
	 }


	 /**
	  * Blocks until the reply is read, which is why it is called from doInBackground rather than
	  * the main thread.
	  */
	 public void postData(PromotionAppsAdClickCountTaskEntity entity) {
	        // Create a new HttpClient and Post Header
	        HttpClient httpclient = new DefaultHttpClient();
	        // counterUrl is read on each call, so changing it affects every post started
	        // afterwards.
	        HttpPost httppost = new HttpPost(counterUrl);

	        try {
	            // Add your data
	            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
	            nameValuePairs.add(new BasicNameValuePair("appName", entity.get_appName()));
	            nameValuePairs.add(new BasicNameValuePair("adAppName", entity.get_adAppName()));
	            nameValuePairs.add(new BasicNameValuePair("adType", entity.get_adType()));
	            nameValuePairs.add(new BasicNameValuePair("appPlatform", entity.get_platform()));
	            
	            // The four pairs are sent as an application/x-www-form-urlencoded body. This
	            // constructor can throw UnsupportedEncodingException, which the IOException
	            // handler below catches.
	            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	            
	            // Execute HTTP Post Request
	            HttpResponse response = httpclient.execute(httppost);
	            StringBuilder responseText = inputStreamToString(response.getEntity().getContent());
	            String responseString = responseText.toString();
	            return;

	        } catch (ClientProtocolException e) {
	        	e.printStackTrace();
	        } catch (IOException e) {
	        	e.printStackTrace();
	        }
	    }
}
