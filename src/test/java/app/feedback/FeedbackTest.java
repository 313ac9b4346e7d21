/*
 * Tests the feedback, suggestions, settings and upgrade screens by driving their views under
 * Robolectric and checking the requests the test server records, the toasts shown and the
 * activities started. The fragment tests host one fragment in a bare activity, while the pro-row
 * test walks the real home screen through the upgrade offer, the lock on leaving and a logout. The
 * server stub, waitFor and the signed-in account come from the shared account support base.
 */
package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.LoginActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.AppState;
import app.cloud.CloudTestSupport;

import signup_signin.AccountTestSupport;
import signup_signin.AppUpgradeActivity;

/** The Feedback, Support (suggestions), Settings and Upgrade tabs. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AccountTestSupport {

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up as soon as
        // this helper returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        FragmentActivity activity = host(new FeedbackFragment());
        ((EditText) activity.findViewById(R.id.et_subject)).setText("Backup");
        ((EditText) activity.findViewById(R.id.et_message)).setText("Please add a weekly backup.");
        activity.findViewById(R.id.btn_sendmessage).performClick();
        // Sending is not finished when the click returns, so both the recorded request and the
        // success toast are polled for.
        waitFor(() -> !server.feedback().isEmpty());
        waitFor(() -> "Your feedback submitted successfully".equals(ShadowToast.getTextOfLatestToast()));

        // The first recorded body is JSON whose Subject and Content keys carry the two fields
        // typed above.
        JSONObject sent = new JSONObject(server.feedback().get(0));
        assertEquals("Backup", sent.getString("Subject"));
        assertEquals("Please add a weekly backup.", sent.getString("Content"));
    }

    @Test
    public void atMostThreeSuggestionsAreSent() throws Exception {
        FragmentActivity activity = host(new SuggestionsFragment());
        int[] boxes = {R.id.checkbox_gui_change, R.id.checkbox_cloud_service, R.id.checkbox_key_file, R.id.checkbox_anti_keylogger};
        for (int id : boxes) {
            ((CheckBox) activity.findViewById(id)).setChecked(true);
        }
        // Only three boxes may be ticked, so the fourth setChecked leaves the anti keylogger box
        // unticked.
        assertFalse(((CheckBox) activity.findViewById(R.id.checkbox_anti_keylogger)).isChecked());
        activity.findViewById(R.id.submit_button).performClick();
        waitFor(() -> !server.suggestions().isEmpty());

        // The submitted titles array holds the three ticked suggestions, not four.
        assertEquals(3, new JSONObject(server.suggestions().get(0)).getJSONArray("titles").length());
    }

    @Test
    public void proSettingsOfAFreeAccountOpenTheUpgradeOffer() {
        FragmentActivity activity = host(new SettingsFragment());
        activity.findViewById(R.id.rlLinkedDevices).performClick();

        // On this account the linked devices row starts the upgrade screen instead of opening the
        // devices list.
        assertEquals(AppUpgradeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * From the start, a free user's General settings, Linked devices and Reset account rows and the Cloud tab's Drive
     * and OneDrive open the upgrade offer over the home, unlocked, and Back returns to the home; the free Logout opens
     * the lock screen once; leaving the app from the home locks it.
     */
    @Test
    public void aFreeUsersProRowsOpenTheUpgradeOfferOverTheHomeAndLeavingTheAppLocks() {
        ActivityController<MainActivity> home = CloudTestSupport.tab(AppState.StartScreen.Settings);
        for (int row : new int[]{R.id.rlGeneralSettings, R.id.rlLinkedDevices, R.id.rlResetAccount, R.id.rlGoogleDrive, R.id.rlOneDrive}) {
            // Drive and OneDrive rows are on the Cloud tab, so the tab is switched once before
            // Drive; OneDrive comes next and finds the tab already shown.
            if (row == R.id.rlGoogleDrive) {
                CloudTestSupport.select(home.get(), AppState.StartScreen.Cloud);
            }
            home.get().findViewById(row).performClick();
            // The started upgrade screen is built and backed out of, then the home is resumed as
            // if returned to.
            AppStart.next(home.get(), AppUpgradeActivity.class).onBackPressed();
            home.resume();
            // Going to the upgrade offer and back must not lock the app, so the home stays alive.
            assertFalse(home.get().isFinishing());
        }
        // Pausing the home without opening another screen counts as leaving the app: it starts the
        // lock screen and finishes.
        home.pause();
        assertEquals(LoginActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.get().isFinishing());

        MainActivity again = AppStart.next(AppStart.unlock("secret1"), MainActivity.class);
        CloudTestSupport.select(again, AppState.StartScreen.Settings);
        again.findViewById(R.id.rlLogout).performClick();
        // Drains every activity start queued so far, so the later check sees only those that
        // follow the logout.
        while (shadowOf(again).getNextStartedActivity() != null) {
        }
        // The dialog's positive action view is private, so it is read by reflection and clicked to
        // confirm the logout.
        ReflectionHelpers.<View>getField(ShadowDialog.getLatestDialog(), "mPositiveAction").performClick();
        AppStart.next(again, LoginActivity.class);
        // After the one lock screen has been taken, no second start is queued.
        assertNull("one lock screen", shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theUpgradeBuyButtonOnlyTellsThatBuyingIsComingSoon() {
        AppUpgradeActivity screen = Robolectric.buildActivity(AppUpgradeActivity.class).setup().get();
        screen.findViewById(R.id.btnbuy).performClick();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Buy feature is coming soon"));
        // The buy button shows only the toast; nothing is started.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
