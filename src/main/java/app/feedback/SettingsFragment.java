/*
 * Builds the settings screen, where each row opens another settings activity or, for logout, a
 * confirmation dialog. onCreateView inflates the layout, records the screen in AppState and
 * SecurityLockState, shows pro badges for non-pro users and sends all row clicks to onClick.
 * onClick picks a branch by the clicked view's id. Three rows check pro status through
 * SecurityLockManager, and two of those first require a network connection. Every onClick branch
 * that starts an activity sets AppConstants.cloudEnabled before doing so. Rows that reach their
 * target finish the host activity, while upgrade detours leave it on the back stack.
 */
package app.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valmetec.fl10encryption.manager.AccountVault;
import com.valmetec.folderlock_v1.DataRecoveryActivity;
import com.valmetec.folderlock_v1.LoginActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.HackAttemptActivity;
import com.valmetec.folderlock_v1.panicswitch.PanicSwitchActivity;
import com.rey.material.app.Dialog;

import app.AppState;
import app.StorageUtils;
import app.cloud.AppConstants;

import net.valmetec.folderlock_v1.settings.GeneralSettingActivity;
import net.valmetec.folderlock_v1.settings.LinkedDevicesActivity;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockManager;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import signup_signin.AppUpgradeActivity;
import signup_signin.ResetAccountActivity;
import signup_signin.SigninActivity;

import toast.ToastBuilder;
import toast.ToastDuration;
import toast.ToastStatus;

/**
 * Settings screen; each row opens one settings area. Every row that leaves the home, a finished
 * one or an upgrade detour, clears SecurityLockState.screenActive first.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {


    /**
     * Root of the inflated layout; showErrorToast takes its context from it, so onCreateView must
     * have run before any toast is shown.
     */
    View rootView;
    /**
     * Clickable rows, each bound to this fragment as its click listener in onCreateView and told
     * apart in onClick only by view id.
     */
    RelativeLayout generalSettingsLayout,linkedDevicesLayout, panicSwitchLayout, hackMonitorLayout,resetAccountLayout,dataRecoveryLayout , logoutLayout;
    /**
     * Badges beside the two rows that need a pro account; onCreateView makes them visible for
     * non-pro users and otherwise leaves the layout's own visibility.
     */
    ImageView generalSettingsProBadge,linkedDevicesProBadge;

    private SecurityLockManager securityLockManager;


    /**
     * Shows a short, dismissible toast with ERROR status through the static ToastBuilder, built on
     * the root view's context.
     */
    private void showErrorToast(String message, String bgColor) {

        ToastBuilder.init(rootView.getContext(), null);
        ToastBuilder.setStatus(ToastStatus.ERROR);
        ToastBuilder.setMessage(message);
        ToastBuilder.setDuration(ToastDuration.SHORT);
        ToastBuilder.setDismissible(true);
        ToastBuilder.show();
    }


    @Override
    public void onClick(View view) {

        // General settings needs a pro account; a non-pro user is sent to the upgrade screen
        // instead.
        if (view.getId() == R.id.rlGeneralSettings){
            boolean issProUser = SecurityLockManager.getInstance(getActivity()).isProUser();
            if(issProUser){
                AppConstants.cloudEnabled = true;
                SecurityLockState.screenActive = false;
                startActivity(new Intent(getActivity(), GeneralSettingActivity.class));
                // Finishing the host leaves the new activity in its place, so Back does not return
                // to this screen.
                getActivity().finish();
            }
            else{
                AppConstants.cloudEnabled = true;
                SecurityLockState.screenActive = false;
                // The host is not finished on the upgrade detour, so leaving the upgrade screen
                // comes back to settings.
                startActivity(new Intent(getActivity(), AppUpgradeActivity.class));
            }


        } else if (view.getId() == R.id.rlLinkedDevices) {

            // Linked devices checks connectivity before pro status; with no network nothing is
            // started and only the error toast appears.
            boolean cloudAvailable = StorageUtils.isNetworkConnected(getActivity());
            if (cloudAvailable) {
                boolean isProUser = SecurityLockManager.getInstance(getActivity()).isProUser();
                if (isProUser) {
                    AppConstants.cloudEnabled = true;
                    SecurityLockState.screenActive = false;
                    Intent intent = new Intent(getActivity(), LinkedDevicesActivity.class);
                    // The linked devices activity receives the account vault's temporary id under
                    // the "temp_id" extra.
                    intent.putExtra("temp_id", AccountVault.getInstance().getTempId());
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    AppConstants.cloudEnabled = true;
                    SecurityLockState.screenActive = false;
                    startActivity(new Intent(getActivity(), AppUpgradeActivity.class));
                }
            } else {

                showErrorToast("No Internet Connection", "#D8453C");
            }

        }  else if (view.getId() == R.id.rlPanicSwitch) {
                // Panic switch, hack monitor and data recovery need neither a network nor a pro
                // account.
                AppConstants.cloudEnabled = true;
                SecurityLockState.screenActive = false;
                startActivity(new Intent(getActivity(), PanicSwitchActivity.class));
                getActivity().finish();

        } else if (view.getId() == R.id.rlHackMonitor) {
            AppConstants.cloudEnabled = true;
            SecurityLockState.screenActive = false;
            startActivity(new Intent(getActivity(), HackAttemptActivity.class));
            getActivity().finish();


        } else if (view.getId() == R.id.rlDataRecovery) {
            AppConstants.cloudEnabled = true;
            SecurityLockState.screenActive = false;
                startActivity(new Intent(getActivity(), DataRecoveryActivity.class));
               getActivity().finish();

        }else if (view.getId() == R.id.rlResetAccount) {
            // Reset account uses the same network-then-pro gate as linked devices, with the same
            // upgrade detour for non-pro users.
            boolean cloudAvailable = StorageUtils.isNetworkConnected(getActivity());
            if (cloudAvailable) {
                boolean isProUser = SecurityLockManager.getInstance(getActivity()).isProUser();
                if (isProUser) {
                    AppConstants.cloudEnabled = true;
                    SecurityLockState.screenActive = false;
                    startActivity(new Intent(getActivity(), ResetAccountActivity.class));
                    getActivity().finish();
                } else {
                    AppConstants.cloudEnabled = true;
                    SecurityLockState.screenActive = false;
                    startActivity(new Intent(getActivity(), AppUpgradeActivity.class));
                }
            } else {
                showErrorToast("No internet connection", "#D8453C");
            }
        }


        else if (view.getId() == R.id.rlLogout) {
            // This row only opens the confirmation dialog; logging out happens in the dialog's
            // positive action.
            showLogoutDialog();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_settings,null,false);
        // Marks the settings screen active; the navigation branches in onClick clear this before
        // they leave the host.
        SecurityLockState.screenActive = true;

        // Records Settings as the current screen in the shared AppState, as the enum constant's
        // name string.
        AppState.currentScreen = AppState.StartScreen.Settings.toString();
        securityLockManager = SecurityLockManager.getInstance(getContext());

        generalSettingsLayout = (RelativeLayout) rootView.findViewById(R.id.rlGeneralSettings);
        linkedDevicesLayout = (RelativeLayout) rootView.findViewById(R.id.rlLinkedDevices);
        panicSwitchLayout = (RelativeLayout) rootView.findViewById(R.id.rlPanicSwitch);
        hackMonitorLayout = (RelativeLayout) rootView.findViewById(R.id.rlHackMonitor);
        resetAccountLayout = (RelativeLayout) rootView.findViewById(R.id.rlResetAccount);
        dataRecoveryLayout = (RelativeLayout) rootView.findViewById(R.id.rlDataRecovery);
        logoutLayout = (RelativeLayout) rootView.findViewById(R.id.rlLogout);

        generalSettingsProBadge = (ImageView) rootView.findViewById(R.id.ivGeneralSettingsProButton);
        linkedDevicesProBadge = (ImageView) rootView.findViewById(R.id.ivLinkedDeviceProButton);

        // Pro status is read once at view creation, so the badges keep that state until the view
        // is rebuilt.
        boolean isProUser = SecurityLockManager.getInstance(getContext()).isProUser();

        if(!isProUser) {
            generalSettingsProBadge.setVisibility(View.VISIBLE);
            linkedDevicesProBadge.setVisibility(View.VISIBLE);
        }

        generalSettingsLayout.setOnClickListener(this);
        linkedDevicesLayout.setOnClickListener(this);
        panicSwitchLayout.setOnClickListener(this);
        hackMonitorLayout.setOnClickListener(this);
        resetAccountLayout.setOnClickListener(this);
        dataRecoveryLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);

        return rootView;
    }

    /**
     * Builds and shows a confirmation dialog; only its positive action changes state and leaves
     * the screen.
     */
    void showLogoutDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.confirmation_dialog_material);
        dialog.backgroundColor(getActivity().getResources().getColor(R.color.photo_album_title_color));
        dialog.setTitle("Logout");
        dialog.cornerRadius(20);
        // Dialog width is 80% of the screen width, truncated to int: a 1080 px wide screen gives
        // 864 px, and the height wraps the content.
        int width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.80);
        dialog.layoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        dialog.positiveAction(Html.fromHtml("<font color='#FC6953'>Logout</font>"));
        dialog.negativeAction("Cancel");
        // The message view is looked up inside the content set by setContentView above, so that
        // call has to come first.
        TextView tvConfirmation = (TextView) dialog.findViewById(R.id.tv_confirmation);
        tvConfirmation.setText("Are you sure you want to Logout?");

        dialog.negativeActionClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog and changes nothing else.
                        dialog.dismiss();
                    }
                });

        dialog.positiveActionClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current screen is reset to Home before leaving, whichever account
                        // type the user has.
                        AppState.currentScreen = AppState.StartScreen.Home.toString();

                        boolean isProUser = SecurityLockManager.getInstance(getActivity()).isProUser();
                        // Pro users have the in-memory email, password and login flag cleared and
                        // go to sign-in; other users go to LoginActivity with those AppState
                        // fields left as they are.
                        if(isProUser){
                            SecurityLockState.screenActive = false;
                            AppState.userEmail = null;
                            AppState.userPassword = null;
                            AppState.loggedIn = false;
                            Intent intent = new Intent(getActivity(), SigninActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                            dialog.dismiss();
                        }
                        else{
                            SecurityLockState.screenActive = false;
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            // As in the pro branch, the host is finished, so Back does not return
                            // to settings after logout.
                            getActivity().finish();
                        }
                    }
                });

        dialog.show();
    }
}
