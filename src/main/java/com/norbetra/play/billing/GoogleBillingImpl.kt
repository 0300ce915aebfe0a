/*
 * Runs one Google Play subscription purchase by connecting a new billing client, querying one
 * SKU's details, then opening the purchase screen. Connection and query are wrapped as an Rx
 * Completable and Single and chained, so the query starts only after setup succeeds. A failure in
 * either step goes to the caller's onError. Purchase results arrive later through
 * onPurchasesUpdated, which forwards them to the callback stored by the latest launch.
 */
package com.norbetra.play.billing

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class GoogleBillingImpl : PurchasesUpdatedListener {

    /**
     * Overwritten on each launch, so updates from any client built here reach the newest callback.
     */
    private var callBack: GoogleBillingPurchasesCallBack? = null
    private val compositeSubscription = CompositeDisposable()

    fun launchGoogleBilling(
        sku: String,
        activity: AppCompatActivity,
        callBack: GoogleBillingPurchasesCallBack
    ) {
        this.callBack = callBack
        // A fresh client is built per launch, with this object as its purchases listener.
        val billingClient = BillingClient.newBuilder(activity)
            .enablePendingPurchases()
            .setListener(this).build()
        // Only the single SKU detail from the query reaches the billing flow. Errors from either
        // step are reported to the callback and logged.
        startConnection(billingClient)
            .andThen(fetchSkuDetails(sku, billingClient))
            .subscribe({ skuDetails ->
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails).build()
                billingClient.launchBillingFlow(activity, billingFlowParams)
            }, { e ->
                this@GoogleBillingImpl.callBack?.onError(e)
                Log.e("GoogleBillingImpl", "onError", e)
            }).addTo(compositeSubscription)
    }

    fun dispose() {
        // clear disposes the held subscriptions but keeps the container usable for later launches.
        // It does not end any billing client connection.
        compositeSubscription.clear()
    }

    private fun startConnection(billingClient: BillingClient): Completable {
        // Completes only on an OK setup response. Any other code becomes a
        // GoogleBillingConnectedFailure carrying the debug message.
        return Completable.create { emitter ->
            billingClient.startConnection(object : BillingClientStateListener {
                // A later disconnect is only logged, and the chain is not told.
                override fun onBillingServiceDisconnected() {
                    Log.d("GoogleBillingImpl", "onBillingServiceDisconnected")
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == OK) {
                        emitter.onComplete()
                    } else {
                        emitter.onError(GoogleBillingConnectedFailure(billingResult.debugMessage))
                    }
                }
            })
        }
    }

    private fun fetchSkuDetails(
        sku: String,
        billingClient: BillingClient
    ): Single<SkuDetails> {
        // Queries the one SKU as a subscription. An OK response with an empty list fails with an
        // error naming the SKU, and a non-OK response fails with the debug message.
        return Single.create { emitter ->
            val skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(listOf(sku))
                .setType(BillingClient.SkuType.SUBS)
                .build()

            billingClient.querySkuDetailsAsync(skuDetailsParams,
                object : SkuDetailsResponseListener {
                    override fun onSkuDetailsResponse(
                        billingResult: BillingResult,
                        skuDetailsList: MutableList<SkuDetails>?
                    ) {
                        if (billingResult.responseCode == OK) {
                            if (skuDetailsList != null && skuDetailsList.isEmpty()) {
                                emitter.onError(
                                    GoogleBillingFetchSkuDetailsError(
                                        "sku: $sku -> 找不到商品"
                                    )
                                )
                            } else {
                                emitter.onSuccess(skuDetailsList!!.first())
                            }
                        } else {
                            emitter.onError(
                                GoogleBillingFetchSkuDetailsError(
                                    billingResult.debugMessage
                                )
                            )
                        }
                    }
                })
        }
    }

    /**
     * Both extend Error, so they travel the Rx error path as Throwables.
     */
    class GoogleBillingConnectedFailure(message: String) : Error(message)
    class GoogleBillingFetchSkuDetailsError(message: String) : Error(message)

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        /**
         * Only the first purchase is passed on, and a null list forwards null.
         */
        callBack?.onPurchasesUpdated(billingResult, purchases?.firstOrNull())
    }
}
