package com.torvinor.center.core.architecture;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * The live data that view models post their results and messages on; null is a value like any
 * other. A value reaches the observers that are there when it is posted, not one that starts
 * observing later (a screen recreated while its view model lives gets no old result again).
 * Written in Java: a Kotlin override of setValue would take the settable value property from its
 * Kotlin callers.
 */
public class BusMutableLiveData<T> extends MutableLiveData<T> {
    private int posted;

    @Override
    public void setValue(T value) {
        posted++;
        super.setValue(value);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        int since = posted;
        super.observe(owner, (Observer<T>) value -> {
            if (posted > since) observer.onChanged(value);
        });
    }
}
