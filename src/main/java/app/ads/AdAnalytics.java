package app.ads;

import android.app.Application;
import android.os.Bundle;

import e.f.f0;
import e.f.g0.m;
import e.f.k_2;
import e.f.w;

/**
 * Sets up the static event logger once and logs trial purchases through it.
 */
public class AdAnalytics {
    public static m appEventsLogger;
    /**
     * Must run before logStartTrial. That method dereferences appEventsLogger, which is null until
     * this assigns it.
     */
    public static void initialize(Application context) {
        k_2.t(true);
        k_2.p_2 = Boolean.TRUE;

        e.f.h0.b.b(context,
                new e.f.h0.b.a() {
                    @Override
                    public void a(e.f.h0.b initResult) {

                    }
                });

        k_2.i = false;
        w appEvents = w.APP_EVENTS;
        // k_2.a_4 is changed only while its own lock is held.
        synchronized (k_2.a_4) {
            k_2.a_4.add(appEvents);
            w graphDebugWarning = w.GRAPH_API_DEBUG_WARNING;
            // GRAPH_API_DEBUG_WARNING is added only if GRAPH_API_DEBUG_INFO is already in the set.
            if (k_2.a_4.contains(w.GRAPH_API_DEBUG_INFO) && !k_2.a_4.contains(graphDebugWarning)) {
                k_2.a_4.add(graphDebugWarning);
            }
        }

        f0.d.b = Boolean.TRUE;
        f0.d.d = System.currentTimeMillis();
        if (f0.a_4.get()) {
            f0.g(f0.d);
        } else {
            f0.b();
        }

        e.f.g0.e0.a.c((Application) k_2.k, k_2.c);


        f0.e_3.b = Boolean.TRUE;
        f0.e_3.d = System.currentTimeMillis();
        if (f0.a_4.get()) {
            f0.g(f0.e_3);
        } else {
            f0.b();
        }
        k_2.r(context);
        m.a(context);
        appEventsLogger = m.g(context);
    }

    public static void logStartTrial(e.a.a.a.i_2 purchase, e.a.a.a.k_2 skuDetail) {
        // Example: a price_amount_micros of 4990000 is logged as the value 4.99. If the key is
        // missing, optLong yields 0.
        Bundle parameters = new Bundle();
        parameters.putString("fb_order_id", purchase.a());
        parameters.putString("fb_currency",
                skuDetail.b.optString("price_currency_code"));
        parameters.putString("fb_subscription_id", skuDetail.a());
        // Price is given in micros; the event value is in currency units.
        appEventsLogger.a_4.g("StartTrial", skuDetail.b.optLong("price_amount_micros") / 1000000.0, parameters, false, e.f.g0.e0.a.b());
    }
}
