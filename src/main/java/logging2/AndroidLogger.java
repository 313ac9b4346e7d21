/*
 * Logs through android.util.Log with a tag naming the calling class, method and line. The level
 * starts at Error. c writes errors at either level, and b records a new level after logging the
 * change at info.
 */
package logging2;

import android.util.Log;

import com.onedrive.sdk.logger.ILogger;

public class AndroidLogger implements ILogger {

    @Override
    public void a(String message) {
        switch (this.level) {
            case Debug:
                // only the caller is resolved, nothing is written
                callerTag();
                break;
        }
    }


    @Override
    public void b(LogLevel level) {
        Log.i(callerTag(), "Setting logging level to " + level);
        this.level = level;
    }

    @Override
    public void c(String message, Throwable throwable) {
        switch (this.level) {
            case Error:
            case Debug:
                Log.e(callerTag(), message, throwable);
                break;
        }
    }

    @Override
    public LogLevel d() {
        return this.level;
    }

    private LogLevel level = LogLevel.Error;

    private String callerTag() {
        try {
            // Index 4 is a fixed depth into the stack. Adding or removing a wrapper between the
            // logging call and this method changes which frame the tag names, for example
            // "Foo[bar] - 12" for class x.y.Foo.
            String className = Thread.currentThread().getStackTrace()[4].getClassName();
            return className.substring(className.lastIndexOf(".") + 1)
                    + "[" + Thread.currentThread().getStackTrace()[4].getMethodName() + "] - " + Thread.currentThread().getStackTrace()[4].getLineNumber();
        } catch (Exception ex) {
            // After this, the method falls through and the tag is null.
            Log.e("DefaultLogger", ex.getMessage());
        }
        return null;
    }
}
