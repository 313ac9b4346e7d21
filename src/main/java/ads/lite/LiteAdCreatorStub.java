/*
 * Stands in for the ad creator when the full service is not available. Almost all overrides do
 * nothing or return null, false or an empty Bundle. It keeps only the zzbh passed to R3. F6 is the
 * one active path: it passes a message about Google Play services being missing or out of date to
 * y90.d, then posts a FailedLoadNotifier that later calls D(1) on the stored zzbh. R3 must run
 * before that posted task executes for the failure to reach anyone.
 */
package ads.lite;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzbe;
import com.google.android.gms.ads.internal.client.zzbh;
import com.google.android.gms.ads.internal.client.zzbk;
import com.google.android.gms.ads.internal.client.zzby;
import com.google.android.gms.ads.internal.client.zzcb;
import com.google.android.gms.ads.internal.client.zzci;
import com.google.android.gms.ads.internal.client.zzdg;
import com.google.android.gms.ads.internal.client.zzdn;
import com.google.android.gms.ads.internal.client.zzdq;
import com.google.android.gms.ads.internal.client.zzdu;
import com.google.android.gms.ads.internal.client.zzfl;
import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.ads.internal.client.zzw;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.s90;
import com.google.android.gms.internal.ads.y90;
import com.google.android.gms.internal.ads.zzaxm;
import com.google.android.gms.internal.ads.zzbea;
import com.google.android.gms.internal.ads.zzbty;
import com.google.android.gms.internal.ads.zzbub;
import com.google.android.gms.internal.ads.zzbww;

public final class LiteAdCreatorStub extends LiteAdCreatorBase {
    /**
     * Null until R3 is called; it is read later by FailedLoadNotifier through getSettingManager.
     */
    private zzbh settingManager;

    @Override
    public final void U3(zzfl zzfl) {
    }

    @Override
    public final void v2(zzbe zzbe) {
    }

    @Override
    public final void I3(zzaxm zzaxm) {
    }

    @Override
    public final void g2(zzdg zzdg) {
    }

    @Override
    public final void T2(zzbea zzbea) {
    }

    @Override
    public final void w1(zzci zzci) {
    }

    @Override
    public final void f5(zzw zzw) {
    }

    @Override
    public final zzdq i() {
        return null;
    }

    @Override
    public final void c2(zzdu zzdu) {
    }

    @Override
    public final void G3(zzcb zzcb) {
    }

    @Override
    public final String y() {
        return null;
    }

    @Override
    public final String r() {
        return null;
    }

    @Override
    public final void I6(zzbub zzbub, String str) {
    }

    @Override
    public final void P5(zzbww zzbww) {
    }

    @Override
    public final IObjectWrapper k() {
        return null;
    }

    @Override
    public final boolean T0() {
        return false;
    }

    @Override
    public final void q2(zzl zzl, zzbk zzbk) {
    }

    @Override
    public final void z5(zzq zzq) {
    }

    @Override
    public final void W2(String str) {
    }

    @Override
    public final void g1(String str) {
    }

    @Override
    public final void V2(IObjectWrapper iObjectWrapper) {
    }

    @Override
    public final zzdn g() {
        return null;
    }

    @Override
    public final zzcb h() {
        return null;
    }

    @Override
    public final void v() {
    }

    @Override
    public final void L1(zzbty zzbty) {
    }

    /**
     * Returns null even after R3 has stored a zzbh; the stored one is reachable only through
     * getSettingManager.
     */
    @Override
    public final zzbh c() {
        return null;
    }

    @Override
    public final void R() {
    }

    @Override
    public final void X() {
    }

    @Override
    public final void Q5(boolean z) {
    }

    @Override
    public final void Y() {
    }

    @Override
    public final void a7(boolean z) {
    }

    @Override
    public final void k4(LiteAdListenerCallback liteAdListenerCallback) {
    }

    @Override
    public final void n5(zzby zzby) {
    }

    @Override
    public final boolean h0() {
        return false;
    }

    @Override
    public final String q() {
        return null;
    }

    /**
     * Overwrites any earlier value. The posted notifier reads the field when it runs, so a later
     * R3 also changes the target of a notification that is still pending.
     */
    @Override
    public final void R3(zzbh zzbh) {
        this.settingManager = zzbh;
    }

    @Override
    public final void I() {
    }

    @Override
    public final zzq e() {
        return null;
    }

    /**
     * Returns false at once. The failure is reported afterward, not during this call, because the
     * notifier is posted via s90.b.
     */
    @Override
    public final boolean F6(zzl zzl) {
        y90.d("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        s90.b.post(new FailedLoadNotifier(this));
        return false;
    }

    /**
     * Returns a new empty Bundle on each call, never null.
     */
    @Override
    public final Bundle d() {
        return new Bundle();
    }

    /**
     * Static package-level accessor so FailedLoadNotifier can read the private field.
     */
    static zzbh getSettingManager(LiteAdCreatorStub liteAdCreatorStub) {
        return liteAdCreatorStub.settingManager;
    }
}
