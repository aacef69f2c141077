/*
 * Base ViewModel with two LiveData streams, a load status and one main value of DataType.
 * Subclasses fill them through the protected post methods, which use postValue, so they may be
 * called from any thread.
 */
package com.elvovia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class CommonViewModel<DataType> : ViewModel() {

    private val loadStatus = MutableLiveData<LoadStatus>()

    fun loadStatusData(): LiveData<LoadStatus> {
        return loadStatus
    }

    private val commonData = MutableLiveData<DataType>()
    /**
     * Read-only view of commonData; only subclasses write to it, through postData.
     */
    val data: LiveData<DataType> = commonData

    protected fun postData(data: DataType?) {
        commonData.postValue(data)
    }

    protected fun postStatusLoading() {
        loadStatus.postValue(LoadStatus.Loading)
    }

    protected fun postStatusSuccess() {
        loadStatus.postValue(LoadStatus.Success)
    }

    protected fun postStatusError(msg: String?) {
        loadStatus.postValue(LoadStatus.Error(msg))
    }
}
