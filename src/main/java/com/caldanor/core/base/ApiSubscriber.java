package com.caldanor.core.base;

import com.caldanor.core.network.retrofit.exeception.ApiException;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of one request: the answer goes to {@link #onSuccess(Object)}, any failure (no
 * connection, HTTP error status, unreadable answer) to {@link #onFailure(ApiException)} with a
 * message fit to show the user. Both run on the thread the Observable is observed on.
 */
public abstract class ApiSubscriber<T> extends DisposableObserver<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(ApiException e);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(ApiException.from(e));
    }

    @Override
    public void onComplete() {
    }
}
