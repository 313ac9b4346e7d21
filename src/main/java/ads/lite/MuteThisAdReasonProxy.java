/*
 * Proxy for IMuteThisAdReason: a and b each pass code 1 or 2, together with D0(), to Q0. Each then
 * reads one string from the reply parcel and recycles it.
 */
package ads.lite;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzcw;
import com.google.android.gms.internal.ads.si;

public final class MuteThisAdReasonProxy extends si implements zzcw {
    MuteThisAdReasonProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IMuteThisAdReason");
    }

    @Override
    public final String a() {
        // Code 1 pairs with MuteThisAdReasonStub.g7, which answers it with a().
        Parcel reply = Q0(1, D0());
        String readString = reply.readString();
        // Recycled only after the string is read; the parcel must not be used once recycled.
        reply.recycle();
        return readString;
    }

    @Override
    public final String b() {
        Parcel reply = Q0(2, D0());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }
}
