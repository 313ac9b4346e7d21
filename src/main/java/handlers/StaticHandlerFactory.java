/*
 * Binds the Handler to the main looper, so handleMessage runs on the UI thread whichever thread
 * sends the message; the handler keeps a strong reference to target.
 */
package handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valmetec.folderlock_v1.handler.IStaticHandler;

/**
 * Makes a main-thread Handler that passes each message to the given IStaticHandler.
 */
public class StaticHandlerFactory {

    public static Handler create(final IStaticHandler target) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                target.handleMessage(msg);
            }
        };
    }
}
