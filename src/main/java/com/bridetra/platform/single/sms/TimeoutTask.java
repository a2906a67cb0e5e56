/*
 * A timer task that fails an SmsSender's order when no send result arrived in time. It calls the
 * pay listener and unregisters the sender's receivers.
 */
package com.bridetra.platform.single.sms;

import java.util.TimerTask;

/**
 * Ends a send that still waits for its result at the time-out: the order fails as a failed send does.
 */
class TimeoutTask extends TimerTask
{
    private final SmsSender sender;

    TimeoutTask(SmsSender sender)
    {
        this.sender = sender;
    }

    @Override
    public void run()
    {
        // A run with active or waitingResult cleared does nothing. Because the next step clears
        // waitingResult, a second run cannot fail the order twice.
        if (sender.active && sender.waitingResult)
        {
            sender.waitingResult = false;
            sender.orderInfo.failed = true;
            sender.orderInfo.markFailed();

            if (sender.orderInfo.payListener != null)
            {
                sender.orderInfo.payListener.onPayFailed();
            }
            sender.unregisterReceivers();
        }
    }
}
