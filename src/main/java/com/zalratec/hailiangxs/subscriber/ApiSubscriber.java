package com.zalratec.hailiangxs.subscriber;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Hands a reply to onSuccess or a failure to onError, then calls onFinish after either. */
public abstract class ApiSubscriber<T> implements Observer<T> {

  @Override
  public void onSubscribe(Disposable d) {
  }

  @Override
  public void onNext(T t) {
    onSuccess(t);
    onFinish(true, t, null);
  }

  public void onSuccess(T t) {
  }

  @Override
  public void onError(Throwable e) {
    onFinish(false, null, e);
  }

  @Override
  public void onComplete() {
  }

  public void onFinish(boolean success, T t, Throwable e) {
  }
}
