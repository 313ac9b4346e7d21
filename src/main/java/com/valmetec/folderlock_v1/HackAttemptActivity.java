/*
 * Lists the recorded failed-login attempts and lets the user erase them all. onCreate loads the
 * attempts from the attempt database into a list adapter. It enables the delete button only when
 * there is at least one attempt. Deleting clears the table and relaunches this same screen, so the
 * list reloads as empty. Like the app's other screens, it uses AppState.isActivityActive to tell
 * in-app navigation, which clears the flag first, from leaving the screen, which leads to the
 * login screen.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.adapters.HackAttemptAdapter;
import com.valmetec.folderlock_v1.db.dal.HackAttemptDatabase;
import com.valmetec.folderlock_v1.utilities.AppState;

import java.util.ArrayList;

public class HackAttemptActivity extends Activity
{            
    ListView listView;
    HackAttemptAdapter hackAttemptAdapter;
    ArrayList hackAttempts;
    Button deleteButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hackattempt);
        
        AppState.isActivityActive = true;
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        listView = (ListView)findViewById(R.id.hackAttemptListView);
       

        deleteButton = (Button)findViewById(R.id.btnDeleteHackAttempt);
        
        listView.setOnItemClickListener(new HackAttemptItemClickListener(this));
        
        loadHackAttempts();
        // An empty list leaves the delete button disabled, so a delete is offered only when there
        // is something to remove.
        if(hackAttempts.size()>0)
        	deleteButton.setEnabled(true);
        else
        	deleteButton.setEnabled(false);
    }
    
    private void loadHackAttempts()
    {
    	HackAttemptDatabase hackAttemptDatabase = new HackAttemptDatabase(this);
    	hackAttemptDatabase.open();    	
        // The returned list is kept in hackAttempts as well as in the adapter; the delete handler
        // checks its size.
        hackAttempts = (ArrayList) hackAttemptDatabase.getHackAttempts();	
		hackAttemptAdapter = new HackAttemptAdapter(this, android.R.layout.simple_list_item_1,hackAttempts);
		listView.setAdapter(hackAttemptAdapter);	
        hackAttemptDatabase.close();	
    }
    
    public void onClickDeleteHackAttempt(View V)
    {
    	// Repeats the button rule: with no attempts nothing is deleted, no toast is shown and the
    	// screen stays open.
    	if(hackAttempts.size()>0)
        {
    		HackAttemptDatabase hackAttemptDatabase = new HackAttemptDatabase(this);
        	hackAttemptDatabase.open();     
    		hackAttemptDatabase.deleteAll();
	        hackAttemptDatabase.close();
	    		    		    		
	    	Toast.makeText(this, "Hack attempts deleted successfully", Toast.LENGTH_SHORT).show();
	    		    		
	    	// The screen is restarted instead of refreshing the adapter, so the new instance's
	    	// onCreate reloads the empty table and disables the button. Clearing the flag first
	    	// keeps onPause from sending the user to login.
	    	AppState.isActivityActive = false;
	        Intent in = new Intent(this,HackAttemptActivity.class);            
	        startActivity(in);
	        finish();
        }
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			AppState.isActivityActive = false;
            // Back leads to MoreActivity; the flag is cleared first for the same reason as after a
            // delete.
            final Intent intent = new Intent(getApplicationContext(), MoreActivity.class);
     		startActivity(intent);
     		finish();  
		}
         
        return super.onKeyDown(keyCode, event);
	}
    
    @Override
    protected void onPause() {
        
        // Still true only when none of this screen's own navigations started the pause; the login
        // screen is then shown unless the login was skipped, and the screen is finished either
        // way.
        if (AppState.isActivityActive)
		{
			AppState.currentActivity = (Activity) this;
			if (!AppState.loginSkipped)
			{
				Intent in = new Intent(getApplicationContext(),LoginActivity.class);
				startActivity(in);
			}
			finish();
		}
        super.onPause();
    }
    
    @Override
	protected void onResume() {
		super.onResume();
	}
}
