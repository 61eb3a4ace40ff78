// Stand-in for the Umeng Meizu push receiver (org.android.agoo.mezu, umeng push meizu channel): no Meizu push service on the JVM, it receives nothing.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
