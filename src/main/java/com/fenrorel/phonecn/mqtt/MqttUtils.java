/*
 * Keeps one process-wide MQTT connection: init stores the broker address and credentials, and
 * connect builds a fresh client from them. Once connected, the client subscribes to every topic of
 * the logged-in account and selected home from TopicUtils. Arriving messages are posted to
 * EventBus as MqttEvent, so screens receive them after registering through registerEvent.
 * unsubscribe and subscribe then narrow or widen the live topic set, and disconnect releases the
 * client.
 */
package com.fenrorel.phonecn.mqtt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

public class MqttUtils {

    /**
     * Null until connect creates a client, and set back to null by releaseClient.
     */
    private MqttAndroidClient mqttClient = null;
    private String          ip;
    private String          port;
    private String          userName;
    private String          password;
    private final MqttCallback mqttCallback = new MqttCallbackExtended() {

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            // With a clean session the broker keeps no subscriptions across a reconnect, so an
            // automatic reconnect resubscribes the full topic list; the first connection
            // subscribes in the connect listener instead.
            if (reconnect) {
                Log.i("MqttUtils", "connectComplete:" + reconnect);
                Log.i("MqttUtils", "订阅tipic");
                subscribe(TopicUtils.getTopic());
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            Log.i("MqttUtils", "connectionLost");


        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            // The payload is decoded with the platform default charset only for the log; the event
            // carries the raw message.
            Log.i("MqttUtils", "topic:" + topic + " content:" + new String(message.getPayload()));
            EventBus.getDefault().post(new MqttEvent(topic, message, true));
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {}
    };

    /**
     * Holder class: the JVM creates the single instance on the first getInstance call, without
     * explicit locking.
     */
    private static class SingleTom {
        private final static MqttUtils MQTT_UTILS = new MqttUtils();
    }

    public static MqttUtils getInstance() {
        return SingleTom.MQTT_UTILS;
    }

    /**
     * Only stores the values; nothing reconnects until connect is called again.
     */
    public void init(String ip, String port, String userName, String password) {
        this.ip = ip;
        this.port = port;
        this.userName = userName;
        this.password = password;
    }

    public void connect(Context context, String clientId) {

        try {
            // Without an address the call returns silently and any existing client is left as it
            // is.
            if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)) {
                return;
            }

            // A previous client is closed and released first, so repeated calls do not leave two
            // clients alive.
            if (mqttClient != null) {
                releaseClient();
            }

            mqttClient = new MqttAndroidClient(context, ip+":"+port, clientId);

            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);

            if (!TextUtils.isEmpty(userName)) {
                options.setUserName(userName);
            }

            if (!TextUtils.isEmpty(password)) {
                options.setPassword(password.toCharArray());
            }

            // 设置超时时间，单位：秒
            options.setConnectionTimeout(10);
            // 心跳包发送间隔，单位：秒
            options.setKeepAliveInterval(60);
            // Automatic reconnect reports through connectComplete with reconnect true rather than
            // through onSuccess, which is why the resubscribe is there.
            options.setAutomaticReconnect(true);

            if (mqttClient != null && !mqttClient.isConnected()) {
                // The callback is set before connecting, so connectComplete and messageArrived see
                // events from the first connection onward.
                mqttClient.setCallback(mqttCallback);
                // connect is asynchronous: this method returns before the outcome is known, and a
                // failure is only logged, so callers receive no error.
                mqttClient.connect(options, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        Log.i("MqttUtils", "订阅tipic");
                        subscribe(TopicUtils.getTopic());
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        Log.i("MqttUtils", "mqtt连接错误:" + exception.toString());

                    }
                });
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        // The client is released and the reference cleared, whether connected or not.
        if (mqttClient != null) {
            releaseClient();
        }
    }

    private void releaseClient() {
        // close comes first: disconnect drops the client's handle from the service, so a close
        // after it throws IllegalArgumentException (Invalid ClientHandle).
        try {
            mqttClient.close();
            mqttClient.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // unregisterResources runs even when close or disconnect threw, so the service binding is
        // released either way.
        mqttClient.unregisterResources();
        mqttClient = null;
    }

    /**
     * Subscribes at QoS 0 and only while connected; otherwise the call does nothing. Topics must
     * already be full paths, such as those from getTopic. An exception on one topic skips the rest
     * of the array.
     */
    public void subscribe(String[] tipics) {
        if (mqttClient != null && mqttClient.isConnected()) {
            try {
                for (int i = 0; i < tipics.length; i++) {
                    mqttClient.subscribe(tipics[i], 0);
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * tipics must not be null. Both arrays hold bare names, as TopicUtils' arrays do; each gets the
     * "auid/homeId/" prefix that getTopic subscribed them with. After unsubscribing, subscribes (if
     * non-empty) are subscribed again, for example a KEEP_ array that must stay live.
     */
    public void unsubscribe(String[] tipics, String[] subscribes) {
        if (mqttClient != null && mqttClient.isConnected()) {
            try {
                HomeInfoDO homeInfoDO = HomeInfoDOImpl.getSelectHomeInfoDO();
                // With no selected home the id is empty, giving the prefix "auid//", the same way
                // getTopic builds it.
                String prefix = AccountDOImpl.getLoginAccountAuid() + "/" + (homeInfoDO != null ? homeInfoDO.getHomeId() : "") + "/";
                for (int i = 0; i < tipics.length; i++) {
                    mqttClient.unsubscribe(prefix + tipics[i]);
                }

                if (subscribes != null && subscribes.length > 0) {
                    String[] topics = new String[subscribes.length];
                    for (int i = 0; i < subscribes.length; i++) {
                        topics[i] = prefix + subscribes[i];
                    }
                    subscribe(topics);
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unsubscribes only and resubscribes nothing.
     */
    public void unsubscribe(String[] tipics) {
        unsubscribe(tipics, null);
    }

    /**
     * The isRegistered check makes repeated registration harmless, since EventBus throws when a
     * subscriber registers twice.
     */
    public void registerEvent(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * Unregistering a subscriber that is not registered is skipped.
     */
    public void unregisterEvent(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
