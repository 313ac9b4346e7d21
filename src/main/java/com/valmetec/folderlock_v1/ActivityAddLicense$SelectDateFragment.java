package com.valmetec.folderlock_v1;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

import com.valmetec.folderlock_v1.utilities.DateField;

    /**
     * Each fragment gets the activity reference directly in its constructor, so it relies on
     * dateTarget being set just before the fragment is shown.
     */
    public class ActivityAddLicense$SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        ActivityAddLicense activity;

        public ActivityAddLicense$SelectDateFragment() {
        }

        public ActivityAddLicense$SelectDateFragment(ActivityAddLicense activity) {
            this.activity = activity;
        }
                
        @Override
        public Dialog c(Bundle savedInstanceState) {
            if(activity == null) {
                activity = (ActivityAddLicense) l();
            }
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // DatePickerDialog takes a 0-based month, so it receives Calendar's value unchanged.
            return new DatePickerDialog(l(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker reports months 0-based, so 1 is added; a December pick (11) is shown as
            // 12. Any other dateTarget value is ignored.
            if((DateField.ExpirationDate.ordinal() == activity.dateTarget)){
            activity.setExpirationDateText(year, month + 1, day);
            }
            else if(DateField.IssueDate.ordinal() == activity.dateTarget){
            	activity.setIssueDateText(year, month + 1, day);
            } 
        }
    }
