/*
 * Lists a user's linked devices and lets each one be removed after a confirmation dialog. A delete
 * tap goes from getView's listener to showDeleteConfirmation; on Yes, it goes through the static
 * invokeDelete to deleteDevice. deleteDevice encrypts "userId;deviceId", sends it with Retrofit
 * and handles the reply asynchronously. On success it removes the item from the list shared with
 * LinkedDevicesActivity, updates that activity's device count, progress bar and sign-in button,
 * and resets the row counter before refreshing. Those activity fields must exist before any delete
 * runs.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.AppState;

import com.valmetec.folderlock_v1.R;
import com.rey.material.app.Dialog;

import java.util.ArrayList;

import network.RetrofitClient;

import crypto.CryptoUtils;

import net.valmetec.folderlock_v1.settings.LinkedDevicesActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import signup_signin.APIInterface;

import models.LinkedDevice;

public class LinkedDevicesAdapter extends ArrayAdapter {

    private Context context;
    ArrayList devices;
    LayoutInflater inflater;
    Resources resources;
    /**
     * Number printed in front of a newly inflated row; it advances only when a row is inflated,
     * not per position, and goes back to 1 after a successful delete.
     */
    int counter = 1;
    String userId;
    private LinkedDevicesActivity activity;
    /**
     * One Retrofit service per adapter, created from the shared client.
     */
    APIInterface apiInterface = RetrofitClient.getClient().create(APIInterface.class);
    public class DeviceViewHolder {
        TextView countView,nameView, typeView;
        ImageView deleteButton;
    }

    public LinkedDevicesAdapter(LinkedDevicesActivity context, int resourceId,
                                ArrayList listData, String userId) {
        super(context, resourceId, listData);
        activity = context;
        this.context = context;
        devices = listData;
        resources = context.getResources();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.userId = userId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DeviceViewHolder holder;
        // Holder pattern: child views are looked up once at inflation, kept in the tag, and reused
        // when the row is recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_linked_devices, null);
            holder = new DeviceViewHolder();
            holder.countView = (TextView) convertView.findViewById(R.id.tv_devicecount);
            holder.nameView = (TextView) convertView.findViewById(R.id.textAlbumName);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_devicetype);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
            // Post-increment reads then advances; e.g. the first inflation shows "1." and the
            // second "2.".
            String _count = String.valueOf(counter++ +".");
            holder.countView.setText(_count);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }
        // Name and type are rebound on every call because a recycled row may have shown another
        // device.
        final LinkedDevice data = (LinkedDevice) devices.get(position);
        holder.nameView.setText(data.getName());
        holder.typeView.setText(data.getType());
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the name from the list at click time, using the position captured when the
                // row was bound.
                showDeleteConfirmation(position, ((LinkedDevice) devices.get(position)).getName());
            }
        });
        return convertView;
    }

    void showDeleteConfirmation(final int position, final String deviceName) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.confirmation_dialog_material);
        dialog.backgroundColor(activity.getResources().getColor(R.color.photo_album_title_color));
        dialog.setTitle(R.string.lbl_Delete_Device);
        dialog.cornerRadius(20.0f);
        // Dialog is 80% of screen width; e.g. a 1080 px wide screen gives 864 px.
        int dialogWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.80);
        dialog.layoutParams(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tv_confirmation = (TextView) dialog.findViewById(R.id.tv_confirmation);
        tv_confirmation.setText(R.string.lbl_Create_Album_confirm_delete);
        // This text, which includes the device name, is what shows, since it replaces the resource
        // text set on the line before.
        tv_confirmation.setText("Are you sure you want to delete " + deviceName);
        dialog.positiveAction("Yes");
        dialog.negativeAction("No");

        dialog.negativeActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.positiveActionClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the progress bar before the request is queued; the error and failure
                // callbacks, and a completed success path, hide it.
                getActivity(LinkedDevicesAdapter.this).progressBar.setVisibility(View.VISIBLE);
                // The device id is read at Yes-tap time, using the position captured when the row
                // was bound.
                invokeDelete(LinkedDevicesAdapter.this, userId, ((LinkedDevice) devices.get(position)).getId(), position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    static LinkedDevicesActivity getActivity(LinkedDevicesAdapter from) {
        return from.activity;
    }

    /**
     * Static bridge that lets the anonymous listener reach the private deleteDevice.
     */
    static void invokeDelete(LinkedDevicesAdapter from, String userId, String deviceId, int position) {
        from.deleteDevice(userId, deviceId, position);
    }

    private void deleteDevice(String userId, String deviceId, final int position) {
        String encryptedJsonData = null;
        // Payload joins user id and device id with a semicolon, e.g. "u1;d7", and encrypts them as
        // one string.
        String _input = userId + ";" + deviceId;

        try {
            // If encryption throws, the trace is printed and encryptedJsonData stays null, and
            // that null is still passed to the call below.
            encryptedJsonData = CryptoUtils.encrypt(_input);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Call<String> call = null;
        call = apiInterface.deleteDevice(encryptedJsonData);
        // Runs the request in the background; Retrofit on Android delivers these callbacks on the
        // main thread, so they can touch views directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        // A successful HTTP reply whose decrypted body is "deprecated", or whose
                        // body fails to decrypt, returns here without changing the list or hiding
                        // the progress bar.
                        if ("deprecated".equals(CryptoUtils.decrypt(response.body()))){
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                    // Removes by the position captured when the row was bound.
                    devices.remove(position);
                    // Setting the activity's adapter on its list again makes the list rebuild all
                    // rows.
                    getActivity(LinkedDevicesAdapter.this).deviceList.setAdapter(getActivity(LinkedDevicesAdapter.this).adapter);
                    getActivity(LinkedDevicesAdapter.this).deviceCount--;
                    getActivity(LinkedDevicesAdapter.this).progressBar.setVisibility(View.GONE);
                    // Sign-in is re-enabled once the remaining count is under the limit: 2 for
                    // free users, 5 for premium; e.g. a premium user going from 5 devices to 4
                    // gets it back.
                    if ((!AppState.isPremium && getActivity(LinkedDevicesAdapter.this).deviceCount < 2) || (AppState.isPremium && getActivity(LinkedDevicesAdapter.this).deviceCount < 5)) {
                        getActivity(LinkedDevicesAdapter.this).signInButton.setEnabled(true);
                    }
                    // Restarts numbering so rows inflated after this refresh count from 1 again.
                    counter = 1;
                    notifyDataSetChanged();
                } else {
                    getActivity(LinkedDevicesAdapter.this).progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "Could not delete device", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                new StringBuilder().append("onFailure: ").append(throwable.getMessage());
                getActivity(LinkedDevicesAdapter.this).progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "Could not delete device", Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }
}
