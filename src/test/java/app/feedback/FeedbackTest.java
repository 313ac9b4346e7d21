package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valmetec.folderlock_v1.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import signup_signin.AccountTestSupport;
import signup_signin.AppUpgradeActivity;

/** The Feedback, Support (suggestions), Settings and Upgrade tabs. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AccountTestSupport {

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        FragmentActivity activity = host(new FeedbackFragment());
        ((EditText) activity.findViewById(R.id.et_subject)).setText("Backup");
        ((EditText) activity.findViewById(R.id.et_message)).setText("Please add a weekly backup.");
        activity.findViewById(R.id.btn_sendmessage).performClick();
        waitFor(() -> !server.feedback().isEmpty());
        waitFor(() -> "Your feedback submitted successfully".equals(ShadowToast.getTextOfLatestToast()));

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
        assertFalse(((CheckBox) activity.findViewById(R.id.checkbox_anti_keylogger)).isChecked());
        activity.findViewById(R.id.submit_button).performClick();
        waitFor(() -> !server.suggestions().isEmpty());

        assertEquals(3, new JSONObject(server.suggestions().get(0)).getJSONArray("titles").length());
    }

    @Test
    public void proSettingsOfAFreeAccountOpenTheUpgradeOffer() {
        FragmentActivity activity = host(new SettingsFragment());
        activity.findViewById(R.id.rlLinkedDevices).performClick();

        assertEquals(AppUpgradeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUpgradeBuyButtonOnlyTellsThatBuyingIsComingSoon() {
        AppUpgradeActivity screen = Robolectric.buildActivity(AppUpgradeActivity.class).setup().get();
        screen.findViewById(R.id.btnbuy).performClick();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Buy feature is coming soon"));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
