/*
 * Passes each of six c_2 callbacks on to a delegate c_2 that setDelegate can swap at any time.
 * Each read of the delegate, together with the forwarded call, happens under one lock. A callback
 * therefore never sees a half-changed delegate, and setDelegate waits until any forwarding call in
 * progress returns. With no delegate set, the callbacks do nothing.
 */
package ads.lite;

import y4.c_2;
import y4.h_2;

public abstract class DelegatingAdListener extends c_2 {
    /**
     * Held for the whole delegate call, so a delegate that blocks also blocks setDelegate and
     * every other callback.
     */
    private final Object lock = new Object();
    private c_2 listener;

    /**
     * Passing null turns forwarding off until a new delegate is set.
     */
    public final void setDelegate(c_2 adListener) {
        synchronized (this.lock) {
            this.listener = adListener;
        }
    }

    @Override
    public final void l() {
        synchronized (this.lock) {
            c_2 adListener = this.listener;
            if (adListener != null) {
                adListener.l();
            }
        }
    }

    @Override
    public void j(h_2 adError) {
        synchronized (this.lock) {
            c_2 adListener = this.listener;
            if (adListener != null) {
                adListener.j(adError);
            }
        }
    }

    @Override
    public void q() {
        synchronized (this.lock) {
            c_2 adListener = this.listener;
            if (adListener != null) {
                adListener.q();
            }
        }
    }

    @Override
    public final void w0() {
        synchronized (this.lock) {
            c_2 adListener = this.listener;
            if (adListener != null) {
                adListener.w0();
            }
        }
    }

    @Override
    public final void f() {
        synchronized (this.lock) {
            c_2 adListener = this.listener;
            if (adListener != null) {
                adListener.f();
            }
        }
    }

    @Override
    public final void r() {
        synchronized (this.lock) {
            c_2 adListener = this.listener;
            if (adListener != null) {
                adListener.r();
            }
        }
    }
}
