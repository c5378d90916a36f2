package com.alvevan.book.nCore;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for calls that only handle the result and the error; subscription and completion are
 * ignored.
 */
public abstract class SimpleObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }
}
