/*
 * Shows the user's profile and lets them change the avatar by camera or album, or open the
 * nickname editor. Each onResume calls queryUserInfo, and the profileData observer redraws the
 * masked phone number, the nickname and the circular avatar. Changing the avatar first requests
 * permissions, then starts an external activity. onActivityResult sends a camera shot or an album
 * pick to cropping, and once the crop returns it passes the cropped file path to
 * updateUserProfile. Whenever updateInfoData emits, the profile is queried again so the screen
 * shows the change.
 */
package com.elvovia.profile

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.elvovia.R
import com.elvovia.base.BaseActivity
import com.selrovia.app.base.FileProviderUtils
import com.elvovia.databinding.ProfileInfoActivityBinding
import com.selrovia.app.dialog.IOSActionSheetDialog
import com.elvovia.network.model.ProfileInfo
import com.elvovia.utils.FileUtils
import com.selrovia.app.utils.HImageLoader
import com.selrovia.app.utils.ImageUtils
import com.elvovia.utils.ToastUtil
import com.elvovia.utils.Utils
import com.elvovia.viewmodel.UserInfoViewModel
import com.permissionx.guolindev.PermissionX

class ProfileInfoActivity : BaseActivity<ProfileInfoActivityBinding>() {
    private val viewModel by viewModels<UserInfoViewModel>()

    override fun initBundleData(savedInstanceState: Bundle?) {

    }

    override fun initViewData() {
    }

    override fun loadData() {
    }

    override fun setViewListener() {
        // A null profile still reaches updateProfile, which then clears both text fields and shows
        // the default avatar.
        viewModel.profileData().observe(this) {
            updateProfile(it)
        }

        binding.userImageView.setOnClickListener {
            IOSActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", IOSActionSheetDialog.SheetItemColor.Blue) {
                    goCamera()
                }
                .addSheetItem("我的相册", IOSActionSheetDialog.SheetItemColor.Blue) {
                    goAlbum()
                }
                .show()
        }

        binding.nickView.setOnClickListener {
            val intent = Intent(this,UserNickSetActivity::class.java)
            // Sends the current nickname, or an empty string if no profile has loaded yet, under
            // the "params" key that UserNickSetActivity reads.
            intent.putExtra("params",viewModel.profileData().value?.nickName ?: "")
            startActivity(intent)
        }

        // The emitted value is ignored; any emission only triggers a fresh query.
        viewModel.updateInfoData().observe(this) {
            viewModel.queryUserInfo()
        }
    }

    private fun goCamera() {
        // The camera is launched only when CAMERA is granted; otherwise a toast reports the
        // refusal.
        PermissionX.init(this).permissions(Manifest.permission.CAMERA).request { allGranted, grantedList, deniedList ->
            if (allGranted) {
                ImageUtils.cameraPhoto(this, ImageUtils.CAMERA_PHOTO)
            } else {
                ToastUtil.show("用户拒绝访问权限，无法访问摄像头")
            }
        }
    }

    private fun goAlbum() {
        // Both storage permissions must be granted before the album picker opens.
        PermissionX.init(this).permissions(
            listOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)).request { allGranted, grantedList, deniedList ->
               if (allGranted) {
                   ImageUtils.choosePhoto(this, ImageUtils.CHOOSE_PHOTO)
               } else {
                   ToastUtil.show("用户拒绝访问权限，无法访问相册")
               }
        }
    }

    override fun onResume() {
        super.onResume()
        // Querying here also refreshes the screen after returning from UserNickSetActivity, whose
        // update goes through its own view model instance, because viewModels is scoped to each
        // activity.
        viewModel.queryUserInfo()
    }


    private fun updateProfile(user: ProfileInfo?) {
        binding.accountText.text = Utils.showPhoneMask(user?.phonenumber)
        binding.nickText.text = user?.nickName

        HImageLoader.loadCircle(this,user?.photo,R.drawable.icon_user_default,binding.userImage)
    }


    @SuppressLint("SdCardPath")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera branch ignores resultCode and relies only on the photo file existing, so a
        // shot that left no file is skipped.
        if (requestCode == ImageUtils.CAMERA_PHOTO) {
            val cameraPhotoFile = ImageUtils.cameraPhotoFile
            if (FileUtils.isFileExist(cameraPhotoFile?.absolutePath)) {
                ImageUtils.doCropPhotoLocalUri(
                    this,
                    FileProviderUtils.getUri(
                        this,
                        ImageUtils.cameraPhotoFile!!
                    )
                )
            }
            // Returning early keeps camera results out of the data-based branches below.
            return
        }
        if (data != null) {
            // CHOOSE_PHOTO is an album pick that goes to cropping; PHOTO_PICKED_WITH_DATA is
            // treated as the crop result and uploads the temp crop file.
            if (requestCode == ImageUtils.CHOOSE_PHOTO) {
                // 跳转到裁剪
                ImageUtils.doCropPhotoOutsideUri(this, data.data)
            } else if (requestCode == ImageUtils.PHOTO_PICKED_WITH_DATA) {
                // Uploads the crop output path, which is null if no crop file was set.
                viewModel.updateUserProfile(ImageUtils.tempCropFile?.absolutePath)
            }
        }
    }

}
