/*
 * Displays the ContactViewRow list built by ContactsViewActivity, one contact_view_item row per
 * entry, showing its label and its value. Each row's click is forwarded to the
 * IContactViewListener with the holder's adapter position. The adapter keeps a reference to the
 * caller's list rather than a copy, so the caller's indices match the displayed rows.
 */
package com.valmetec.folderlock_v1.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetec.folderlock_v1.R;

import app.wallet2.ContactViewRow;

import java.util.ArrayList;

/**
 * Each ContactViewRow item is shown as a type label and a value (the number or address).
 */
public class ContactsViewAdapter extends RecyclerView.Adapter {

	ArrayList items;
	Context context;
	IContactViewListener listener;


	public ContactsViewAdapter(Context activity, ArrayList items,
			IContactViewListener listener) {
		this.listener = listener;
		this.items = items;
		this.context = activity;
	}

	public void bindItem(ContactViewHolder holder, int pos) {
		ContactViewRow item = (ContactViewRow) items.get(pos);
		// Any exception while setting the texts is printed, and the row then keeps the text it had
		// before, which a recycled holder may still show.
		try {
			holder.typeText.setText(item.getLabel());
			holder.numberText.setText(item.getValue());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		public TextView typeText;
		public TextView numberText;

		public ContactViewHolder(View itemView) {
			super(itemView);
			typeText = (TextView)itemView.findViewById(R.id.tvContactType);
			numberText = (TextView)itemView.findViewById(R.id.txtContactNo);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The position is passed on unchecked, so it can be RecyclerView.NO_POSITION (-1)
			// while the list is changing.
			listener.onItemClick(getAdapterPosition());
		}
	}

	@Override
	public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_view_item, parent, false);
		return new ContactViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ContactViewHolder)holder,position);
	}

	public interface IContactViewListener {
		public void onItemClick(int pos);

	}
}
