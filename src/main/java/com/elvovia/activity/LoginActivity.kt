/*
 * Runs a phone sign-in screen with three modes held in mLoginType: password login (0), quick login
 * by verification code (1) and registration (2). initViewWithLoginType shows or hides the code and
 * password rows for the mode, and submit sends the tap to the matching request. Each request
 * checks the phone against the selected area code, then hands a parameter map to LoginViewModel.
 * Two LiveData observers handle the replies: a login reply carrying a token stores the session and
 * closes the screen, while a verify-code reply starts the resend countdown. LoginHandler drives
 * that countdown through the time field it shares with the activity.
 */
package com.elvovia.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatCheckBox
import com.elvovia.Config
import com.elvovia.R
import com.elvovia.base.BaseActivity
import com.elvovia.bi.APP_LOGIN_PAGE
import com.elvovia.bi.AppEventUtils
import com.elvovia.bi.BiUtils
import com.elvovia.event.MsgEvent
import com.elvovia.network.model.AreaNo
import com.selrovia.app.utils.EmptyUtils
import com.selrovia.app.utils.HImageLoader
import com.elvovia.utils.PrivacyTipsUtils
import com.elvovia.utils.Settings
import com.elvovia.utils.ToastUtil
import com.elvovia.utils.checkMobileRule
import com.elvovia.utils.visibleOrGone
import com.elvovia.viewmodel.LoginViewModel
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseActivity<androidx.viewbinding.ViewBinding>() {

    /**
     * Starts at 0. The register and quick-login buttons set it, and submit and the verify-code
     * observer read it.
     */
    private var mLoginType: Int = 0

    /**
     * Assigned in initViewData. The area row launches it, so that click must not run before
     * initViewData, or the lateinit access throws.
     */
    private lateinit var launcher: ActivityResultLauncher<Intent>

    /**
     * Message codes for LoginHandler. time holds the seconds left on the code button, and the
     * STOP_TIMER branch puts it back to 60.
     */
    val START_TIMER = 1
    val REPEAT_TIMER = 2
    val STOP_TIMER = 3
    var time = 60//重复执行时时间

    private val viewModel by viewModels<LoginViewModel>()

    override fun setContentViewId() = R.layout.activity_login_oversea

    override fun initBundleData(savedInstanceState: Bundle?) {}

    override fun initViewData() {
        PrivacyTipsUtils.addPrivacyTips(findViewById(R.id.tips))
        initViewWithLoginType(mLoginType)
        // registerForActivityResult must run before the activity is started, so it sits in this
        // setup step rather than in the area click handler.
        launcher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == 1002) {
                    updateAreaNo(result.data?.getSerializableExtra("selectAreaNo") as AreaNo?)
                }
            }

        HImageLoader.loadCircle(
            this@LoginActivity,
            R.drawable.ic_launcher_foreground,
            findViewById<ImageView>(R.id.icon)
        )

        // Fills fixed phone and password values, ticks the agreement box and calls login directly,
        // skipping submit. The next line hides the button unless Config.isDebugMode() is true.
        findViewById<Button>(R.id.debug_login).setOnClickListener {
            findViewById<EditText>(R.id.editPhone).setText("13900000000")
            findViewById<EditText>(R.id.editPassword).setText("TEST_PASSWORD")
            findViewById<AppCompatCheckBox>(R.id.mCheckBox).isChecked = true
            login()
        }
        findViewById<Button>(R.id.debug_login).visibility = (Config.isDebugMode().visibleOrGone())
    }

    override fun setViewListener() {
        setViewClick()
        setViewModelObserve()
    }

    private fun setViewModelObserve() {
        // Only a non-null token counts as success; a null model and a model without a token both
        // show the failure toast. The session is stored before the close event is posted. finish
        // does not stop this block, so the login event is still logged afterwards.
        viewModel.data.observe(this) { baseModel ->
            if (baseModel?.token() != null) {
                Settings.loginSuccess(baseModel)
                EventBus.getDefault().post(MsgEvent("LOGIN_SUCCESS_CLOSE"))
                ToastUtil.show(resources.getString(R.string.operation_success))
                finish()

                BiUtils.loginEvent(mapOf("userNo" to Settings.getUserId()))
            } else {
                ToastUtil.show(resources.getString(R.string.operation_fail))
            }
        }

        // Any non-null reply counts as sent. In mode 1 this is the step that moves on to
        // QuickLoginActivity, passing the cleaned phone and the area string used for validation.
        viewModel.verifyCodeData.observe(this) { baseModel ->
            if (baseModel != null) {
                disableCodeButton()
                ToastUtil.show(resources.getString(R.string.operation_success))
                if (mLoginType == 1) {
                    val intent = Intent(this, QuickLoginActivity::class.java)
                    intent.putExtra("mobile", getPhoneNumString())
                    intent.putExtra("areaCode", getAreaNoString())
                    startActivity(intent)
                }
            } else {
                ToastUtil.show(resources.getString(R.string.operation_fail))
            }
        }

    }

    private fun setViewClick() {
        findViewById<ImageView>(R.id.ivShowPwd).setOnClickListener { showPwd() }
        findViewById<TextView>(R.id.registerBtn).setOnClickListener {
            // Switching mode only relayouts the form; text already typed into the fields is kept.
            mLoginType = 2; initViewWithLoginType(
            mLoginType
        )
        }
        findViewById<TextView>(R.id.quickLoginBtn).setOnClickListener {
            mLoginType = 1; initViewWithLoginType(
            mLoginType
        )
        }
        findViewById<TextView>(R.id.resetBtn).setOnClickListener { }
        findViewById<TextView>(R.id.getCodeButton).setOnClickListener { getVerifyCodeApi() }
        findViewById<TextView>(R.id.submitBtn).setOnClickListener { submit() }
        findViewById<RelativeLayout>(R.id.areaLayout).setOnClickListener { launcher.launch(Intent(this, AreaNoSelectActivity::class.java)) }
    }

    /**
     * The agreement box gates every mode here. A mode value outside 0 to 2 matches no branch, so
     * the tap does nothing.
     */
    private fun submit() {
        if (!findViewById<AppCompatCheckBox>(R.id.mCheckBox).isChecked) {
            ToastUtil.show(resources.getString(R.string.read_and_confirm))
            return
        }
        when (mLoginType) {
            0 -> login()
            1 -> quickLogin()
            2 -> register()

        }
    }

    private fun login() {
        val phoneNumString: String = getPhoneNumString()
        if (EmptyUtils.isEmpty(phoneNumString)) {
            ToastUtil.show(resources.getString(R.string.mobile_number_too_short))
            return
        }
        // An empty phone and a phone rejected by checkMobileRule show the same toast.
        if (!checkMobileRule(getAreaNoString(), phoneNumString)) {
            ToastUtil.show(resources.getString(R.string.mobile_number_too_short))
            return
        }
        val passwordString = getPasswordString()
        if (EmptyUtils.isEmpty(passwordString)) {
            ToastUtil.show(resources.getString(R.string.pwd_number_too_short))
            return
        }
        // LinkedHashMap keeps the keys in insertion order when the map is passed on.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["account"] = phoneNumString
        map["areaCode"] = selectAreaNo?.areaNo ?: ""
        map["password"] = passwordString
        map["type"] = "1"
        map["version"] = "V0.0.1"
        viewModel.loginApi(map)
    }


    /**
     * Quick login only requests the code here. Sign-in goes on in QuickLoginActivity, which the
     * verify-code observer opens.
     */
    private fun quickLogin() {
        getVerifyCodeApi()
    }

    private fun register() {
        val phoneNumString: String = getPhoneNumString()
        if (EmptyUtils.isEmpty(phoneNumString)) {
            ToastUtil.show(resources.getString(R.string.mobile_number_too_short))
            return
        }
        if (!checkMobileRule(getAreaNoString(), phoneNumString)) {
            ToastUtil.show(resources.getString(R.string.mobile_number_too_short))
            return
        }
        val verifyCodeString = getVerifyCodeString()

        if (EmptyUtils.isEmpty(verifyCodeString)) {
            ToastUtil.show(resources.getString(R.string.code_number_too_short))
            return
        }

        val passwordString: String = getPasswordString()
        if (EmptyUtils.isEmpty(passwordString)) {
            ToastUtil.show(resources.getString(R.string.pwd_number_too_short))
            return
        }

        val map: MutableMap<String, String> = LinkedHashMap()
        map["account"] = phoneNumString
        map["areaCode"] = selectAreaNo?.areaNo ?: ""
        map["verificationCode"] = verifyCodeString
        map["password"] = passwordString
        viewModel.registerApi(map)

    }

    /**
     * Mode 1 hides both the code and password rows, so only the phone and area remain and the
     * button asks for a code.
     */
    private fun initViewWithLoginType(type: Int) {
        when (type) {
            0 -> {
                findViewById<RelativeLayout>(R.id.codeLayout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.passwordLayout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.submitBtn).text = resources.getString(R.string.login)
            }
            2 -> {
                findViewById<RelativeLayout>(R.id.codeLayout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.passwordLayout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.submitBtn).text =
                    resources.getString(R.string.register)
            }
            1 -> {
                findViewById<RelativeLayout>(R.id.passwordLayout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.codeLayout).visibility = View.GONE
                findViewById<TextView>(R.id.submitBtn).text =
                    resources.getString(R.string.get_mobile_code)
            }

        }
    }

    private var isPwdShowing: Boolean = false

    /**
     * isPwdShowing toggles after the update, so the first tap reveals the text. The cursor is then
     * moved to the end. For example, with "abc" typed the selection goes to 3.
     */
    private fun showPwd() {
        if (isPwdShowing) {
            findViewById<ImageView>(R.id.ivShowPwd).setImageResource(R.drawable.icon_password_notsee)
            findViewById<EditText>(R.id.editPassword).inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        } else {
            findViewById<ImageView>(R.id.ivShowPwd).setImageResource(R.drawable.icon_password_see)
            findViewById<EditText>(R.id.editPassword).inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        }
        findViewById<EditText>(R.id.editPassword).setSelection(findViewById<EditText>(R.id.editPassword).text.toString().length)
        isPwdShowing = !isPwdShowing
    }


    /**
     * Repeats the agreement check because the code button calls this directly without going
     * through submit.
     */
    private fun getVerifyCodeApi() {
        if (!findViewById<AppCompatCheckBox>(R.id.mCheckBox).isChecked) {
            ToastUtil.show(resources.getString(R.string.read_and_confirm))
            return
        }
        val phoneNumString = getPhoneNumString()
        if (EmptyUtils.isEmpty(phoneNumString)) {
            ToastUtil.show(resources.getString(R.string.mobile_number_too_short))
            return
        }
        if (!checkMobileRule(getAreaNoString(), phoneNumString)) {
            ToastUtil.show(resources.getString(R.string.mobile_number_too_short))
            return
        }
        val map: MutableMap<String, String> = LinkedHashMap()
        map["phoneNo"] = phoneNumString
        map["areaCode"] = selectAreaNo?.areaNo ?: ""
        viewModel.getVerifyCode(map)
    }


    private fun disableCodeButton() {
        // A running countdown is replaced, not doubled, when another code is sent.
        mLoginHandler.removeMessages(REPEAT_TIMER)
        mLoginHandler.sendEmptyMessage(START_TIMER)
    }

    private fun getPhoneNumString(): String {
        // Removes every space, not only the outer ones: "12 34 56" becomes "123456".
        return findViewById<EditText>(R.id.editPhone).text.toString().trim().replace(" ", "")
    }

    private fun getVerifyCodeString(): String {
        return findViewById<EditText>(R.id.codeEditText).text.toString().trim()
    }

    private fun getPasswordString(): String {
        return findViewById<EditText>(R.id.editPassword).text.toString().trim()
    }

    /**
     * Returns an empty string when no area is set, so checkMobileRule always gets a non-null area.
     */
    private fun getAreaNoString(): String {
        return when (selectAreaNo) {
            null -> ""
            else -> selectAreaNo?.areaNo ?: ""
        }
    }

    /**
     * Preset so the area code is filled before the user ever opens the picker.
     */
    private var selectAreaNo: AreaNo? = AreaNo("中国大陆", "86")

    private fun updateAreaNo(areaNo: AreaNo?) {
        selectAreaNo = areaNo
        // Shows the label as name followed by the code in brackets.
        findViewById<TextView>(R.id.selectAreaBtn).text = areaNo?.name + "(" + areaNo?.areaNo + ")"
    }

    /**
     * Holds the activity only weakly, so queued countdown messages do not keep a finished screen
     * alive. Once the activity is gone or destroyed, handleMessage returns without touching views.
     */
    private class LoginHandler(activity: LoginActivity) : Handler() {

        private var mWeakReference: WeakReference<LoginActivity>

        init {
            mWeakReference = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = mWeakReference.get()
            if (activity == null || activity.isDestroyed) {
                return
            }
            // START_TIMER shows the current time without lowering it. It then schedules the first
            // tick one second later.
            if (msg.what == activity.START_TIMER) {
                activity.findViewById<TextView>(R.id.getCodeButton).isEnabled = false
                activity.findViewById<TextView>(R.id.getCodeButton).text =
                    activity.time.toString() + "秒"
                activity.findViewById<TextView>(R.id.getCodeButton)
                    .setTextColor(Color.GRAY)
                sendEmptyMessageDelayed(activity.REPEAT_TIMER, 1000)
            } else if (msg.what == activity.REPEAT_TIMER) {
                // Each tick lowers time by one before redrawing. From 60, the button reads 59, 58
                // and so on down to 0, about one second apart. On 0 it posts STOP_TIMER at once
                // instead of another delayed tick.
                activity.time--
                activity.findViewById<TextView>(R.id.getCodeButton).isEnabled = false
                activity.findViewById<TextView>(R.id.getCodeButton).text =
                    activity.time.toString() + "秒"
                activity.findViewById<TextView>(R.id.getCodeButton)
                    .setTextColor(Color.GRAY)
                if (activity.time <= 0) {
                    sendEmptyMessage(activity.STOP_TIMER)
                } else {
                    sendEmptyMessageDelayed(activity.REPEAT_TIMER, 1000)
                }
            } else if (msg.what == activity.STOP_TIMER) {
                // Resets time before re-enabling the button, so the next START_TIMER counts down
                // from 60 again.
                activity.time = 60
                activity.findViewById<TextView>(R.id.getCodeButton).isEnabled = true
                activity.findViewById<TextView>(R.id.getCodeButton)
                    .setTextColor(Color.BLACK)
                activity.findViewById<TextView>(R.id.getCodeButton)
                    .setText(R.string.get_mobile_code)
            }
        }
    }

    /**
     * Handler() binds to the looper of the thread that builds the activity, which is the main
     * thread, so handleMessage may update views.
     */
    private val mLoginHandler: LoginHandler = LoginHandler(this)

    /**
     * Closes this screen whenever a LOGIN_SUCCESS_CLOSE event arrives on the main thread,
     * including the one this activity's own login observer posts. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginMessage(msgEvent: MsgEvent?) {
        if ("LOGIN_SUCCESS_CLOSE" == msgEvent?.message) {
            finish()
        }
    }

    override fun loadData() {

    }

    override fun onResume() {
        super.onResume()
        // Logs the login page event on every resume, not just the first show.
        AppEventUtils.pageEvent(APP_LOGIN_PAGE)
    }
}
