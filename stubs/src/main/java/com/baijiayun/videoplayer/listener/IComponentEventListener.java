// Stand-in for Baijiayun's IComponentEventListener (video player UI SDK): events of the player's UI components.
package com.baijiayun.videoplayer.listener;

import android.os.Bundle;

public interface IComponentEventListener {
    void onReceiverEvent(int eventCode, Bundle bundle);
}
