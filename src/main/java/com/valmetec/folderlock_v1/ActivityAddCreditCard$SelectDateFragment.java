package com.valmetec.folderlock_v1;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.valmetec.folderlock_v1.utilities.DateField;

import java.util.Calendar;

public class ActivityAddCreditCard$SelectDateFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {
    final ActivityAddCreditCard activity;

    public ActivityAddCreditCard$SelectDateFragment() {
        super();
        this.activity = null;
    }

    public ActivityAddCreditCard$SelectDateFragment(ActivityAddCreditCard activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);
        return new DatePickerDialog(this.getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int day) {
        ActivityAddCreditCard activity = this.activity != null
                ? this.activity : (ActivityAddCreditCard) this.getActivity();
        if (DateField.ExpirationDate.ordinal() == activity.dateFieldType) {
            activity.setExpirationDate(year, month + 1, day);
        } else if (DateField.IssueDate.ordinal() == activity.dateFieldType) {
            activity.setIssuingDate(year, month + 1, day);
        } else if (DateField.StartDate.ordinal() == activity.dateFieldType) {
            activity.setStartDate(year, month + 1, day);
        }

    }
}
