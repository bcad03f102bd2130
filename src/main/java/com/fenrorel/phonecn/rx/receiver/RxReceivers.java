/*
 * Wraps a dynamically registered BroadcastReceiver as an Observable, a Single or a Completable.
 * Each subscription registers its own receiver with the given filter, and the emitter's
 * cancellable unregisters it when the stream is disposed or ends. Unregistering always happens on
 * the main thread: at once if the cancellable already runs there, otherwise posted through a
 * main-thread worker. The Observable form passes on every matching broadcast until it is disposed.
 * The Single and Completable forms finish on the first broadcast, which also unregisters the
 * receiver.
 */
package com.fenrorel.phonecn.rx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxReceivers {

    public static Observable<Intent> receivers(@NonNull final Context context, @NonNull final IntentFilter filter) {
        // Nothing is registered until a subscriber arrives, and several subscribers mean several
        // separate registrations.
        return Observable.create((ObservableEmitter<Intent> emitter) -> {
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // When the unregistering is posted to the main thread, a broadcast can still
                    // arrive after disposal; the check drops it.
                    if (!emitter.isDisposed()) {
                        emitter.onNext(intent);
                    }
                }
            };
            context.registerReceiver(receiver, filter);
            // The Observable form never completes by itself, so the receiver stays registered
            // until the subscriber disposes.
            emitter.setCancellable(() -> {
                // Comparing loopers tells whether the cancellable is already on the main thread,
                // where it can unregister directly.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    context.unregisterReceiver(receiver);
                } else {
                    Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();
                    worker.schedule(() -> {
                        context.unregisterReceiver(receiver);
                        // The worker is only needed for this one task, so it disposes itself once
                        // the receiver is unregistered.
                        worker.dispose();
                    });
                }
            });
        });
    }

    /**
     * The first matching broadcast becomes the success value; the Single then ends, the
     * cancellable runs, and the receiver is unregistered, so later broadcasts are never seen.
     */
    public static Single<Intent> receiver(@NonNull final Context context, @NonNull final IntentFilter filter) {
        return Single.create((SingleEmitter<Intent> emitter) -> {
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // After onSuccess the emitter counts as disposed, so a second broadcast that
                    // arrives before unregistering is ignored.
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(intent);
                    }
                }
            };
            context.registerReceiver(receiver, filter);
            emitter.setCancellable(() -> {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    context.unregisterReceiver(receiver);
                } else {
                    Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();
                    worker.schedule(() -> {
                        context.unregisterReceiver(receiver);
                        worker.dispose();
                    });
                }
            });
        });
    }

    /**
     * Only that a matching broadcast arrived is reported; the Intent itself is discarded, and the
     * first one completes the stream.
     */
    public static Completable receiverNoData(@NonNull final Context context, @NonNull final IntentFilter filter) {
        return Completable.create((CompletableEmitter emitter) -> {
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                }
            };
            context.registerReceiver(receiver, filter);
            // Unregistering follows the same main-thread rule as the other two forms; it runs
            // after completion as well as on dispose.
            emitter.setCancellable(() -> {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    context.unregisterReceiver(receiver);
                } else {
                    Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();
                    worker.schedule(() -> {
                        context.unregisterReceiver(receiver);
                        worker.dispose();
                    });
                }
            });
        });
    }
}
