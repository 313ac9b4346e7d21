/*
 * Runs SigninActivity under Robolectric against the account server held in `server`, types an
 * e-mail and password, taps sign in, and then checks which screen the app starts next and what the
 * server and AccountVault hold afterwards. Each test first seeds an account on the server,
 * sometimes with extra devices or a Pro subscription whose expiry date is set relative to today.
 * It then goes through open() or signIn(). The @Before hook fixes the phone's ANDROID_ID, so the
 * tests can look up this phone in an account's device list. One test points RetrofitClient at its
 * own HttpServer to send back failing replies.
 */
package signup_signin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import com.valmetec.fl10encryption.manager.AccountVault;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;

import net.valmetec.folderlock_v1.settings.LinkedDevicesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import accountserver.AccountServer;
import app.AppState;
import crypto.CryptoUtils;
import network.RetrofitClient;

@RunWith(RobolectricTestRunner.class)
public class SigninTest extends AccountTestSupport {

    /**
     * Stored as the ANDROID_ID secure setting before each test, so it is the id the tests expect
     * this phone to appear under in the account's devices.
     */
    private static final String THIS_DEVICE = "this-phone";

    @Before
    public void deviceId() {
        // Runs before every test and so before any activity is built, so the first read of
        // ANDROID_ID already sees this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, THIS_DEVICE);
    }

    /** The sign-in screen, past its permission requests. */
    private static SigninActivity open() {
        // setup() takes the activity through create, start and resume, and any activity starts it
        // triggers pile up in the shadow's queue.
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        // The empty loop removes one queued start per pass until none is left. Later
        // getNextStartedActivity calls then see only what sign-in starts, not leftovers from
        // setup.
        while (shadowOf(signin).getNextStartedActivity() != null) {
        }
        return signin;
    }

    /**
     * Fills both fields and taps sign in, then returns the first activity the app starts. It uses
     * peek to wait without consuming the start, then get to take it.
     */
    private Intent signIn(String email, String password) {
        SigninActivity signin = open();
        ((EditText) signin.findViewById(R.id.username)).setText(email);
        ((EditText) signin.findViewById(R.id.password)).setText(password);
        signin.findViewById(R.id.btn_signin).performClick();
        waitFor(() -> shadowOf(signin).peekNextStartedActivity() != null);
        return shadowOf(signin).getNextStartedActivity();
    }

    /**
     * Gives the date `days` days before now in dd/MM/yyyy, the same pattern the server uses for
     * its current date. Calendar.add with a negative count rolls back across month and year
     * boundaries.
     */
    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
    }

    @Test
    public void signInLinksThisDeviceAndOpensHome() {
        // The account starts with no devices and the default "Free" subscription.
        existingAccount("7", "cy@example.com", "Secret#123");

        Intent next = signIn("cy@example.com", "Secret#123");

        // A free account with no other device goes straight to MainActivity. This phone is then
        // registered, the account with id "7" becomes the selected one, and pro stays off.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.user("cy@example.com").devices.containsKey(THIS_DEVICE));
        assertEquals("7", AccountVault.getSelectedAccount().getId());
        assertFalse(AppState.isPro);
    }

    @Test
    public void aWrongPasswordDoesNotSignIn() {
        existingAccount("8", "dan@example.com", "Secret#123");
        // Uses open() instead of signIn() because a rejected password starts no activity, so
        // signIn's wait would never end.
        SigninActivity signin = open();
        ((EditText) signin.findViewById(R.id.username)).setText("dan@example.com");
        ((EditText) signin.findViewById(R.id.password)).setText("Wrong#123");
        signin.findViewById(R.id.btn_signin).performClick();
        // The button being enabled again marks the end of the failed attempt.
        waitFor(() -> signin.findViewById(R.id.btn_signin).isEnabled());

        assertEquals(android.view.View.VISIBLE, signin.findViewById(R.id.tv_errormessage).getVisibility());
        assertTrue(server.user("dan@example.com").devices.isEmpty());
        // The rejected attempt registers no device and starts no screen.
        assertEquals(null, shadowOf(signin).getNextStartedActivity());
    }

    @Test
    public void aFreeAccountWithTwoDevicesMustRemoveOneFirst() {
        existingAccount("9", "fay@example.com", "Secret#123");
        // Two devices are already linked and neither is THIS_DEVICE, so adding this phone would
        // make three on a free plan.
        server.addDevice("fay@example.com", "phone-1", "Pixel");
        server.addDevice("fay@example.com", "phone-2", "Galaxy");

        Intent next = signIn("fay@example.com", "Secret#123");

        // The app sends the user to the linked-devices screen instead. It passes the account id
        // "7"…"9" as temp_id and does not add this phone, so the count stays 2.
        assertEquals(LinkedDevicesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("temp_id"));
        assertEquals(2, server.user("fay@example.com").devices.size());
    }

    @Test
    public void anExpiredProKeepsProDuringTheFifteenDayGracePeriod() {
        AccountServer.User u = existingAccount("10", "gil@example.com", "Secret#123");
        u.subscription = "Pro";
        // Expired 10 days ago, within a 15-day grace period, so 15 − 10 = 5 days are left. The
        // next screen receives that as the "5" extra.
        u.expiryDate = daysAgo(10);
        server.addDevice("gil@example.com", THIS_DEVICE, "Pixel");
        // THIS_DEVICE is already linked, so only two devices are linked in all.
        server.addDevice("gil@example.com", "phone-2", "Galaxy");

        Intent next = signIn("gil@example.com", "Secret#123");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("subscription_expiry_days_left"));
        assertTrue(AppState.isPro);
    }

    @Test
    public void afterTheGracePeriodOnlyTwoDevicesAreAllowed() {
        AccountServer.User u = existingAccount("11", "hal@example.com", "Secret#123");
        u.subscription = "Pro";
        // Expired 20 days ago, past the 15-day grace period, so the account counts as free.
        u.expiryDate = daysAgo(20);
        server.addDevice("hal@example.com", THIS_DEVICE, "Pixel");
        server.addDevice("hal@example.com", "phone-2", "Galaxy");
        // Three linked devices are more than the two a free account allows. This sends the user to
        // the linked-devices screen with the expiry toast.
        server.addDevice("hal@example.com", "phone-3", "Nokia");

        Intent next = signIn("hal@example.com", "Secret#123");

        assertEquals(LinkedDevicesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Your Pro subscription has expired. Only 2 devices are allowed on Free plan.",
                ShadowToast.getTextOfLatestToast());
    }

    /** An accounts file cut short (the phone went off while it was written) is left as it is by the next sign-in. */
    @Test
    public void aSignInLeavesAnAccountsFileThatWasCutShort() throws Exception {
        existingAccount("12", "ivy@example.com", "Secret#123");
        existingAccount("13", "jo@example.com", "Secret#123");
        // The first sign-in makes sure the accounts file exists before it is cut.
        assertEquals(MainActivity.class.getName(), signIn("ivy@example.com", "Secret#123").getComponent().getClassName());
        File file = AccountVault.getAccountsFile();
        // Drops the last 20 bytes of the file. Arrays.copyOf throws if the file is shorter than 20
        // bytes, because the length would go negative.
        byte[] cut = Arrays.copyOf(Files.readAllBytes(file.toPath()), (int) file.length() - 20);
        Files.write(file.toPath(), cut);

        assertEquals(MainActivity.class.getName(), signIn("jo@example.com", "Secret#123").getComponent().getClassName());
        // An exact byte match: the second account's sign-in writes nothing to the damaged file,
        // yet still reaches MainActivity.
        assertArrayEquals(cut, Files.readAllBytes(file.toPath()));
    }

    /** An address that sign-up takes (a plus sign, a sub-domain, digits, a hyphen) signs in. */
    @Test
    public void anAddressThatSignUpTakesSignsIn() {
        // The address has a plus sign, a sub-domain, digits and a hyphen, and the server matches
        // it case-insensitively.
        existingAccount("14", "kim+vault@mail.example-2.co.uk", "Secret#123");

        assertEquals(MainActivity.class.getName(),
                signIn("kim+vault@mail.example-2.co.uk", "Secret#123").getComponent().getClassName());
    }

    /** A server error, then a reply without the account's fields: each ends the wait and sign-in can be tried again. */
    @Test
    public void aFailedReplyLetsTheUserTryAgain() throws Exception {
        // A one-element array lets the handler lambda read a reply the test changes between taps.
        // Captured locals must be effectively final, so a plain String would not work. Null means
        // the handler answers 500 with "down"; any other value is sent as a 200 body.
        String[] reply = {null};
        // Port 0 on the loopback address lets the system pick any free port; getAddress() below
        // reads the one it chose.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            byte[] out = reply[0] == null ? "down".getBytes() : reply[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply[0] == null ? 500 : 200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        failing.start();
        // From here on the app's requests go to this handler instead of the account server.
        RetrofitClient.setBaseUrl("http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        try {
            SigninActivity signin = open();
            ((EditText) signin.findViewById(R.id.username)).setText("lee@example.com");
            ((EditText) signin.findViewById(R.id.password)).setText("Secret#123");
            // Two rounds. The first gets a server error. The second gets an encrypted reply that
            // holds only "message" and none of the account's fields.
            for (String r : new String[] {null, CryptoUtils.encrypt("{\"message\":\"Success\"}")}) {
                reply[0] = r;
                signin.findViewById(R.id.btn_signin).performClick();
                // Right after the tap the button is disabled while the request is in flight.
                // Re-enabling it and hiding the loading view show that the failure ended the wait
                // and a new attempt is possible.
                assertFalse(signin.findViewById(R.id.btn_signin).isEnabled());
                waitFor(() -> signin.findViewById(R.id.btn_signin).isEnabled());
                assertEquals(View.GONE, signin.findViewById(R.id.loading).getVisibility());
            }
        } finally {
            // Stops with no delay. Being in finally, it also frees the port when an assertion
            // fails.
            failing.stop(0);
        }
    }
}
