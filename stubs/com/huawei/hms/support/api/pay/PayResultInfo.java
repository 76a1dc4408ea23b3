/*
 * Stand-in for the Huawei HMS agent SDK (sign-in and billing); written from the callers only.
 */
package com.huawei.hms.support.api.pay;

/**
 * Signed result of a payment.
 */
public class PayResultInfo {
    private String returnCode;
    private String userName;
    private String orderID;
    private String amount;
    private String errMsg;
    private String time;
    private String requestId;
    private String sign;

    /** Return code, "0" on success. */
    public String getReturnCode() {
        return returnCode;
    }

    /** Sets the return code. */
    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /** Merchant user name. */
    public String getUserName() {
        return userName;
    }

    /** Sets the user name. */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** Huawei order id. */
    public String getOrderID() {
        return orderID;
    }

    /** Sets the order id. */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /** Paid amount. */
    public String getAmount() {
        return amount;
    }

    /** Sets the amount. */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /** Error message, may be null. */
    public String getErrMsg() {
        return errMsg;
    }

    /** Sets the error message. */
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /** Payment time as text. */
    public String getTime() {
        return time;
    }

    /** Sets the time. */
    public void setTime(String time) {
        this.time = time;
    }

    /** Request id of the payment request. */
    public String getRequestId() {
        return requestId;
    }

    /** Sets the request id. */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /** Base64 SHA256withRSA signature of the other fields. */
    public String getSign() {
        return sign;
    }

    /** Sets the signature. */
    public void setSign(String sign) {
        this.sign = sign;
    }
}
