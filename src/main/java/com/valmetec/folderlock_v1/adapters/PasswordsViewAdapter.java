/*
 * Shows each field of a password entry as a read-only row, with the field's name as the title and
 * its value below. Rows are filled from the entry's name and value nodes at bind time. A tap on a
 * row goes to the optional ItemClickListener with the adapter position.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetec.folderlock_v1.R;

import java.util.ArrayList;

import app.restore.PasswordEntry;

/**
 * Read-only rows of a password entry, each a title and its value.
 */
public class PasswordsViewAdapter extends RecyclerView.Adapter {
    /**
     * While this is null, row taps are ignored.
     */
    private PasswordsViewAdapter.ItemClickListener listener;
    private LayoutInflater inflater;
    private ArrayList items;

    public PasswordsViewAdapter(Context context, ArrayList items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow(((PasswordsViewAdapter.PasswordViewHolder) holder), position);
    }

    /**
     * The title is set on every bind, but the value only when it is present.
     */
    public void bindRow(final PasswordViewHolder holder, final int position) {
        String title = ((PasswordEntry) items.get(position)).getNameNode().getNodeValue();
        String value = ((PasswordEntry) items.get(position)).getValueNode().getNodeValue();

        holder.titleView.setText(title);
        // A null value, or one made of two double-quote characters, leaves valueView as it was.
        if (value != null && !value.equals("\"\"")) {
            holder.valueView.setText(value);
        }
    }

    @Override
    public PasswordsViewAdapter.PasswordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_password_item, parent, false);
        return new PasswordViewHolder(view);
    }
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class PasswordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView valueView;

        PasswordViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txtCardTitle);
            valueView = (TextView) itemView.findViewById(R.id.txtCardValue);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (listener != null) listener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Returning the position gives every row its own view type, so holders are not shared between
     * positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
