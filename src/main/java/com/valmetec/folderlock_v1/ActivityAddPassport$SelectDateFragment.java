package com.valmetec.folderlock_v1;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.valmetec.folderlock_v1.utilities.DateField;

import java.util.Calendar;

/**
 * Date picker dialog that writes the chosen date into the field of the activity chosen by
 * selectedDateField.
 */
public class ActivityAddPassport$SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
   ActivityAddPassport activity;

   public ActivityAddPassport$SelectDateFragment() {
   }

   public ActivityAddPassport$SelectDateFragment(ActivityAddPassport activity) {
      this.activity = activity;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      if(this.activity == null) {
         this.activity = (ActivityAddPassport) this.getActivity();
      }
      // The picker starts at today's date.
      final Calendar c = Calendar.getInstance();
      int year = c.get(Calendar.YEAR);
      int month = c.get(Calendar.MONTH);
      int day = c.get(Calendar.DAY_OF_MONTH);
      
      return new DatePickerDialog(this.getActivity(), this, year, month, day);
   }

   @Override
   public void onDateSet(DatePicker view, int year, int month, int day) {
      // DatePicker months run from 0; adding one gives calendar months, so January shows as 1.
      if(DateField.ExpirationDate.ordinal() == this.activity.selectedDateField) {
         this.activity.setExpiryDate(year, month + 1, day);
      } else if(DateField.IssueDate.ordinal() == this.activity.selectedDateField) {
         this.activity.setIssueDate(year, month + 1, day);
      } else if(DateField.DateofBirth.ordinal() == this.activity.selectedDateField) {
         this.activity.setBirthDate(year, month + 1, day);
      }

   }
}
