package com.baijiayun.blive.network;

import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiahulian.common.networkv2_ws.common.BJMessageBody;
import com.baijiahulian.common.networkv2_ws.common.BJNetworkClientListener;
import com.baijiahulian.common.networkv2_ws.common.BJNetworkClientState;
import com.baijiahulian.common.networkv2_ws.common.IBJNetworkClient;
import com.baijiayun.blive.bean.Agent;
import com.baijiayun.blive.utils.BLiveLogger;
import com.baijiayun.blive.utils.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.List;

import og.InputStream;

public abstract class WSServer implements BJNetworkClientListener {
    private static final int PING_INTERVAL = 10;

    protected final Gson gson = JsonUtils.gson;
    protected final JsonParser jsonParser = new JsonParser();
    protected BJWebSocketClient wsClient;
    protected List<Agent> backupIpAddrs;
    /**
     * -1 means no backup has been chosen, so the client's own address is used.
     */
    protected int backupIndex = -1;
    /**
     * Left for subclasses to increment and reset.
     */
    protected int reconnectCount = 0;

    public WSServer() {
        this("");

    }

    public WSServer(String connectionAddr) {
        this(connectionAddr,0);
    }

    /**
     * Resolves the target address before every connect, so a changed backupIndex takes effect on
     * the next attempt.
     */
    public void connect() {
        wsClient.setAddress(getCurrentIpAddress());
        wsClient.connect();
    }

    public void disconnect() {
        wsClient.disconnect();
    }

    /**
     * A backup is used only when the list is non-empty and an index has been chosen. Otherwise the
     * address already set on the client is returned.
     */
    public String getCurrentIpAddress() {
        if (backupIpAddrs != null && !backupIpAddrs.isEmpty() && backupIndex >= 0 ){
            return backupIpAddrs.get(backupIndex).getUrl();
        }

        return wsClient.getAddress();
    }

    public BJNetworkClientState getWSConnectionState() {
        return wsClient.getState();
    }

    @Override
    public void onClose(IBJNetworkClient bjWebSocketClient) {

    }

    @Override
    public void onMessage(IBJNetworkClient bjWebSocketClient, String text) {

    }

    @Override
    public void onMessage(IBJNetworkClient bjWebSocketClient, InputStream inputStream) {

    }

    /**
     * A reconnect callback only disconnects. Any reconnect logic is left to subclasses, for
     * example through onFailure.
     */
    @Override
    public void onReconnect(IBJNetworkClient bjWebSocketClient) {
        wsClient.disconnect();
    }

    @Override
    public void onSentMessageFailure(IBJNetworkClient bjWebSocketClient, BJMessageBody bjMessageBody) {

    }

    @Override
    public void onStateChanged(IBJNetworkClient bjWebSocketClient, BJNetworkClientState bjNetworkClientState) {

    }

    public void sendMessage(String message) {
        wsClient.sendMessage(message);
    }

    /**
     * An address that already contains ":" is assumed to include its port, so the port argument is
     * ignored.
     */
    public void setAddress(String address, int port) {
        if (address.contains(":")) {
            wsClient.setAddress("wss://" + address);
        }else {
            wsClient.setAddress("wss://" + address + ":" + port);
        }

    }

    public void setAddress(String address) {
        wsClient.setAddress(address);
    }

    public void setClientName(String clientName) {
        wsClient.setClientName(clientName);
    }

    /**
     * Port 0 means the address is used without a port suffix. Certificate checking is left on.
     */
    public WSServer(String connectionAddr, int port) {
        BJNetworkClient.Builder wsClientBuilder = new BJNetworkClient.Builder();
        BJNetworkClient client = wsClientBuilder.setUnCheckCertificate(false).pingIntervalAtSeconds(PING_INTERVAL).build();
        wsClient = new BJWebSocketClient(connectionAddr, client);
        wsClient.setListener(this);
        if (port == 0) {
            wsClient.setAddress("wss://" + connectionAddr);
        }else {
            wsClient.setAddress("wss://" + connectionAddr + ":" + port);
        }

        // The client logs at Info only when BLiveLogger is enabled.
        wsClient.setLogLevel(BLiveLogger.enable ? BJWebSocketClient.LogLevel.Info : BJWebSocketClient.LogLevel.None);
    }
}
