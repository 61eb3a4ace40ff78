// Stand-in for Meiqia's MQConversationActivity (com.meiqia:meiqiasdk): the customer-service chat screen, empty here, reporting its lifecycle to MQConfig's callback.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;
import com.meiqia.meiqiasdk.util.MQConfig;

public class MQConversationActivity extends Activity {
    public static final String CUSTOMIZED_ID = "customizedId";
    public static final String SCHEDULED_GROUP = "scheduledGroup";
    public static final String CLIENT_INFO = "clientInfo";

    private MQActivityLifecycleCallback callback() {
        return MQConfig.getActivityLifecycleCallback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a back arrow is laid out, and the customizedId, scheduledGroup and clientInfo
        // extras are never read, whereas Meiqia's chat screen applies them to the conversation it
        // opens.
        LinearLayout root = new LinearLayout(this);
        ImageView back = new ImageView(this);
        if (MQConfig.ui.backArrowIconResId != 0) {
            back.setImageResource(MQConfig.ui.backArrowIconResId);
        }
        back.setOnClickListener(v -> finish());
        root.addView(back);
        setContentView(root);
        if (callback() != null) {
            callback().onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (callback() != null) {
            callback().onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (callback() != null) {
            callback().onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (callback() != null) {
            callback().onActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (callback() != null) {
            callback().onActivityStopped(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (callback() != null) {
            callback().onActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback() != null) {
            callback().onActivityDestroyed(this);
        }
    }
}
