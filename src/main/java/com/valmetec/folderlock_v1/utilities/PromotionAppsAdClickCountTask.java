/*
 * Reports an ad click by posting four form fields to counterUrl from an AsyncTask. doInBackground
 * passes its first argument to postData, which sends appName, adAppName, adType and appPlatform
 * from the entity, then reads the response body and discards it. The task's result is always null,
 * and the progress and completion callbacks do nothing. Network errors are printed and otherwise
 * ignored.
 */
package com.valmetec.folderlock_v1.utilities;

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
	public static String counterUrl = "https://stats.example/php/web/CounterService.php";

     
    /**
     * Joins the lines without their line breaks, so "a\nb" becomes "ab". On a read error, the
     * error is printed and the text read so far is returned.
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
    @Override
    protected Double doInBackground(PromotionAppsAdClickCountTaskEntity... params) {
        
        // Call long running operations here (perform background computation)
        // NOTE: Don't call UI Element here.
        
        PromotionAppsAdClickCountTaskEntity appEnt = params[0];
        postData(appEnt);
        
        return null;
    }
    
    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected void onPostExecute(Double result) {
        
        
    }
    
    /**
     * Performs the request on the calling thread, so on Android it has to run off the main thread,
     * as it does from doInBackground.
     */
    public void postData(PromotionAppsAdClickCountTaskEntity appEnt) {
        // Create a new HttpClient and Post Header
        HttpClient httpclient = new DefaultHttpClient();
        // counterUrl is read on each call, so a new value takes effect for later posts.
        HttpPost httppost = new HttpPost(counterUrl);

        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("appName", appEnt.get_appName()));
            nameValuePairs.add(new BasicNameValuePair("adAppName", appEnt.get_adAppName()));
            nameValuePairs.add(new BasicNameValuePair("adType", appEnt.get_adType()));
            nameValuePairs.add(new BasicNameValuePair("appPlatform", appEnt.get_platform()));
            

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            
         // The body is read to the end and then dropped, so the caller learns nothing from the
         // response.
         inputStreamToString(response.getEntity().getContent()).toString();
         
        } catch (ClientProtocolException e) {
            
            e.printStackTrace();
        }catch (IOException ei) {
            ei.printStackTrace();
        } 
        
        
    }
}
