/*
 * Tests the linked-devices screen against the per-test account server from AccountTestSupport. One
 * test seeds two devices and removes the first through its row's delete button and a confirmation
 * dialog, then checks both the server and the screen's count. The other reaches the screen through
 * a real sign-in and checks that one back press starts exactly one activity. Every wait goes
 * through waitFor, because the device list and the removal both come back asynchronously on the
 * main looper.
 */
package net.valmetec.folderlock_v1.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import signup_signin.AccountTestSupport;
import signup_signin.SigninActivity;

@RunWith(RobolectricTestRunner.class)
public class LinkedDevicesTest extends AccountTestSupport {

    @Test
    public void listsTheLinkedDevicesAndRemovesOne() {
        existingAccount("31", "max@example.com", "Secret#123");
        server.addDevice("max@example.com", "phone-1", "Pixel");
        server.addDevice("max@example.com", "phone-2", "Galaxy");
        // The screen takes the account id from the "temp_id" extra, and it must match the id given
        // to existingAccount.
        Intent start = new Intent().putExtra("temp_id", "31");
        LinkedDevicesActivity screen = Robolectric.buildActivity(LinkedDevicesActivity.class, start).setup().get();
        ListView list = screen.findViewById(R.id.lv_linked_devices);
        // The adapter is set only after the server replies, so waiting for a count of 2 also shows
        // that both seeded devices arrived.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Robolectric does not lay out list rows by itself; populateItems creates the child views
        // so that getChildAt(0) is not null.
        shadowOf(list).populateItems();
        assertEquals("Pixel", ((TextView) list.getChildAt(0).findViewById(R.id.textAlbumName)).getText().toString());

        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        clickInLatestDialog("Yes");
        // The test waits on the server first and on the screen second, since the screen's count
        // changes only after the delete reply is handled.
        waitFor(() -> server.user("max@example.com").devices.size() == 1);
        waitFor(() -> screen.deviceCount == 1);

        assertTrue(server.user("max@example.com").devices.containsKey("phone-2"));
        // With the count down from 2 to 1, the test expects the sign-in button to be enabled.
        assertTrue(screen.signInButton.isEnabled());
    }

    /** The back key on the screen that sign-in opens for a free account with two devices leaves it once. */
    @Test
    public void theBackKeyLeavesOnce() {
        existingAccount("33", "nia@example.com", "Secret#123");
        server.addDevice("nia@example.com", "phone-1", "Pixel");
        server.addDevice("nia@example.com", "phone-2", "Galaxy");
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        // The empty loop drains every activity that sign-in started on creation, so the peek after
        // the click sees only the one the click starts.
        while (shadowOf(signin).getNextStartedActivity() != null) {
        }
        ((EditText) signin.findViewById(R.id.username)).setText("nia@example.com");
        ((EditText) signin.findViewById(R.id.password)).setText("Secret#123");
        signin.findViewById(R.id.btn_signin).performClick();
        // Peek, not get, leaves the intent queued for AppStart.next to take.
        waitFor(() -> shadowOf(signin).peekNextStartedActivity() != null);
        LinkedDevicesActivity screen = AppStart.next(signin, LinkedDevicesActivity.class);

        // Both the down and the up event are sent, as a real key press does.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        // The first get must find one started activity and the second must find none, so a back
        // handler that starts twice fails here.
        assertNotNull(shadowOf(screen).getNextStartedActivity());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
