/*
 * Binds each field of a password entry into an editable row, choosing the keyboard, decorations
 * and behavior from the field's name text. Each row shows the name as its hint and the value as
 * its text. Every edit is written straight back into the entry's value node, so the list passed to
 * the constructor, also returned by getItems, holds the edited values. Password rows get an eye
 * icon that toggles visibility, and date rows open a date picker instead of a keyboard. Notes rows
 * become a taller multi-line box, and a tap on a row's item view is forwarded to listener when one
 * is set.
 */
package com.valmetec.folderlock_v1.adapters;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.valmetec.folderlock_v1.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.restore.PasswordEntry;

/**
 * Editable rows of a password entry; the field type decides the input mode.
 */
public class PasswordsEditAdapter extends RecyclerView.Adapter {
    /**
     * Read only in EditViewHolder.onClick; while it is null, row taps do nothing.
     */
    private PasswordsEditAdapter.ItemClickListener listener;
    Context context;
    private LayoutInflater inflater;
    private ArrayList items;
    /**
     * One calendar is shared by both date rows. A picker therefore opens on the last date set in
     * either row, or on the current date before any is set.
     */
    final Calendar calendar = Calendar.getInstance();
    /**
     * One flag for the whole adapter. It starts true while the password is shown masked, and each
     * tap on an eye icon flips it.
     */
    private boolean passwordVisible = true;

    public PasswordsEditAdapter(Context context, ArrayList items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEditRow(((PasswordsEditAdapter.EditViewHolder) holder), position);
    }

    /**
     * The field type comes from the entry's name node and the value from its value node; if
     * reading them fails, the error is printed. The checks below are exact string comparisons, so
     * a type that matches none of them keeps the layout's default input.
     */
    public void bindEditRow(final EditViewHolder holder, final int position) {

        String type = null;
        String value = null;
        try {
            type = ((PasswordEntry) items.get(position)).getNameNode().getNodeValue();
            value = ((PasswordEntry) items.get(position)).getValueNode().getNodeValue();

        } catch (Exception Ex) {
            Ex.printStackTrace();
        }

        if(type.equals("Password")){

            // Masks the text and shows the closed eye as the right-hand compound drawable.
            holder.editText.setTransformationMethod (PasswordTransformationMethod.getInstance());
            holder.editText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_password_eye_close), null);
            // A tap on the trailing eye icon toggles whether the password is shown
            holder.editText.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        // A release counts as a tap on the icon when its x lies within the icon's
                        // width of the field's right edge. With right at 1000 and a 60-wide icon,
                        // any release at x 940 or more toggles.
                        if(event.getRawX() >= (holder.editText.getRight() - holder.editText.getCompoundDrawables()[2].getBounds().width())) {
                            if(passwordVisible){
                                holder.editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_eye_open, 0);
                                holder.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                                passwordVisible = false;

                            } else {
                                holder.editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_eye_close, 0);
                                holder.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                passwordVisible = true;
                            }
                            // Returning false lets the EditText still handle the touch itself,
                            // such as placing the cursor.
                            return false;
                        }
                    }
                    return false;
                }

            });

        }

        // PIN, TIN and Price fields all get the plain number keyboard.
        if(type.equals("PIN")){
            holder.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        if(type.equals("TIN")){
            holder.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        if(type.equals("Email Address")){
            holder.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        if(type.equals("Phone Number")){
            holder.editText.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        if(type.equals("Price")){
            holder.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Both capitalizations count as a notes field. It is aligned to the top, given a border,
        // set to 400 pixels high and allowed up to six lines.
        if(type.equals("Notes") || type.equals("notes")){

            holder.editText.setGravity(Gravity.TOP);
            holder.editText.setPadding(20,20,0,0);
            holder.editText.setMaxLines(6);
            holder.editText.setBackgroundResource(R.drawable.passwordedittextborder);
            holder.editText.setHeight(400);
        }

        if(type.equals("Purchase Date")){

            holder.editText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_datepicker), null);
            // TYPE_NULL brings up no soft keyboard, so the date can only be entered through the
            // picker.
            holder.editText.setInputType(InputType.TYPE_NULL);

            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // DatePicker months are zero-based like Calendar.MONTH, so they are stored
                    // without adjustment.
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The format gives two-digit month, day and year, with the US locale fixing the
                // digits. Month 3, day 5 is written 03/05/ followed by the year's last two digits.
                String myFormat = "MM/dd/yy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                holder.editText.setText(sdf.format(calendar.getTime()));

                }

            };

            holder.editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DatePickerDialog(context, date, calendar
                            .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
        }

        // Same picker wiring as the purchase date, but it writes into this row's field.
        if(type.equals("Expiry Date")){

            holder.editText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_datepicker), null);
            holder.editText.setInputType(InputType.TYPE_NULL);

            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    String myFormat = "MM/dd/yy";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                    holder.editText.setText(sdf.format(calendar.getTime()));

                }

            };

            holder.editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DatePickerDialog(context, date, calendar
                            .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
        }

        // The field type doubles as the floating hint.
        holder.inputLayout.setHint(type);
        // A value made of two double-quote characters counts as empty and leaves the field blank.
        if (value != null && !value.equals("\"\"")) {
            holder.editText.setText(value);
        }
        // Each keystroke is written straight into the entry's value node at this position, so the
        // backing items change as the user types.
        holder.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((PasswordEntry) items.get(position)).getValueNode().setNodeValue(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public PasswordsEditAdapter.EditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_passwords_row, parent, false);
        return new EditViewHolder(view);
    }
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds one row's hint layout and edit field. A tap on the whole row goes to listener with the
     * adapter position.
     */
    public class EditViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextInputLayout inputLayout;
        EditText editText;

        EditViewHolder(View itemView) {
            super(itemView);
            inputLayout = itemView.findViewById(R.id.tilName);
            editText = itemView.findViewById(R.id.etTxtName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * Returning the position makes every row a distinct view type, so RecyclerView does not hand
     * one position's recycled holder to a different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
