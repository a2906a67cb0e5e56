/*
 * Sends a pay order's charge as an SMS and reports the outcome to the order's pay listener.
 * Callers run prepareSend first, which registers two broadcast receivers, creates the
 * PendingIntents and builds the message body; then they call startSending, which starts this
 * thread and a timeout timer. The thread posts a make-order request and sends the text with
 * multiSentIntent. When that send's broadcast reports success, MultiSentReceiver sends the same
 * text again with sentIntent, and SingleSentReceiver then marks the order succeeded or failed.
 * Both receivers act only while active is true, and they unregister themselves once they settle
 * the result.
 */
package com.bridetra.platform.single.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.bridetra.platform.single.core.AppConfig;
import com.bridetra.platform.single.protocol.ApiRequestBuilder;
import com.bridetra.platform.single.net.HttpCallback;
import com.bridetra.platform.single.net.HttpClient;
import com.bridetra.platform.single.net.response.ResponseData;
import com.bridetra.platform.single.order.PayOrder;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.PreferenceStore;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.SimUtils;
import com.bridetra.platform.single.util.StringUtils;

import java.util.Timer;

public class SmsSender extends Thread implements HttpCallback
{
    static int sendCount = 0;
    PayOrder orderInfo;
    Logger logger = Logger.getLogger(SmsSender.class.getName());
    private SmsManager smsManager;
    private Context context;
    private String phoneNumber;
    private String messageBody;
    private String productCode;
    private PendingIntent multiSentIntent;
    private PendingIntent sentIntent;
    private Timer timer = null;
    boolean active = false;
    /**
     * Cleared once a send broadcast settles the order; startSending sets it back to true before
     * the thread starts.
     */
    boolean waitingResult = true;
    private MultiSentReceiver multiReceiver;
    private SingleSentReceiver sendReceiver;
    private PreferenceStore preferences;
    private String orderId = "";

    /**
     * The timeout fires 1000 * 60 = 60000 ms after startSending.
     */
    private int timeoutMillis = 1000 * 60;

    private int retryLimit = 4;
    private boolean prepared = true;

    private boolean simAvailable = true;

    private String networkInfo = "";

    private int retryCount = 0;
    private int sendFailCount = 0;
    private String sendTag;

    public SmsSender(Context context, String phoneNumber, String productCode, PayOrder orderInfo)
    {
        this.orderInfo = orderInfo;
        this.phoneNumber = phoneNumber;
        this.productCode = productCode;
        this.context = context;
    }

    /**
     * Runs on this sender's thread. The result of this first send arrives later as the
     * com.bridetra.sms.multi.send broadcast, which MultiSentReceiver handles.
     */
    private void sendMultiPartSms()
    {
        // The make-order request is dispatched before the SMS. This class's HTTP callbacks are all
        // empty, so the server's answer has no effect on the send.
        requestOrder();
        
    	smsManager.sendTextMessage(phoneNumber, null, messageBody, multiSentIntent, null);
    }

    /**
     * This is the second send, made only from MultiSentReceiver after the first send succeeds. Its
     * result comes back as the com.bridetra.sms.send broadcast, which SingleSentReceiver handles.
     */
    private void sendSingleSms()
    {
    	smsManager.sendTextMessage(phoneNumber, null, messageBody, sentIntent, null);
    }

    /**
     * Unregisters whichever receivers are still registered and nulls each one, so calls from both
     * receivers can follow each other without unregistering twice. Any exception is printed and
     * swallowed.
     */
    final void unregisterReceivers()
    {
        try
        {
            if (null != context)
            {
                if (null != sendReceiver)
                {
                    context.unregisterReceiver(sendReceiver);
                    sendReceiver = null;
                }
                if (null != multiReceiver)
                {
                    context.unregisterReceiver(multiReceiver);
                    multiReceiver = null;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a '#'-separated body in which productCode is joined directly to the order id, with no
     * separator. Empty fields, the product name, the price, the channel id and the extra info
     * follow. For example, productCode P1 and orderId 42 give a body that starts P142### before
     * the product-name field.
     */
    private String buildMessageBody()
    {
        // A null extraInfo is replaced on the order itself, so both the last field here and the
        // later requestOrder call see an empty string rather than null.
        if (orderInfo.extraInfo == null)
        {
            orderInfo.extraInfo = "";
        }

        StringBuffer sb = new StringBuffer();
        sb
                .append(productCode)
                .append(orderInfo.orderId).append("#")
                .append("#")
                .append("#")
                .append(StringUtils.isValid(orderInfo.productName)).append("#")
                .append(orderInfo.getPrice()).append("#")
                .append("#")
                .append("#")
                .append(DKSingleSDKSettings.SDK_CHANNELID).append("#")
                .append(orderInfo.extraInfo);

        logger.debug(sb.toString());

        return sb.toString();
    }

    private void requestOrder()
    {
       
        // The request body carries the order's game id, order id, price, product name, product id
        // and extra info, together with the fixed code 5328.
        String requestData = ApiRequestBuilder.getInstance().buildMakeOrderRequest(orderInfo.gameId, orderInfo.orderId, orderInfo.getPrice(), orderInfo.productName, "5328", orderInfo.productId,
                orderInfo.extraInfo);
       
        HttpClient.getInstance().sendRequest("http://gamesdk.m.bridetra.com/standalone/makeOrder", 3, requestData, this);
    }

    /**
     * Must run before startSending, because it creates smsManager, both PendingIntents and
     * messageBody, which the send methods use. It also registers the receivers that turn send
     * broadcasts into a result.
     */
    public void prepareSend()
    {
        retryCount = 0;
        prepared = true;
       
        preferences = PreferenceStore.getInstance(context);
        multiReceiver = new MultiSentReceiver();
        context.registerReceiver(multiReceiver, new IntentFilter("com.bridetra.sms.multi.send"));

        sendReceiver = new SingleSentReceiver();
        context.registerReceiver(sendReceiver, new IntentFilter("com.bridetra.sms.send"));
        
        simAvailable = AppConfig.getInstance().isSimAvailable();

        Intent singleSent = new Intent("com.bridetra.sms.send");
        singleSent.putExtra("orderid", orderId);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same action, so each
        // prepareSend call gets a fresh intent carrying the current extras.
        sentIntent = PendingIntent.getBroadcast(context, 0, singleSent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Intent multiSent = new Intent("com.bridetra.sms.multi.send");
        multiSent.putExtra("orderid", orderId);
        multiSentIntent = PendingIntent.getBroadcast(context, 0, multiSent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        networkInfo = SimUtils.getNetworkInfo();
        smsManager = SmsManager.getDefault();
        messageBody = buildMessageBody();
    }

    @Override
    public void onError(int requestType, int errorCode, int requestId, String errorInfo)
    {
    	
    }

    @Override
    public void onResponse(int requestType, ResponseData responseData, int requestId)
    {
    	
    }

    @Override
    public void onProgress(long l, long l1, int requestId)
    {

    }

    @Override
    public void onStatus(RequestStatus requestStatus, int requestId)
    {

    }

    /**
     * Starts the sending thread, then arms a one-shot Timer that runs TimeoutTask for this sender
     * after timeoutMillis.
     */
    public void startSending()
    {
        waitingResult = true;
        active = true;
        start();
        timer = new Timer();
        timer.schedule(new TimeoutTask(this), timeoutMillis);
    }

    @Override
    public void run()
    {
        sendMultiPartSms();
        super.run();
    }

    class MultiSentReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // getResultCode returns the result that the SMS layer set on the sent broadcast;
            // RESULT_OK means the text was sent.
            int resultCode = getResultCode();

            // Broadcasts are ignored unless active is true, and within this class only
            // startSending sets it.
            if (active)
            {
                if (resultCode != Activity.RESULT_OK)
                {
                    // A failed first send settles the order as failed and stops listening, so the
                    // second send is never made.
                    waitingResult = false;
                    orderInfo.failed = true;
                    orderInfo.markFailed();

                    if (orderInfo.payListener != null)
                    {
                        orderInfo.payListener.onPayFailed();
                    }
                    unregisterReceivers();
                }
                else
                {
                    sendSingleSms();
                }
            }
        }
    }

    class SingleSentReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	// waitingResult is cleared on every broadcast, even when the sender is inactive,
        	// before the result code is checked.
        	waitingResult = false;
            int resultCode = getResultCode();

            if (active)
            {
                if (resultCode != Activity.RESULT_OK)
                {
                    orderInfo.failed = true;
                    orderInfo.markFailed();

                    if (orderInfo.payListener != null)
                    {
                        orderInfo.payListener.onPayFailed();
                    }
                }
                else
                {
                    orderInfo.succeeded = true;
                    orderInfo.notifyResult(true);
                }
                // The receivers are unregistered whether the second send succeeded or failed.
                unregisterReceivers();
            }
        }
    }
}
