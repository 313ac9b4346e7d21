/*
 * Array adapter for the cloud menu list. Each row shows the title and image of a BankAccount held
 * in the item list. A new row view is inflated for every position, and nothing is cached between
 * calls.
 */
package app.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;

import java.util.ArrayList;

public class CloudMenuAdapter extends ArrayAdapter {

	private final Context context;
	private final ArrayList items;
	boolean loggedIn = false;
	SharedPreferences loginPrefs;
	final SharedPreferences.Editor loginEditor;
	Resources resources;
	LayoutInflater inflater;

	public CloudMenuAdapter(Context context, int resource, ArrayList items) {
		super(context, resource, items);

		loginPrefs = context.getSharedPreferences("Login", 0);
		loginEditor = loginPrefs.edit();

		this.context = context;
		this.items = items;

		resources = context.getResources();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Ignores convertView and inflates afresh on every call. The null parent means the
		// layout's root parameters are not applied against the list.
		View rowView = inflater.inflate(R.layout.cloud_menu_activity_item, null);

		TextView headingItem = (TextView) rowView.findViewById(R.id.lblcloudheadingitem);
		ImageView headImage = (ImageView) rowView.findViewById(R.id.iv_featureImage);

		// Every element of items must be a BankAccount, or this cast throws ClassCastException.
		BankAccount bankAccObj = (BankAccount) this.items.get(position);
		headingItem.setText(bankAccObj.getTitle());
		headImage.setImageResource(bankAccObj.getImageResId());

		return rowView;
	}
}
