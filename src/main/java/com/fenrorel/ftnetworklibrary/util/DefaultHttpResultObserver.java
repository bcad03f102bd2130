/*
 * Gives HttpResultObserver subclasses empty onCustom* bodies, so callers override only the
 * callbacks they need. Each Observer callback still forwards to its onCustom* counterpart, as in
 * the parent.
 */
package com.fenrorel.ftnetworklibrary.util;

import com.fenrorel.ftnetworklibrary.bean.HttpResult;

import io.reactivex.disposables.Disposable;

/**
 * Http返回监听器
 * 
 *
 * @param <T>
 *            继承至HttpResultObserver，内部提供默认空实现
 *
 */
public abstract class DefaultHttpResultObserver<T> extends HttpResultObserver<T> {
	@Override
	public void onSubscribe(Disposable d) {
		onCustomSubscribe(d);
	}

	@Override
	public void onNext(HttpResult<T> value) {
		onCustomNext(value);
	}

	@Override
	public void onError(Throwable throwable) {
		onCustomError(throwable);
	}

	@Override
	public void onComplete() {
		onCustomComplete();
	}

	/**
	 * These bodies are empty, so any hook a subclass does not override drops its event, including
	 * errors.
	 */
	@Override
	public void onCustomComplete() {

	}

	@Override
	public void onCustomError(Throwable throwable) {

	}

	@Override
	public void onCustomNext(HttpResult<T> value) {

	}

	@Override
	public void onCustomSubscribe(Disposable d) {

	}
}
