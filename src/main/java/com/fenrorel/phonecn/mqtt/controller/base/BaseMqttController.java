/*
 * Base for MQTT message handlers: a subclass names the topic fragments it accepts and turns one
 * decoded message into a result, while parser decides whether the current event applies to it.
 * parser checks the connection flag and topic held by the shared MqttEvent, reads the payload
 * text, builds an MqttInfoBean from it with Gson, attaches the raw JSON and its "content" field,
 * and hands it with the caller's list to parserMqttAction. The decoding runs on the io scheduler,
 * and a non-null result reaches the callback on the Android main thread.
 */
package com.fenrorel.phonecn.mqtt.controller.base;

import android.text.TextUtils;

import com.fenrorel.phonecn.mqtt.MqttInfoBean;
import com.fenrorel.phonecn.mqtt.bean.MqttResultBean;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMqttController {
    public static final int TO_NET = 0;
    public static final int TO_HTML = 1;

    public static final int TO_REFRESH = 2;
    protected MqttEvent mqttEvent;

    public BaseMqttController(MqttEvent mqttEvent) {
        this.mqttEvent = mqttEvent;
    }

    /**
     * 获取对应的内容
     */
    public abstract String[] getTopic();

    /**
     * 对Mqtt的JSon解析和逻辑处理
     *
     * @param originMqttInfoBean 原始的MqttInfoBean
     * @param datas              数据
     */
    public abstract MqttResultBean parserMqttAction(MqttInfoBean originMqttInfoBean, List datas);


    public <T> T fromJson(String json, Class<T> classOfT) {
        return new Gson().fromJson(json, classOfT);
    }

    /**
     * Matching is by substring, so a fragment such as "status" accepts every topic containing it;
     * an empty topic array matches nothing.
     */
    private boolean isIncludeTopic() {
        String[] topics = getTopic();
        if (topics.length > 0) {
            String topic = mqttEvent.getTopic();
            for (int i = 0; i < topics.length; i++) {
                String s = topics[i];
                if (topic.contains(s)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Returns without calling the callback when the event was not connected, the topic matches
     * none of getTopic, or the payload is empty or missing.
     */
    public void parser(List datas, ParserCallback parserCallback) {
        if (!mqttEvent.isMQttConnect()) {
            return;
        }
        if (!isIncludeTopic()) {
            return;
        }
        final String content = mqttEvent.getContent();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        Observable.create((ObservableOnSubscribe<MqttResultBean>) emitter -> {
            MqttInfoBean mqttInfoBean = new Gson().fromJson(content, MqttInfoBean.class);
            //解析出错的error信息
            try {
                // The plain text check skips a second JSON parse when the word never appears; only
                // a non-empty "content" field is stored, and a parse failure is sent to the
                // emitter as an error.
                if (content.contains("content")) {
                    JSONObject contentObj = new JSONObject(content);
                    String contentJson = contentObj.optString("content");
                    if (!TextUtils.isEmpty(contentJson)) {
                        mqttInfoBean.setContentJson(contentJson);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                emitter.onError(e);
            }
            mqttInfoBean.setMqttJson(content);
            // datas is passed through untouched; a null result emits nothing, so the callback is
            // only called when the subclass produced a result.
            MqttResultBean contentResult = parserMqttAction(mqttInfoBean, datas);
            if (contentResult != null) {
                emitter.onNext(contentResult);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(parserResult -> {
                    if (parserCallback != null) {
                        parserCallback.onResult(parserResult);
                    }
                });
    }

    public interface ParserCallback {
        void onResult(MqttResultBean parserResult);
    }
}
