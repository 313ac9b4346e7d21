/*
 * Toast settings kept in static fields that every caller shares. init resets them, the setters
 * change them and show() reads them. Calls from different places can therefore mix each other's
 * settings if they interleave.
 */
package toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Status toast set up step by step (init, status, message, duration) and shown with show().
 * Shown as a plain Toast; the status and the dismiss flag only describe it.
 */
public class ToastBuilder {

    /**
     * Static, so the context passed to the last init stays referenced until init is called again.
     */
    private static Context context;
    private static String message = "";
    private static ToastStatus status = ToastStatus.INFO;
    private static ToastDuration duration = ToastDuration.SHORT;
    private static boolean dismissible;

    public static void init(Context ctx, View anchor) {
        context = ctx;
        message = "";
        status = ToastStatus.INFO;
        duration = ToastDuration.SHORT;
        dismissible = false;
    }

    public static void setStatus(ToastStatus s) { status = s; }
    public static void setMessage(String m) { message = m; }
    public static void setDuration(ToastDuration d) { duration = d; }
    public static void setCancelable(boolean b) { dismissible = b; }
    /**
     * Writes the same flag as setCancelable.
     */
    public static void setDismissible(boolean b) { dismissible = b; }

    public static void show() {
        // Before any init the context is null and show() does nothing.
        if (context == null) {
            return;
        }
        // Any value other than LONG, including SHORT, gives the short toast.
        Toast.makeText(context, message, duration == ToastDuration.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
