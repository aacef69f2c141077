/*
 * Base ViewModel exposing two LiveData streams, one for loaded data and one for LoadStatus.
 * Subclasses write to them through the protected post methods and observers read them through the
 * read-only getters.
 */
package com.selrovia.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class CommonViewModel<DataType> : ViewModel() {

    private val loadStatus = MutableLiveData<LoadStatus>()
    fun loadStatusData(): LiveData<LoadStatus> = loadStatus

    private val commonData = MutableLiveData<DataType>()
    fun getData(): LiveData<DataType> = commonData

    /**
     * postValue may be called from any thread and is delivered on the main thread; if several
     * posts happen before delivery, observers get only the last one.
     */
    protected fun postData(data: DataType) {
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
