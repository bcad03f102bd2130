/*
 * Registers one broadcast receiver for a fixed set of actions when it is constructed and pushes
 * each matching Intent into a PublishRelay. The request methods wait on that relay for the first
 * later Intent with a given action, optionally reading a JSON extra from it. A relay only passes
 * on intents that arrive after subscribing, so a caller must subscribe before the broadcast can be
 * sent. Each instance holds a registration on the given context until release is called.
 */
package com.fenrorel.phonecn.rx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.fenrorel.phonecn.utils.JsonUtils;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.annotations.Experimental;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Experimental
public class RxOomiReceiver {

    private Context context;
    List<String> actions;
    private PublishRelay<Intent> publisher = PublishRelay.create();

    public RxOomiReceiver(Context context, String... actions) {
        // The action list is kept so that onReceive can check incoming intents again.
        this.actions = Arrays.asList(actions);
        this.context = context;
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // Registering in the constructor means every instance must be paired with one release
        // call.
        context.registerReceiver(receiver, filter);
    }

    public void release() {
        context.unregisterReceiver(receiver);
    }

    /**
     * The string extra under catchKey is parsed as JSON into cls. The 20 s timeout comes after
     * map, so it covers the wait for the broadcast as well as the parsing.
     */
    public <T> Single<T> doRequest(@NonNull String catchAction, String catchKey, Class<T> cls) {
        return takeAction(catchAction)
                                .map(new Function<Intent, T>() {
                                    @Override
                                    public T apply(Intent intent) throws Exception {
                                        return JsonUtils.fromJson(intent.getStringExtra(catchKey), cls);
                                    }
                                })
                                .timeout(20, TimeUnit.SECONDS);
    }

    /**
     * Completes on the first Intent with catchAction and discards its content; unlike the typed
     * overload it has no timeout.
     */
    public Completable doRequest(@NonNull String catchAction) {
        return takeAction(catchAction).ignoreElement();
    }

    /**
     * Relays never terminate, so firstOrError here can only succeed; without an outside timeout it
     * waits for as long as no matching Intent comes.
     */
    private Single<Intent> takeAction(String catchAction) {
        // Intents with other actions are skipped, and the first one with catchAction is
        // emitted.
        return publisher.filter(new Predicate<Intent>() {
            @Override
            public boolean test(Intent intent) throws Exception {
                return catchAction.equals(intent.getAction());
            }
        }).firstOrError();
    }

    /**
     * Emits the action of every relayed Intent for as long as the subscription lasts, and never
     * completes on its own.
     */
    public Observable<String> subscribeAction() {
        return publisher.map(Intent::getAction);
    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This check repeats the IntentFilter's action match, so only intents with one of the
            // constructor actions reach the relay.
            if (actions.contains(intent.getAction())) {
                publisher.accept(intent);
            }
        }
    };
}
