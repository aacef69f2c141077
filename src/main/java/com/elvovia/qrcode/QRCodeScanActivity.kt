/*
 * Scans QR codes from the camera or from an image picked in the album, then sends the decoded text
 * to one of three places. onCreate reads the launch extras into flags; onStart asks for camera
 * permission and starts scanning; onStop stops the preview again. Album picks come back through
 * onActivityResult, which hands an image to the same scanner view, and results reach
 * onScanQRCodeSuccess through the Delegate set in initViewData. That callback uses the walletTo
 * and merchantScan flags to choose whether to return the text to the caller, open a page, or do
 * neither, and it always closes the screen.
 */
package com.elvovia.qrcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.elvovia.R
import com.elvovia.activity.WebOverseaActivity
import com.elvovia.base.BaseActivity
import com.elvovia.databinding.ActivityQrcodeScanBinding
import com.elvovia.router.CRouter
import com.selrovia.app.utils.EmptyUtils
import com.selrovia.app.utils.ImageUtils
import com.elvovia.utils.LogUtils
import com.elvovia.utils.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.permissionx.guolindev.PermissionX
import java.io.File

class QRCodeScanActivity : BaseActivity<ActivityQrcodeScanBinding>(), QRCodeView.Delegate {

    override fun initBundleData(savedInstanceState: Bundle?) {

    }

    override fun initViewData() {
        // Without this delegate, scan results and camera callbacks from the view would not reach
        // this activity.
        binding.mZXingView.delegate = this
    }

    override fun setViewListener() {
        binding.backView.setOnClickListener {
            finish()
        }

        binding.goAlbumButton.setOnClickListener {
            goAlbum()
        }

    }

    override fun loadData() {

    }

    private fun goAlbum() {
        // The picked image comes back in onActivityResult under the same ImageUtils.CHOOSE_PHOTO
        // request code.
        ImageUtils.choosePhoto(this, ImageUtils.CHOOSE_PHOTO)
    }

    override fun onResume() {
        super.onResume()
        window?.statusBarColor = Color.parseColor("#222222")
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so after each onStop the camera is restarted once permission is
        // granted again; on denial only a toast is shown and the scanner stays idle.
        PermissionX.init(this).permissions(Manifest.permission.CAMERA)
            .request { allGranted, grantedList, deniedList->
                if(allGranted){
                    binding.mZXingView.startCamera()
                    binding.mZXingView.startSpotAndShowRect()
                }else{
                    ToastUtil.show(getString(R.string.user_denied_access))
                }
            }
    }

    private var isDebug: Boolean = false
    private var fromFlutter: Boolean = false
    /**
     * Set from the "source" argument in onCreate and read in onScanQRCodeSuccess to decide where a
     * wallet address goes.
     */
    private var walletTo: Boolean = false
    private var merchantScan: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives null, which is not equal to "1", so the flag stays false.
        isDebug = intent.getStringExtra("test_url") == "1"
        fromFlutter = intent.getStringExtra("fromFlutter") == "1"
        val arguments = intent.getStringExtra("arguments")
        // "arguments" may be absent, e.g. when opened through the scan route
        val params: Map<String, String>? =
            Gson().fromJson(arguments, object : TypeToken<Map<String?, String?>?>() {}.type)
        // When params is null, source is null and Kotlin's nullable equals gives false, so both
        // flags stay false; for example, arguments {"source":"wallet_to"} sets only walletTo.
        val source: String? = params?.getOrDefault("source", "")
        walletTo = source.equals("wallet_to")
        merchantScan = source.equals("merchant_scan")
    }

    override fun onStop() {
        binding.mZXingView.stopCamera() // 关闭摄像头预览，并且隐藏扫描框
        super.onStop()
    }

    override fun onDestroy() {
        binding.mZXingView.onDestroy() // 销毁二维码扫描控件
        super.onDestroy()
    }


    //=====扫码========
    override fun onScanQRCodeSuccess(result: String?) {
        LogUtils.d("qrcode result:$result")

        if (EmptyUtils.isEmpty(result)) {
            ToastUtil.show(resources.getString(R.string.qr_scan_result_fail))
            return
        }
        // This branch is checked first, so in merchant mode any non-empty text, even an address or
        // a URL, is returned to the caller as "code".
        if(merchantScan){ //商家收款绑定操作
            val intent = Intent()
            intent.putExtra("code", result)
            setResult(Activity.RESULT_OK, intent)

        }else if(result?.startsWith("0x") == true || result?.startsWith("0X") == true){
            // 检测到钱包地址
            if(walletTo) {
                // The caller asked for an address, so it is returned as "toAddress" and no send
                // page opens.
                val intent = Intent()
                intent.putExtra("toAddress", result)
                setResult(Activity.RESULT_OK, intent)
            }else{ //转账
                // Otherwise the address is passed as an extra parameter to the Flutter wallet/send
                // route through CRouter.
                val map = mutableMapOf<String, String?>()
                map["toAddress"] = result
                CRouter.openUrl("${CRouter.SCHEME}${CRouter.FLUTTER}wallet/send", map)
            }

        }else if(result?.startsWith("http") == true){
            // The "http" prefix also matches "https"; the page opens in WebOverseaActivity with an
            // empty title.
            val intent = Intent(this, WebOverseaActivity::class.java)
            intent.putExtra("url", result)
            intent.putExtra("title", "")
            startActivity(intent)
        }
        // Reached after every non-empty result, so text that matches no branch closes the screen
        // without any action.
        finish()
    }

    override fun onScanQRCodeOpenCameraError() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a picked album image is decoded; a cancelled pick leaves the scanner open.
        if (requestCode != ImageUtils.CHOOSE_PHOTO || resultCode != Activity.RESULT_OK) return
        // picPath may be null when the pick returned no Uri.
        val picPath: String? = ImageUtils.saveFileUri(this, data?.data)

        try {
            // A null path makes the File constructor throw; the catch below swallows it, and the
            // path-based decode runs instead.
            val file = File(picPath)
            // 2 * 1024 * 1024 is 2,097,152 bytes; only smaller files are decoded into memory, so a
            // 3 MB photo skips to the path-based decode.
            if (file.exists() && file.isFile && (file.length() < 2 * 1024 * 1024)) {
                val opts = BitmapFactory.Options()
                val bitmap = BitmapFactory.decodeFile(picPath, opts)
                // decodeFile returns null for data it cannot decode; control then also falls
                // through to the path-based decode.
                if(bitmap != null){
                    binding.mZXingView.decodeQRCode(bitmap)
                    return
                }
            }
        }catch (e:Exception){

        }
        // Fallback for missing, large or undecodable files: the scanner view decodes straight from
        // the path.
        binding.mZXingView.decodeQRCode(picPath)
    }


    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }
}
