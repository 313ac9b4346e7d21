/*
 * Shows the upgrade screen and marks it as the active, current screen in SecurityLockState and
 * AppState. Its buy button only shows an error-style toast saying buying is not yet available.
 */
package app.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valmetec.folderlock_v1.R;

import app.AppState;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import toast.ToastBuilder;
import toast.ToastDuration;
import toast.ToastStatus;

public class UpgradeFragment extends Fragment {
    /**
     * Both buttons are looked up from the inflated layout in onCreateView.
     */
    Button buyButton, freeButton;
    View rootView;


    /**
     * Static helper that forwards to the given fragment's toast method, which needs that
     * fragment's rootView to be set already.
     */
    static void showMessage(final UpgradeFragment upgradefragment,final String Message,final String bgColor)
    {
        upgradefragment.showErrorToast(Message, bgColor);
    }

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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_upgrade, null, false);

        // Sets the same active flag that the settings screen sets when its view is created.
        SecurityLockState.screenActive = true;
        AppState.currentScreen = AppState.StartScreen.Upgrade.toString();
        buyButton = (Button) rootView.findViewById(R.id.btnbuy);
        freeButton = (Button) rootView.findViewById(R.id.btngetfree);

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This message is shown as an ERROR toast through showMessage.
                String msg = "Buy feature is coming soon for further information visit our website www.vendor.example";
                showMessage(UpgradeFragment.this, msg,"#D8453C");
            }
        });




        return rootView;
    }
}
