package com.lorvono;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for the customer-service chat's "new_msg_received_action", registered by MyApplication while
 * the chat screen is closed. Nothing in the app shows what a new chat message should change outside the
 * chat screen, so it only receives.
 */
public class MessageReceiver extends BroadcastReceiver {

    /**
     * Receiving has no effect. onReceive runs on the main thread, so any work added here must stay
     * short.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
