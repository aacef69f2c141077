/*
 * Loads and edits user data. The wallet query publishes through the inherited postData, and the
 * profile query publishes on profileInfoData. Both edit paths end in updateUserProfileWithUrl,
 * which posts to updateInfoData when the server reports success. An avatar change takes two steps:
 * the local image is first uploaded through UploadService, and only a non-empty returned link is
 * sent as the photo. A nickname change skips the upload and sends the nick directly.
 */
package com.elvovia.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elvovia.Config
import com.elvovia.network.api.AppApi
import com.elvovia.network.api.UserApi
import com.selrovia.app.network.httpclient.RTHttpClient
import com.selrovia.app.network.httpclient.RxException
import com.selrovia.app.network.httpclient.RxSubscriber
import com.selrovia.app.network.httpclient.RxUtil
import com.selrovia.app.network.model.BaseResp
import com.elvovia.network.model.ProfileInfo
import com.elvovia.network.model.UploadImageData
import com.elvovia.network.model.UserWallet
import com.selrovia.app.utils.EmptyUtils
import com.elvovia.utils.LogUtils
import com.selrovia.app.utils.NetUtils
import com.elvovia.utils.Settings
import com.elvovia.utils.ToastUtil
import com.elvovia.utils.UploadService
import com.elvovia.utils.Utils

class UserInfoViewModel: CommonViewModel<UserWallet>() {

    /**
     * Sends only the common parameters to queryUserWallet and publishes the UserWallet through
     * postData.
     */
    fun payQuery() {
        val inParamMap: MutableMap<String, String> = LinkedHashMap()
        inParamMap.putAll(NetUtils.commonMap)

        RTHttpClient
            .create(AppApi::class.java, Config.hostUrl())
            .queryUserWallet(inParamMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(object : RxSubscriber<UserWallet>() {
                override fun onComplete() {
                    Utils.dismissProgress()
                }

                override fun doNext(data: UserWallet?) {
                    postData(data)
                }

                override fun errorCall(error: RxException?) {
                    ToastUtil.show(error?.apiMessage)
                }
            })
    }

    /**
     * Both hold ProfileInfo. profileInfoData carries the server's profile, while updateInfoData
     * only signals a successful save.
     */
    private val profileInfoData: MutableLiveData<ProfileInfo?> = MutableLiveData<ProfileInfo?>()
    private val updateInfoData: MutableLiveData<ProfileInfo?> = MutableLiveData<ProfileInfo?>()

    fun profileData(): MutableLiveData<ProfileInfo?> = profileInfoData

    fun updateInfoData(): MutableLiveData<ProfileInfo?> = updateInfoData

    fun queryUserInfo() {
        val inParamMap: MutableMap<String, String> = LinkedHashMap()
        inParamMap.putAll(NetUtils.commonMap)
        // userNo is set after the common parameters, so it replaces any userNo they already hold.
        inParamMap["userNo"] = Settings.getUserId()

        RTHttpClient
            .create(UserApi::class.java, Config.hostUrl())
            .queryUserProfile(inParamMap)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(object : RxSubscriber<ProfileInfo>() {
                override fun onComplete() {
                    Utils.dismissProgress()
                }

                override fun doNext(data: ProfileInfo?) {
                    profileInfoData.postValue(data)
                }

                override fun errorCall(error: RxException?) {
                    ToastUtil.show(error?.apiMessage)
                }
            })
    }

    fun updateUserProfile(avatarPath: String?) {
        // An empty path stops here with a toast and sends no request.
        if (EmptyUtils.isEmpty(avatarPath)){
            ToastUtil.show("头像路径为空，请选择头像")
            return
        }
        UploadService.uploadImage(UploadImageData(avatarPath), object : RxSubscriber<UploadImageData>() {
            override fun onComplete() {
            }

            override fun doNext(data: UploadImageData?) {
                // The upload can succeed yet return no link. In that case a toast is shown and the
                // profile update is skipped.
                if (EmptyUtils.isEmpty(data?.imageLink)){
                    ToastUtil.show("上传后图片URL 为空")
                    return
                }
                updateUserProfileWithUrl(data?.imageLink, null)
            }

            override fun errorCall(error: RxException?) {
                // Upload errors go only to the log; no toast is shown and no profile request is
                // made.
                LogUtils.e(error.toString())
            }
        })
    }

    fun updateUserNick(nick: String?) {
        if (EmptyUtils.isEmpty(nick)){
            ToastUtil.show("昵称为空，请输入昵称")
            return
        }
        updateUserProfileWithUrl(null, nick)
    }

    /**
     * Only non-empty fields are added, so an avatar change sends photo alone and a nick change
     * sends nickName alone. The !! relies on EmptyUtils.isNotEmpty being false for null.
     */
    private fun updateUserProfileWithUrl(avatarUrl: String?, userNick: String?) {
        val inParamMap: MutableMap<String, String> = LinkedHashMap()
        inParamMap.putAll(NetUtils.commonMap)
        if (EmptyUtils.isNotEmpty(avatarUrl)){
            inParamMap["photo"] = avatarUrl!!
        }
        if (EmptyUtils.isNotEmpty(userNick)){
            inParamMap["nickName"] = userNick!!
        }

        // handleMyResult is not applied here, unlike in the other requests. doNext therefore gets
        // the raw BaseResp and checks isSuccess itself, and a failed response shows its msg as a
        // toast.
        RTHttpClient
            .create(UserApi::class.java, Config.hostUrl())
            .updateUserProfile(inParamMap)
            .compose(RxUtil.rxSchedulerHelper())
            .subscribe(object : RxSubscriber<BaseResp<*>>() {
                override fun onComplete() {
                    Utils.dismissProgress()
                }

                override fun doNext(data: BaseResp<*>?) {
                    if (data != null && data.isSuccess()) {
                        ToastUtil.show("保存成功")
                        // Posts a newly built ProfileInfo, not data from the response. Observers
                        // learn that the save succeeded but receive none of the saved values from
                        // the server.
                        updateInfoData.postValue(ProfileInfo())
                    } else {
                        ToastUtil.show(data?.msg)
                    }
                }

                override fun errorCall(error: RxException?) {
                    ToastUtil.show(error?.apiMessage)
                }
            })
    }
}
