package com.evsanor.pressreader.android.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.evsanor.pressreader.android.iap.IapProduct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The server's answer to a get-issues order: its result headers (result code, issue, messages),
 * the issues and store products it offers and the service it came from. The payment screens
 * get it in their arguments, so it is parcelled.
 */
public class GetIssuesResponse implements Parcelable, Serializable {
    /** The response's attributes by name, e.g. "result", "cid", "date". */
    public HashMap<String, String> headers = new HashMap<>();
    public transient List<Object> forceDownload;
    public transient List<Object> bundles = new LinkedList<>();
    public Service service;
    public boolean subscribed;
    public boolean freeIssue;
    public boolean forceRefresh;
    public boolean dialogShown;
    public String currencyCode = "";
    public transient Object metadata;
    public List<Object> issues = new ArrayList<>();
    public HashMap<String, Object> packages = new HashMap<>();
    public List<IapProduct> iapProducts = new LinkedList<>();

    public GetIssuesResponse() {
    }

    @SuppressWarnings("unchecked")
    public GetIssuesResponse(Map<String, String> headers, List<?> forceDownload, List<?> bundles, Service service,
                             boolean subscribed, boolean freeIssue) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        this.forceDownload = (List<Object>) forceDownload;
        // The store products the server offers for the issue (IapProductListener reads them).
        if (forceDownload != null) {
            this.iapProducts = new LinkedList<>((List<IapProduct>) forceDownload);
        }
        if (bundles != null) {
            this.bundles = (List<Object>) bundles;
        }
        this.service = service;
        this.subscribed = subscribed;
        this.freeIssue = freeIssue;
    }

    public String getIssueCid() {
        return headers.get("cid");
    }

    public String getCid() {
        return getIssueCid();
    }

    public String getIssueName() {
        return headers.get("title");
    }

    /** The issue date as the server sent it, yyyyMMdd. */
    public String getIssueDateText() {
        return headers.get("date");
    }

    public Date getIssueDate() {
        String text = getIssueDateText();
        if (text == null) {
            return null;
        }
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
            return format.parse(text);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** The order is not granted yet: the result is anything but "0", which means success. */
    public boolean isPending() {
        return !"0".equals(headers.get("result"));
    }

    public boolean isDialogShown() {
        return dialogShown;
    }

    public void setDialogShown(boolean dialogShown) {
        this.dialogShown = dialogShown;
    }

    public List<IapProduct> getProducts() {
        return iapProducts;
    }

    public void setProducts(List<IapProduct> products) {
        iapProducts = new LinkedList<>(products);
    }

    public List<IapProduct> getInAppDataList() {
        return iapProducts;
    }

    /** The skus of the offered store products, in order. */
    public List<String> getIapProductSkus() {
        List<String> skus = new ArrayList<>();
        for (IapProduct product : iapProducts) {
            if (product.getSku() != null) {
                skus.add(product.getSku());
            }
        }
        return skus;
    }

    /** Gives each offered product the store's details loaded for its sku. */
    public void setSkuDetails(Map<?, ?> details) {
        for (IapProduct product : iapProducts) {
            product.applyDetails(details);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<GetIssuesResponse> CREATOR = new Creator<GetIssuesResponse>() {
        @Override
        @SuppressWarnings("deprecation")
        public GetIssuesResponse createFromParcel(Parcel source) {
            return (GetIssuesResponse) source.readSerializable();
        }

        @Override
        public GetIssuesResponse[] newArray(int size) {
            return new GetIssuesResponse[size];
        }
    };
}
