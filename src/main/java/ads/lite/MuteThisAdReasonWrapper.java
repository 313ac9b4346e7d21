/*
 * Exposes a zzcw as a MuteThisAdReason by reading its text once through a() at construction and
 * returning that text from toString.
 */
package ads.lite;

import android.os.RemoteException;

import com.google.android.gms.ads.MuteThisAdReason;
import com.google.android.gms.ads.internal.client.zzcw;
import com.google.android.gms.internal.ads.y90;

public final class MuteThisAdReasonWrapper implements MuteThisAdReason {
    private final zzcw reason;
    private final String reasonText;

    public MuteThisAdReasonWrapper(zzcw zzcw) {
        String str;
        this.reason = zzcw;
        // If the remote call fails, the exception goes to y90.e and the text stays null, so
        // toString then returns null.
        try {
            str = zzcw.a();
        } catch (RemoteException e) {
            y90.e("", e);
            str = null;
        }
        this.reasonText = str;
    }

    @Override
    public final String toString() {
        return this.reasonText;
    }
}
