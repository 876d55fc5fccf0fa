package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.play_billing.zzb;

import e.a.a.a.d_2;
import e.a.a.a.f_2;
import e.a.a.a.g_2;
import e.a.a.a.k_2;
import e.a.a.a.n;
import e.a.a.a.o;
import e.a.a.a.p;
import e.a.a.a.v;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Builds purchase parameters for the entry of sku and opens ProxyBillingActivity. Failures are
 * reported through createBuilder.b or the result callback rather than thrown; the parameter checks
 * below are the one exception.
 */
public class PurchaseTask implements Runnable {
    public final BillingManager owner;
    public final String sku;

    public PurchaseTask(BillingManager owner, String sku) {
        this.owner = owner;
        this.sku = sku;
    }

    public void run() {
        k_2 details;
        // A null map from d() is handled the same way as a missing entry.
        if (this.owner.skusWithSkuDetails.d() != null) {
            details = this.owner.skusWithSkuDetails.d().get(this.sku);
        } else {
            details = null;
        }

        // Without an entry nothing reaches the billing client. A new query is started and the user
        // is asked to try again.
        if (details == null) {
            Log.e("Billing", "Could not find SkuDetails to make purchase.");
            this.owner.querySkuDetails();
            Toast.makeText(this.owner.activity, "Something went wrong with Billing, Please Try Again.", Toast.LENGTH_SHORT).show();
            return;
        }


            k_2 skuDetails =  this.owner.skusWithSkuDetails.d().get(this.sku);


            // The list always holds exactly one entry here, so the multi-entry checks below let it
            // through.
            ArrayList<k_2> l = new ArrayList<>();
            l.add(skuDetails);

            String phoneNumber = BillingManager.getAccountId(this.owner);
            String strPhoneNumber;
            // strPhoneNumber is set only when the account id is non-null. It is then "C:" plus the
            // preference value in Base64, with no padding and no line breaks. The preference value
            // is "NULL" when unset.
            if (BillingManager.getAccountId(this.owner) == null) {
                strPhoneNumber = null;
            } else {
                String channel = PreferenceManager.getDefaultSharedPreferences(this.owner.activity).getString("adChannel", "NULL");
                strPhoneNumber = "C:" + Base64.encodeToString(channel.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
            }

            // Validate the purchase parameters before building them
            if (l.isEmpty()) {
                // These checks throw out of run(), so no billing call, callback or toast follows a
                // failure.
                throw new IllegalArgumentException("SkuDetails must be provided.");
            }
            for (int index = 0; index < l.size(); index++) {
                if (l.get(index) == null) {
                    throw new IllegalArgumentException("SKU cannot be null.");
                }
            }
            if (l.size() > 1) {
                k_2 firstSku = l.get(0);
                String firstType = firstSku.b();
                for (int index = 0; index < l.size(); index++) {
                    if (!firstType.equals(l.get(index).b())) {
                        throw new IllegalArgumentException("SKUs should have the same type.");
                    }
                }
                String firstPackageName = firstSku.c();
                if (TextUtils.isEmpty(firstPackageName)) {
                    for (int index = 0; index < l.size(); index++) {
                        if (!TextUtils.isEmpty(l.get(index).c())) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                } else {
                    for (int index = 0; index < l.size(); index++) {
                        if (!firstPackageName.equals(l.get(index).c())) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }
            }

            // Only b and e vary between calls. c stays null and h stays false, which fixes
            // isSubscriptionUpdate and apiVersion below.
            f_2 mBuilder = new f_2(null);
            mBuilder.a = null;
            mBuilder.b = phoneNumber;
            mBuilder.e = strPhoneNumber;
            mBuilder.c = null;
            mBuilder.d = null;
            mBuilder.f = 0;

            mBuilder.g = l;

            mBuilder.h = false;

            f_2 params = mBuilder;
            d_2 createBuilder = (d_2) this.owner.billingClient;
            Activity activity = this.owner.activity;
            // Each failure branch from here on reports through createBuilder.b and goes no
            // further.
            if (!createBuilder.a()) {
                createBuilder.b(v.l);
            } else {
                ArrayList<k_2> skuList = new ArrayList<>();
                skuList.addAll(params.g);
                // The first entry supplies the value compared with "subs" and all single-entry
                // extras. Any further entries only go into additionalSkus.
                k_2 sku = skuList.get(0);
                String oldSku = sku.b();
                    if (oldSku.equals("subs") && !createBuilder.h) {
                        zzb.zzb("BillingClient", "Current client doesn't support subscriptions.");
                        createBuilder.b(v.n);
                    } else {
                        boolean isSubscriptionUpdate;
                        // params.c is set to null above, so this is always false for this task.
                        if (params.c != null) {
                            isSubscriptionUpdate = true;
                        } else {
                            isSubscriptionUpdate = false;
                        }

                        if (isSubscriptionUpdate && !createBuilder.i) {
                            zzb.zzb("BillingClient", "Current client doesn't support subscriptions update.");
                            createBuilder.b(v.o);
                        } else {
                            // Stops at the first entry whose c() is empty.
                            Iterator<k_2> skuIterator = params.g.iterator();

                            boolean allHavePackageName;
                            while(true) {
                                if(!skuIterator.hasNext()) {
                                    allHavePackageName = true;
                                    break;
                                }

                                k_2 skuDetailsParams = skuIterator.next();
                                if(skuDetailsParams.c().isEmpty()) {
                                    allHavePackageName = false;
                                    break;
                                }
                            }

                            boolean hasExtraParams;
                            // A non-null account id alone makes this true. In that case j must be
                            // set, or the flow ends with v.h.
                            if (!params.h && params.b == null && params.a == null && params.e == null && params.f == 0 && !allHavePackageName) {
                                hasExtraParams = false;
                            } else {
                                hasExtraParams = true;
                            }

                            if (hasExtraParams) {
                                if (!createBuilder.j) {
                                    zzb.zzb("BillingClient", "Current client doesn't support extra params for buy intent.");
                                    createBuilder.b(v.h);
                                    return;

                                }
                            }


                            // Joins entries with ", " between them and none after the last, so two
                            // entries give "A, B".
                            String skusText = "";

                            for(int f = 0; f < skuList.size(); ++f) {
                                String sDetails = String.valueOf(skusText);
                                String f1 = String.valueOf(skuList.get(f));
                                StringBuilder i = new StringBuilder(sDetails.length() + f1.length());
                                i.append(sDetails);
                                i.append(f1);
                                skusText = i.toString();
                                if (f < skuList.size() - 1) {
                                    sDetails = String.valueOf(skusText);
                                    skusText = sDetails.concat(", ");
                                }
                            }

                            // 41 is the length of the two fixed pieces, 28 plus 13 characters.
                            // This is only a starting capacity, and the builder grows if it is too
                            // small.
                            StringBuilder buyIntentLog = new StringBuilder(41 + String.valueOf(skusText).length() + oldSku.length());
                            buyIntentLog.append("Constructing buy intent for ");
                            buyIntentLog.append(skusText);
                            buyIntentLog.append(", item type: ");
                            buyIntentLog.append(oldSku);
                            zzb.zza("BillingClient", buyIntentLog.toString());
                            Future fut;
                            if (createBuilder.j) {
                                Bundle buyIntentExtraParams = zzb.zza(params, createBuilder.l, createBuilder.p, createBuilder.b);
                                // Empty values are left out of the bundle instead of being sent as
                                // empty strings.
                                if (!sku.b.optString("skuDetailsToken").isEmpty()) {
                                    buyIntentExtraParams.putString("skuDetailsToken", sku.b.optString("skuDetailsToken"));
                                }

                                if (!TextUtils.isEmpty(sku.c())) {
                                    buyIntentExtraParams.putString("skuPackageName", sku.c());
                                }

                                if (!TextUtils.isEmpty(createBuilder.r)) {
                                    buyIntentExtraParams.putString("accountName", createBuilder.r);
                                }

                                if (skuList.size() > 1) {
                                    ArrayList<String> additionalSkus = new ArrayList<>(skuList.size() - 1);

                                    for(int skus = 1; skus < skuList.size(); ++skus) {
                                        additionalSkus.add(skuList.get(skus).a());
                                    }

                                    buyIntentExtraParams.putStringArrayList("additionalSkus", additionalSkus);
                                }

                                // params.h is false here, so this is 9 when createBuilder.l is set
                                // and 6 otherwise.
                                int apiVersion;
                                if (createBuilder.l) {
                                    apiVersion = 9;
                                } else if (params.h) {
                                    apiVersion = 7;
                                } else {
                                    apiVersion = 6;
                                }

                                // The task is given 5000 ms, and get() below also waits at most
                                // 5000 ms.
                                fut = createBuilder.c(new o(createBuilder, apiVersion, sku, oldSku, params, buyIntentExtraParams), 5000L, null);
                            } else if (isSubscriptionUpdate) {
                                fut = createBuilder.c(new n(createBuilder, params, sku), 5000L, null);
                            } else {
                                fut = createBuilder.c(new p(createBuilder, sku, oldSku), 5000L, null);
                            }

                            int responseCode;
                            try {
                                Bundle buyIntentBundle = (Bundle)fut.get(5000L, TimeUnit.MILLISECONDS);
                                responseCode = zzb.zza(buyIntentBundle, "BillingClient");
                                String debugMessage = zzb.zzb(buyIntentBundle, "BillingClient");
                                // A non-zero code goes to the result callback with a null list and
                                // ends the flow. Only code 0 opens the activity.
                                if (responseCode != 0) {
                                    // 52 is the 41-character prefix plus 11 characters for the
                                    // longest int, -2147483648.
                                    StringBuilder sb = new StringBuilder(52);
                                    sb.append("Unable to buy item, Error response code: ");
                                    sb.append(responseCode);
                                    zzb.zzb("BillingClient", sb.toString());
                                    g_2.a resultBuilder = g_2.a();
                                    resultBuilder.a = responseCode;
                                    resultBuilder.b = debugMessage;
                                    g_2 billingResult = resultBuilder.a();
                                    createBuilder.d.b.a.d(billingResult, null);
                                    return;
                                }

                                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                intent.putExtra("result_receiver", createBuilder.s);
                                intent.putExtra("BUY_INTENT", (PendingIntent)buyIntentBundle.getParcelable("BUY_INTENT"));
                                activity.startActivity(intent);
                            } catch (TimeoutException | CancellationException timeoutException) {
                                // 68 is the total of the three fixed pieces: 39 + 11 + 18
                                // characters.
                                StringBuilder timeoutLog = new StringBuilder(68 + String.valueOf(skusText).length());
                                timeoutLog.append("Time out while launching billing flow: ");
                                timeoutLog.append("; for sku: ");
                                timeoutLog.append(skusText);
                                timeoutLog.append("; try to reconnect");
                                zzb.zzb("BillingClient", timeoutLog.toString());
                                createBuilder.b(v.m);
                                return;
                            } catch (Exception exception) {
                                // 69, because the first piece is one character longer than in the
                                // timeout message.
                                StringBuilder exceptionLog = new StringBuilder(69 + String.valueOf(skusText).length());
                                exceptionLog.append("Exception while launching billing flow: ");
                                exceptionLog.append("; for sku: ");
                                exceptionLog.append(skusText);
                                exceptionLog.append("; try to reconnect");
                                zzb.zzb("BillingClient", exceptionLog.toString());
                                createBuilder.b(v.l);
                                return;
                            }

                            g_2 okResult = v.k;
                        }
                    }


            }


    }
}
