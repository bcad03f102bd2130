/*
 * Adapts the RxJava Observer interface to streams of HttpResult<T>. Each of the four Observer
 * callbacks passes its argument unchanged to an abstract onCustom* method, so subclasses implement
 * these hooks rather than the Observer methods. A subclass that overrides an Observer method
 * without calling super skips the matching hook.
 */
package com.fenrorel.ftnetworklibrary.util;

import com.fenrorel.ftnetworklibrary.bean.HttpResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Http返回监听器
 * 
 *
 * @param <T>
 *            返回的数据类
 *
 */
public abstract class HttpResultObserver<T> implements Observer<HttpResult<T>> {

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
	 * 自定义订阅
	 * 
	 * @param d
	 *            Disposable，用于取消订阅
	 */
	public abstract void onCustomSubscribe(Disposable d);

	/**
	 * 自定义NEXT方法
	 * 
	 * @param value
	 *            返回的数据：HttpResult<T>
	 */
	public abstract void onCustomNext(HttpResult<T> value);

	/**
	 * 自定义ERROR方法
	 */
	public abstract void onCustomError(Throwable throwable);

	/**
	 * 自定义COMPLETE方法
	 */
	public abstract void onCustomComplete();
}
