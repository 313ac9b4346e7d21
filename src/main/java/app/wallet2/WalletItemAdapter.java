/*
 * Shows a list of WalletCard objects as rows with an icon, a short card name and a creation date,
 * and keeps a set of checked row positions. getView inflates a row layout only when the list gives
 * no view to reuse, storing its child views in a ViewHolder tag, then fills them from the card at
 * that position. Checked positions live in selectedItems, which holds only positions set to true;
 * setItemChecked, toggleSelection and clearSelection each refresh the list. removeItem and remove
 * take a card out of the list shared with the base adapter.
 */
package app.wallet2;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;

import java.util.ArrayList;

public class WalletItemAdapter extends ArrayAdapter {
    ViewHolder holder;
    /**
     * The same list object given to the base adapter, so removing from it here changes what the
     * adapter shows.
     */
    ArrayList items;
    Context context;
    String lastCardName;
    String shortName = "";
    /**
     * Keyed by row position, not by card; a position is present only while it is checked.
     */
    private SparseBooleanArray selectedItems;
    Resources resources;
    LayoutInflater inflater;

    public WalletItemAdapter(Context context, int layoutId, ArrayList items) {

        super(context, layoutId, items);
        this.resources = context.getResources();
        this.items = items;
        this.context = context;
        selectedItems = new SparseBooleanArray();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    public void removeItem(WalletCard item) {

        items.remove(item);

        notifyDataSetChanged();
    }

    public void clearSelection() {
        // Replaces the array rather than clearing it, so an array obtained earlier from
        // getSelectedItems keeps the old positions.
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * True adds the position and false deletes it, so getSelectedItems().size() counts checked
     * rows: checking 2 and 5 and then unchecking 2 leaves a size of 1.
     */
    public void setItemChecked(int position, boolean value) {
        if (value)
            selectedItems.put(position, value);
        else
            selectedItems.delete(position);

        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // An absent position reads as false, so the first toggle checks it.
        setItemChecked(position, !selectedItems.get(position));
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;

        // A new row has its views found once and stored in the tag; a reused row gets them back
        // from the tag instead.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.activity_wallet_items, null);
            holder = new ViewHolder();
            holder.cardNameText = (TextView) convertView.findViewById(R.id.lblcard_namewalletitem);
            holder.dateText = (TextView) convertView.findViewById(R.id.lbldatewalletitem);
            holder.iconView = (ImageView) convertView.findViewById(R.id.imagewalletitem);
            holder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.rl_imagewalletitem);

            convertView.setTag(holder);
            convertView.setTag(R.id.lblcard_namewalletitem, holder.cardNameText);
            convertView.setTag(R.id.lbldatewalletitem, holder.dateText);
            convertView.setTag(R.id.imagewalletitem, holder.iconView);

        } else {
            holder = (ViewHolder) convertView.getTag();


        }

            // The icon is set each time a row is shown, so a recycled view shows the icon of its
            // current card.
            WalletCard item = (WalletCard) items.get(position);

            holder.dateText.setText(item.getCreateDate());

            String type = "walletactivity.getcard_type: " + item.getType();
            String cardname = "walletactivity.getcard_name: " + item.getCardName();

            int cardType = item.getType();
            // Types 0 to 13 each map to their own icon, and -1 uses the credit card icon like 0.
            // Any other value matches no case, and the image view keeps what it showed before.
            switch (cardType) {
                case 0:
                    holder.iconView.setImageResource(R.drawable.credit_cards_icon);
                    break;
                case 1:
                    holder.iconView.setImageResource(R.drawable.passports_icon);
                    break;
                case 2:
                    holder.iconView
                            .setImageResource(R.drawable.health_hygiene_icon);
                    break;
                case 3:
                    holder.iconView
                            .setImageResource(R.drawable.business_cards_icon);
                    break;
                case 4:
                    holder.iconView
                            .setImageResource(R.drawable.drivers_licenses_icon);
                    break;
                case 5:
                    holder.iconView
                            .setImageResource(R.drawable.bank_accounts_icon);
                    break;
                case 6:
                    holder.iconView
                            .setImageResource(R.drawable.custom_secure_note);
                    break;
                case 7:
                    holder.iconView.setImageResource(R.drawable.id_cards_icon);
                    break;
                case 8:
                    holder.iconView
                            .setImageResource(R.drawable.business_info_icon);
                    break;
                case 9:
                    holder.iconView.setImageResource(R.drawable.addresses_icon);
                    break;
                case 10:
                    holder.iconView.setImageResource(R.drawable.debit_cards_icon);
                    break;
                case 11:
                    holder.iconView.setImageResource(R.drawable.insurance_policies_icon);
                    break;
                case 12:
                    holder.iconView
                            .setImageResource(R.drawable.membership_cards_icon);
                    break;
                case 13:
                    holder.iconView
                            .setImageResource(R.drawable.social_security_numbers);
                    break;
                case -1:
                    holder.iconView
                            .setImageResource(R.drawable.credit_cards_icon);
                    break;
            }


        // Names with an underscore after the first character are cut at the last underscore:
        // Visa_12 shows as Visa and a_b_c as a_b, while _abc and Visa show in full.
        if (((WalletCard) items.get(position)).getCardName().lastIndexOf("_") > 0) {
            shortName = ((WalletCard) items.get(position)).getCardName()
                    .substring(0, ((WalletCard) items.get(position)).getCardName().lastIndexOf("_"));
            holder.cardNameText.setText(shortName);
        } else {
            holder.cardNameText.setText(((WalletCard) items.get(position)).getCardName());
        }

        // Any exception while reading the date is printed, and the row keeps the date set above.
        try {
            String newDate = ((WalletCard) items.get(position)).getCreateDate();
            holder.dateText.setText(newDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Holds the name of the row drawn most recently, which need not be the last card in the
        // list.
        lastCardName = ((WalletCard) items.get(position)).getCardName();


        return convertView;
    }


    /**
     * Routes the base class's remove through removeItem so the backing list is changed and the
     * view refreshed; the object must be a WalletCard or the cast throws.
     */
    @Override
    public void remove(Object object) {
        this.removeItem((WalletCard) object);
    }

    /**
     * Holds a row's child views so reused rows skip findViewById; getView finds containerLayout
     * but does not change it.
     */
    public class ViewHolder {
        public TextView cardNameText;
        public TextView dateText;
        public ImageView iconView;
        RelativeLayout containerLayout;
    }

}
