/*
 * Scans a QR code with the camera, or decodes one from an album image, and routes the text by its
 * form and by the "source" field of the JSON "arguments" extra. onCreate turns that source into
 * the merchantScan and walletTo flags. onStart asks for camera permission and starts preview and
 * spotting. The scanner's delegate callback onScanQRCodeSuccess receives results from both the
 * camera and the album path. Merchant scans, and 0x addresses when walletTo is set, go back to the
 * caller through setResult; other results open the wallet send page or a web page, and unsupported
 * text shows a dialog that closes the screen.
 */
package com.selrovia.app.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.selrovia.app.R
import com.selrovia.app.base.BaseActivity
import com.selrovia.app.databinding.ActivityQrcodeScanBinding
import com.selrovia.app.router.JumpUtil
import com.selrovia.app.utils.EmptyUtils
import com.selrovia.app.utils.ImageUtils
import com.selrovia.app.utils.LogUtils
import com.selrovia.app.utils.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.permissionx.guolindev.PermissionX
import java.io.File
import java.lang.reflect.Type
import java.util.LinkedHashMap

class QRCodeScanActivity : BaseActivity<ActivityQrcodeScanBinding>(), QRCodeView.Delegate {
    private var isDebug: Boolean = false
    private var fromFlutter: Boolean = false
    /**
     * When true, every non-empty result is returned raw as the "code" extra, skipping the address
     * and URL checks.
     */
    private var merchantScan: Boolean = false
    /**
     * Only matters for 0x-prefixed results, which are then returned as the "toAddress" result
     * instead of opening the send page.
     */
    private var walletTo: Boolean = false
    override fun initBundleData(savedInstanceState: Bundle?) {

    }

    override fun initViewData() {
        // Makes this activity receive the scanner's callbacks, including onScanQRCodeSuccess for
        // both camera and album decodes.
        binding.mZXingView.setDelegate(this)
    }


    override fun loadData() {

    }

    override fun setViewListener() {
        binding.backView.setOnClickListener { finish() }
        binding.goAlbumButton.setOnClickListener { goAlbum() }
    }

    private fun goAlbum() {
        // The picked image comes back in onActivityResult under request code
        // ImageUtils.CHOOSE_PHOTO.
        ImageUtils.choosePhoto(this, ImageUtils.CHOOSE_PHOTO)
    }

    override fun onResume() {
        super.onResume()
        window?.statusBarColor = Color.parseColor("#222222")
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the camera that onStop closed is started again when the screen
        // returns; if permission is denied, only a toast appears and the album button still works.
        PermissionX.init(this)
            .permissions(Manifest.permission.CAMERA)
            .request { allGranted, _, _ ->
                if (allGranted) {
                    binding.mZXingView.startCamera() // 打开后置摄像头开始预览，但是并未开始识别
                    // Starts recognition and draws the scan frame; decoded text arrives in
                    // onScanQRCodeSuccess.
                    binding.mZXingView.startSpotAndShowRect()
                } else {
                    ToastUtil.show(getString(R.string.user_denied_access))
                }
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the exact string "1" counts; a missing extra gives false.
        isDebug = "1" == intent.getStringExtra("test_url")
        fromFlutter = "1" == intent.getStringExtra("fromFlutter")
        val arguments = intent.getStringExtra("arguments")
        val gson = Gson()
        val type: Type = object : TypeToken<Map<String, String>>() {}.type
        val map = gson.fromJson<Map<String, String>>(arguments, type)
        // No "arguments" extra (e.g. the scan route through JumpUtil) gives a null map.
        val source = map?.getOrDefault("source", "")
        // Example: arguments {"source":"wallet_to"} sets walletTo true and merchantScan false; any
        // other or missing source leaves both false.
        walletTo = "wallet_to" == source
        merchantScan = "merchant_scan" == source
    }

    override fun onStop() {
        binding.mZXingView.stopCamera() // 关闭摄像头预览，并且隐藏扫描框
        super.onStop()
    }

    override fun onDestroy() {
        binding.mZXingView.onDestroy()
        super.onDestroy()
    }

    override fun onScanQRCodeSuccess(result: String?) {
        LogUtils.d("qrcode result:$result")
        // A null or empty result shows a toast and returns before finish, so the screen stays
        // open.
        if (EmptyUtils.isEmpty(result)) {
            ToastUtil.show(resources.getString(R.string.qr_scan_result_fail))
            return
        }
        if (merchantScan) {
            val intent = Intent()
            intent.putExtra("code", result)
            setResult(RESULT_OK, intent)
        } else {
            // Only the prefixes "0x" and "0X" are treated as addresses, e.g. "0xAbC…"; the "http"
            // check below also catches "https" links.
            if (result?.startsWith("0x") == true || result?.startsWith("0X") == true) {
                // 地址
                if (walletTo) {
                    val intent = Intent()
                    intent.putExtra("toAddress", result)
                    setResult(RESULT_OK, intent)
                } else {
                    val params: MutableMap<String, String?> = LinkedHashMap()
                    params["toAddress"] = result
                    // The address is handed to the Flutter send page as "toAddress", and this
                    // screen then finishes at the shared finish call.
                    JumpUtil.openFlutterUrl("cyclient://flutter/wallet/send", params)
                }
            } else if (result?.startsWith("http") == true) {
                // WebView
                val intent = Intent(this, WebOverseaActivity::class.java)
                intent.putExtra("url", result)
                // An empty title makes WebOverseaActivity skip setting a header title.
                intent.putExtra("title", "")
                this.startActivity(intent)
            } else {
                // 不是钱包地址，不支持
                popDialog()
                // Skips finish so the screen stays up behind the dialog; the dialog's button
                // finishes it instead.
                return
            }
        }
        // Reached by the merchant, address and http branches.
        finish()
    }

    private fun popDialog() {
        // Not cancelable, so back and outside taps cannot dismiss it; confirm is the only way out
        // and it also closes the screen.
        val dialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.alert_title_tips))
            .setMessage(getString(R.string.qr_scan_result_not_support))
            .setCancelable(false)
            .setNegativeButton(
                R.string.confirm
            ) { dialog1: DialogInterface, which: Int ->
                dialog1.dismiss()
                finish()
            }
            .create()
        dialog.show()
    }


    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    override fun onScanQRCodeOpenCameraError() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a picked album image is decoded; a cancelled pick leaves the scanner open.
        if (requestCode != ImageUtils.CHOOSE_PHOTO || resultCode != RESULT_OK) return
        // 识别图片二维码
        val imgPath = ImageUtils.saveFileUri(this, data?.data)
        val options: BitmapFactory.Options = BitmapFactory.Options()
        // Records whether a Bitmap was handed to the scanner, not whether a code was found in it.
        var result = false
        try {
            val f = File(imgPath)
            // 小于 2MB 的图片先解码为 Bitmap 识别
            if (f.exists() && f.isFile && f.length() < 2097152L) {
                val bmp: Bitmap? = BitmapFactory.decodeFile(imgPath, options)
                if (bmp != null) {
                    result = true
                    binding.mZXingView.decodeQRCode(bmp)
                }
            }
        } catch (e: Exception) {
        }

        if (!result) {
            // Fallback when the file is too large, missing, fails to decode to a Bitmap, or threw
            // during the attempt.
            binding.mZXingView.decodeQRCode(imgPath)
        }
    }

}
