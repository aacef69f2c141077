/*
 * Hosts FlutterBoost pages and serves their native requests: Google sign-in, camera or album photo
 * selection with crop and upload, and payment results, each sent back to Flutter as an event or
 * through FlutterBridge. Work starts from EventBus messages received between onCreate and
 * onDestroy, or from goSelectPictureUpload, and returns through onActivityResult, which tells
 * results apart by request code. The photo flow runs in order: pick or shoot, crop, then upload
 * tempCropFile. Between these steps the files are held in ImageUtils as cameraPhotoFile and
 * tempCropFile.
 */
package com.selrovia.app.flutter

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.selrovia.app.R
import com.selrovia.app.base.AppMsgEvent
import com.selrovia.app.base.FileProviderUtils
import com.selrovia.app.dialog.IOSActionSheetDialog
import com.selrovia.app.utils.FileUtils
import com.selrovia.app.utils.ImageUtils
import com.selrovia.app.utils.LogUtils
import com.selrovia.app.utils.ToastUtil
import com.elvovia.utils.Utils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.containers.FlutterBoostActivity

import io.flutter.embedding.engine.FlutterEngine

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CFlutterActivity : FlutterBoostActivity() {

    /**
     * RC_SIGN_IN and the ImageUtils request codes must all differ, since onActivityResult tells
     * results apart only by request code; the camera permission answer comes to
     * onRequestPermissionsResult.
     */
    private val RC_SIGN_IN = 11002244
    private val MY_PERMISSIONS_REQUEST_CAMERA = 54361234
    /**
     * Built in onCreate; signIn does nothing while it is null.
     */
    private var mGoogleSignInClient: GoogleSignInClient? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives messages
        // while the activity exists.
        EventBus.getDefault().register(this)

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build();
        // The client asks for an ID token and email; handleSignInResult later reads the ID token
        // from the returned account.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // Gives this engine to FlutterBridge when the engine is set up; onResume repeats the call
        // for later pages.
        FlutterBridge.initMethodChannel(flutterEngine)
    }

    override fun onResume() {
        super.onResume()
        // All containers share one engine: the one on top registers its bridge again, so its
        // page's calls reach it.
        flutterEngine?.let { FlutterBridge.initMethodChannel(it) }
    }

    override fun onBackPressed() {
        // Leaves out super, so the default back handling that would finish the activity doesn't
        // run; FlutterBoost decides what back does, and FLUTTER_PAGE_FINISH closes the activity.
        FlutterBoost.instance().plugin.onBackPressed()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        } else if (requestCode == ImageUtils.CAMERA_PHOTO) { //相机拍沾截图返回
            // The camera result code is ignored; cropping starts only when a file exists at
            // cameraPhotoFile's path.
            if (!FileUtils.isFileExist(ImageUtils.cameraPhotoFile?.absolutePath)) return
            ImageUtils.doCropPhotoLocalUri(this, FileProviderUtils.getUri(
                this,
                ImageUtils.cameraPhotoFile!!
            ))
        } else if (requestCode == ImageUtils.CHOOSE_PHOTO) {
            // Album results without a data URI are dropped, so no crop is started.
            if (data?.data == null) return
            ImageUtils.doCropPhotoOutsideUri(this, data.data)
        } else if (requestCode == ImageUtils.PHOTO_PICKED_WITH_DATA) {
            // PHOTO_PICKED_WITH_DATA uploads tempCropFile unless the crop was cancelled; the progress
            // indicator is dismissed on both success and failure.
            if (resultCode != RESULT_OK) return
            Utils.showEmptyProgress(this)
            ImageUtils.updateUserProfile(
                ImageUtils.tempCropFile?.absolutePath,
                //成功
                {
                    Utils.dismissProgress()
                    // The success callback's value is sent to Flutter as url in the
                    // picture_upload_result event.
                    val resultArguments = mapOf("url" to it)
                    FlutterBoost.instance()
                        .sendEventToFlutter("picture_upload_result", resultArguments)
                },
                //失败
                {
                    Utils.dismissProgress()
                    ToastUtil.show(getString(R.string.operation_fail))
                })
        } else {
            // Any other request code counts as a possible payment screen result, and it is acted
            // on only when the extras carry pay_result.
            val payResult = data?.extras?.getString("pay_result")
            if (payResult != null) {
                reportPayResult(payResult)
            }
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A granted camera permission re-runs goCamera, which checks the permission again before
        // opening the camera.
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            goCamera()
        }
    }

    //支付结果通知flutter
    private fun reportPayResult(payResult: String?) {
        // Maps success to 0, fail to 1 and cancel to 2. Any other string keeps status 1 and an
        // empty message, so an empty toast is shown. For example, cancel toasts the cancel message
        // and does not call paySuccess. Only status 0 notifies FlutterBridge; the other statuses
        // only show a toast.
        var status = "1"
        var message = ""
        when (payResult) {
            "success" -> {
                message = "支付成功"
                status = "0"
            }
            "fail" -> {
                message = "支付失败"
                status = "1"
            }
            "cancel" -> {
                message = "用户取消支付"
                status = "2"
            }
        }
        if (status == "0") {
            FlutterBridge.paySuccess()
        }
        ToastUtil.show(message)
    }

    //选择照片上传
    fun goSelectPictureUpload() {
        val activity = this
        // Both sheet items end in onActivityResult: the camera item with CAMERA_PHOTO after the
        // permission check, and the album item with CHOOSE_PHOTO.
        IOSActionSheetDialog(this)
            .builder()
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .addSheetItem("拍照", IOSActionSheetDialog.SheetItemColor.Blue
            ) { activity.goCamera() }
            .addSheetItem("我的相册", IOSActionSheetDialog.SheetItemColor.Blue
            ) { activity.goAlbum() }
            .show()
    }

    //检测相机权限
    private fun goCamera() {
        val activity = this
        // There are three outcomes. Granted opens the camera. Denied with a rationale pending
        // shows a toast and stops without asking. Otherwise the app requests the permission, and
        // the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //申请相机权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.CAMERA
                )
            ) {
                ToastUtil.show(getString(R.string.need_authorization_tips))
                return
            }
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CAMERA),
                MY_PERMISSIONS_REQUEST_CAMERA
            )
            return
        } else { //已经获取到权限
            ImageUtils.cameraPhoto(activity, ImageUtils.CAMERA_PHOTO)
        }
    }

    //从相册获取
    private fun goAlbum() {
        // The picked image comes back under CHOOSE_PHOTO and goes on to cropping.
        ImageUtils.choosePhoto(this, ImageUtils.CHOOSE_PHOTO)
    }

    private fun signIn() {
        // Reached from the GOOGLE_AUTH_LOGIN event; the account comes back in onActivityResult
        // under RC_SIGN_IN.
        val signInIntent: Intent? = mGoogleSignInClient?.signInIntent
        if (signInIntent != null) {
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }
    }


    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when sign-in failed, so only a signed-in account
            // reaches the event below.
            val account = completedTask.getResult(ApiException::class.java)!!
            // Signed in successfully, pass the ID token to Flutter.
            val resultArguments = mapOf("identityToken" to account.idToken)
            FlutterBoost.instance().sendEventToFlutter("google_sign_result", resultArguments)
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            LogUtils.e("signInResult:failed code=" + e.statusCode)
            // On failure Flutter gets no google_sign_result event, only the logged status code and
            // a toast.
            ToastUtil.show(getString(R.string.google_net_error))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AppMsgEvent?) {
        // A null event or any other message is ignored.
        when (event?.message) {
            "GOOGLE_AUTH_LOGIN" -> {
                signIn()
            }
            "FLUTTER_PAGE_FINISH" -> {
                finish()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

}
