/*
 * A Room entity holding one store purchase, keyed by its order id. Room reads and writes the
 * private fields through the getters and setters. It creates a row object with the no-argument
 * constructor and then fills it through the setters.
 */
package com.norbetra.play.utils.iab_helper;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A store purchase whose receipt is still to be accepted by the server, stored in the Purchase table.
 */
@Entity
public class Purchase {
    /**
     * The order id is the primary key and cannot be null, so two purchases with the same order id
     * cannot both be stored as separate rows.
     */
    @PrimaryKey
    @NonNull
    private String orderId;
    private String itemType;
    private String packageName;
    private String sku;
    private long purchaseTime;
    private int purchaseState;
    private String developerPayload;
    private String token;
    /**
     * Holds the receipt text; signature below holds its signature.
     */
    private String originalJson;
    private String signature;
    private boolean isAutoRenewing;

    /**
     * Room needs this constructor to build the objects for rows it reads.
     */
    public Purchase() {
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Set a non-null order id before inserting, because the key column does not accept null.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isAutoRenewing() {
        return isAutoRenewing;
    }

    public void setAutoRenewing(boolean isAutoRenewing) {
        this.isAutoRenewing = isAutoRenewing;
    }
}
