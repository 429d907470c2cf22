package com.torvinor.center.core.architecture

import androidx.lifecycle.MutableLiveData

/**
 * The live data that view models post their results and messages on; null is a value like any
 * other.
 */
class BusMutableLiveData<T> : MutableLiveData<T>()
