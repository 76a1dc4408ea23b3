/*
 * Stand-in for the Huawei HMS agent SDK (sign-in and billing); written from the callers only.
 */
package com.huawei.hms.support.api.entity.pay;

/**
 * A payment request.
 */
public class PayReq {
    public String productName;
    public String productDesc;
    public String merchantId;
    public String applicationID;
    public String amount;
    public String requestId;
    public String merchantName;
    public String serviceCatalog;
    public String extReserved;
    public String sign;
    public String urlVer;
    public int sdkChannel;
}
