/*
 * Stub ad loader builder used in place of the full one. Every configuration setter ignores its
 * arguments, and both a and newAdLoader return a new LiteAdErrorListener that keeps this builder
 * as its owner. The only kept state is the zzbh set by f6, exposed to the package through the
 * static getSettingManager.
 */
package ads.lite;

import com.google.android.gms.ads.formats.AdManagerAdViewOptions;
import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.ads.internal.client.zzbh;
import com.google.android.gms.ads.internal.client.zzbn;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.internal.ads.zzbfw;
import com.google.android.gms.internal.ads.zzbhg;
import com.google.android.gms.internal.ads.zzbhj;
import com.google.android.gms.internal.ads.zzbhm;
import com.google.android.gms.internal.ads.zzbhp;
import com.google.android.gms.internal.ads.zzbht;
import com.google.android.gms.internal.ads.zzbhw;
import com.google.android.gms.internal.ads.zzbmm;
import com.google.android.gms.internal.ads.zzbmv;

public final class LiteAdLoaderCreator extends AdLoaderCreatorBase {
    /**
     * Null until f6 runs, and f6 overwrites any earlier value.
     */
    private zzbh settingManager;

    @Override
    public final void G4(zzbhw zzbhw) {
    }

    @Override
    public final void p5(zzbmv zzbmv) {
    }

    @Override
    public final void Q1(zzbmm zzbmm) {
    }

    @Override
    public final void A2(String str, zzbhp zzbhp, zzbhm zzbhm) {
    }

    @Override
    public final void M6(PublisherAdViewOptions publisherAdViewOptions) {
    }

    @Override
    public final void T6(AdManagerAdViewOptions adManagerAdViewOptions) {
    }

    @Override
    public final void E4(zzbhj zzbhj) {
    }

    @Override
    public final void D2(zzbfw zzbfw) {
    }

    @Override
    public final void i1(zzbht zzbht, zzq zzq) {
    }

    @Override
    public final void G1(zzbhg zzbhg) {
    }

    @Override
    public final void a3(LiteAdListenerCallback liteAdListenerCallback) {
    }

    /**
     * Builds a new loader on every call, with no caching; the result is the same as newAdLoader's.
     */
    @Override
    public final zzbn a() {
        return new LiteAdErrorListener(this, null);
    }

    @Override
    public final void f6(zzbh zzbh) {
        this.settingManager = zzbh;
    }

    public final zzbn newAdLoader() {
        return new LiteAdErrorListener(this, null);
    }

    /**
     * Package-level static accessor to the private field, for classes that hold this builder as
     * their owner.
     */
    static zzbh getSettingManager(LiteAdLoaderCreator liteAdLoaderCreator) {
        return liteAdLoaderCreator.settingManager;
    }
}
