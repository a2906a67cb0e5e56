/* Replacement for the payment platform SDK's order: what SmsSender reads and writes, and its result. */
package com.bridetra.platform.single.order;

public class PayOrder {
    public interface PayListener {
        void onPaySucceeded();

        void onPayFailed();
    }

    public String gameId;
    public String orderId;
    public String productId;
    public String productName;
    public String extraInfo;
    public boolean failed;
    public boolean succeeded;
    public PayListener payListener;
    private final String price;

    public PayOrder(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void markFailed() {
        failed = true;
        succeeded = false;
    }

    public void notifyResult(boolean paid) {
        if (payListener == null) {
            return;
        }
        if (paid) {
            payListener.onPaySucceeded();
        } else {
            payListener.onPayFailed();
        }
    }
}
