// Stand-in for the unified SDK: an order to pay; payment is in fen.
package com.talleno.sdk.common.bean;

public class XgPayInfo {

    private String orderId;
    private double payment;
    private String notifyUrl;
    private String extend;

    public XgPayInfo(String orderId, double payment, String notifyUrl, String extend) {
        this.orderId = orderId;
        this.payment = payment;
        this.notifyUrl = notifyUrl;
        this.extend = extend;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getPayment() {
        return payment;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getExtend() {
        return extend;
    }
}
