/*
 * A small replacement for android.arch.lifecycle:common-java8 1.1.1 (not served here): the
 * lifecycle observer whose callbacks all default to doing nothing. It extends the runtime's
 * FullLifecycleObserver, so Lifecycle.addObserver calls these methods on each event.
 */
package android.arch.lifecycle;

import android.support.annotation.NonNull;

public interface DefaultLifecycleObserver extends FullLifecycleObserver {

    @Override
    default void onCreate(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onStart(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onResume(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onPause(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onStop(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onDestroy(@NonNull LifecycleOwner owner) {
    }
}
