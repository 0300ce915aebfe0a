/*
 * Receives purchase results and errors from the billing flow that GoogleBillingImpl starts.
 */
package com.norbetra.play.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

interface GoogleBillingPurchasesCallBack {

    fun onPurchasesUpdated(billingResult: BillingResult, purchase: Purchase?)

    fun onError(error: Throwable)
}
