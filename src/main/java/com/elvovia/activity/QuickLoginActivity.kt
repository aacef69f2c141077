/*
 * Logs a user in with a mobile number and an SMS code. The number and area code arrive as intent
 * extras. Keystrokes go to a hidden EditText, and a TextWatcher mirrors each insertion or deletion
 * into the PasswordEditText. When the PasswordEditText reports a finished code, it triggers
 * LoginViewModel.loginApi. Observers on the view model's LiveData handle the login result and the
 * resend result. LoginHandler drives the 60-second resend countdown through delayed messages to
 * itself, sharing the activity's time field as its counter.
 */
package com.elvovia.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.elvovia.R
import com.elvovia.base.BaseActivity
import com.elvovia.bi.BiUtils
import com.elvovia.event.MsgEvent
import com.selrovia.app.utils.EmptyUtils
import com.elvovia.utils.InputTools
import com.elvovia.utils.Settings
import com.elvovia.utils.ToastUtil
import com.elvovia.view.PasswordEditText
import com.elvovia.viewmodel.LoginViewModel
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuickLoginActivity : BaseActivity<androidx.viewbinding.ViewBinding>() {

    /**
     * The viewModels() delegate creates the LoginViewModel lazily, scoped to this activity, and
     * keeps it across configuration changes.
     */
    private val viewModel: LoginViewModel by viewModels()

    /**
     * These are the message codes LoginHandler switches on: START shows the current count, REPEAT
     * ticks once a second, and STOP resets the button.
     */
    val START_TIMER = 1;
    val REPEAT_TIMER = 2;
    val STOP_TIMER = 3;
    /**
     * Seconds left on the resend countdown; only REPEAT_TIMER decrements it and only STOP_TIMER
     * restores it to 60.
     */
    var time = 60
    private var mMobile: String? = null
    private var mAreaCode: String? = null
    /**
     * Holds the hidden field's text from just before each edit, so afterTextChanged can tell a
     * deletion from an insertion.
     */
    private var codeString: String? = null
    /**
     * Created during field initialisation, so the handler is bound to the thread constructing the
     * activity.
     */
    private val mLoginHandler: LoginHandler = LoginHandler(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        // Asks for the soft keyboard to be shown when this window opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        super.onCreate(savedInstanceState)
    }
    override fun setContentViewId(): Int {
        return R.layout.activity_login_quick;
    }

    override fun initBundleData(savedInstanceState: Bundle?) {
        // Either extra may be null; requests later send an empty string in that case.
        mMobile = intent.getStringExtra("mobile");
        mAreaCode = intent.getStringExtra("areaCode")
        findViewById<TextView>(R.id.mobileTv).text = mMobile
    }

    override fun initViewData() {
        // Posting defers the focus and keyboard request until the field is attached and laid out.
        findViewById<EditText>(R.id.invisibleEditText).post {
            findViewById<EditText>(R.id.invisibleEditText).requestFocus();
            InputTools.ShowKeyboard(findViewById<EditText>(R.id.invisibleEditText));
        }
        // Tapping the visible code boxes returns focus to the hidden field, since all typing goes
        // through it.
        findViewById<PasswordEditText>(R.id.passwordEditText).setOnClickListener {
            findViewById<EditText>(R.id.invisibleEditText).requestFocus();
            InputTools.ShowKeyboard(findViewById<EditText>(R.id.invisibleEditText));
        }
        // Resends to the same number; on success the verifyCodeData observer restarts the
        // countdown.
        findViewById<TextView>(R.id.resendBtn).setOnClickListener {
            val params = mutableMapOf<String, String>()
            params.put("phoneNo", mMobile ?: "")
            params.put("areaCode", mAreaCode ?: "")
            viewModel.getVerifyCode(params)
        }
        viewModel.data.observe(this, Observer {
           // A null response and a response without a token both end in the failure toast.
           if(it?.token() != null) {
               Settings.loginSuccess(it)
               // onLoginMessage in this class receives this event and finishes the activity.
               EventBus.getDefault().post(MsgEvent("LOGIN_SUCCESS_CLOSE"))
               BiUtils.loginEvent(mapOf("userNo" to Settings.getUserId()))
           } else {
               ToastUtil.show(this@QuickLoginActivity, R.string.operation_fail)
           }
        })
        // Any non-null response counts as the code being sent.
        viewModel.verifyCodeData.observe(this, Observer {
            if(it != null) {
                disableCodeButton()
                ToastUtil.show(this@QuickLoginActivity, R.string.operation_success)
            } else {
                ToastUtil.show(this@QuickLoginActivity, R.string.operation_fail)
            }
        })
    }

    override fun setViewListener() {
        //监听输入框 将删除、增加内容同步到 密码输入框内
        findViewById<EditText>(R.id.invisibleEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                codeString = s?.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                var newString = s?.toString()
                // Only one remove() call is made per edit, e.g. old "123" and new "1" removes a
                // single box.
                if (codeString?.length?:0 > newString?.length?:0) {//输入框 删除。新字符串 小于 旧字符串
                    findViewById<PasswordEditText>(R.id.passwordEditText).remove()
                } else {
                    // Strips the old text to leave the typed part, e.g. old "12", new "123" gives
                    // "3" (and old "1", new "11" gives "1"). With no old text, the whole new text
                    // is added.
                    newString = newString?.removePrefix(codeString?:"")
                    // Nothing is added when the stripped text is empty, e.g. old "12" and new
                    // "12".
                    if (EmptyUtils.isNotEmpty(newString)) {
                        findViewById<PasswordEditText>(R.id.passwordEditText).add(newString!!)
                    }
                }

            }
        })

        // The PasswordEditText calls back with the assembled code, which becomes the login
        // request.
        findViewById<PasswordEditText>(R.id.passwordEditText).setListener(object : PasswordEditText.OnInputFinishedListener {
            override fun onInputFinished(password: String) {
                var params = mutableMapOf<String, String>()
                params.put("account", mMobile?:"")
                params.put("areaCode", mAreaCode?:"")
                params.put("verificationCode", password)
                // Fixed type and version values are sent unchanged with every login request.
                params.put("type", "3")
                params.put("version", "V0.0.1")
                viewModel.loginApi(params)
            }
        })
    }

    override fun loadData() {
        // Starts the countdown on entry, so resend stays disabled for the first 60 seconds.
        disableCodeButton()
    }
    //获取验证码后，获取验证码按钮状态改变
    private fun disableCodeButton() {
        // Only START_TIMER is sent from here; the handler schedules every later tick itself.
        mLoginHandler.sendEmptyMessage(START_TIMER);
    }
    /**
     * Holds the activity weakly, so pending delayed messages do not keep a closed screen alive.
     */
    private class LoginHandler(activity: QuickLoginActivity) : Handler() {
        private var mWeakReference: WeakReference<QuickLoginActivity>? = null

        init {
            mWeakReference = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = mWeakReference?.get()
            // Returning without reposting ends the tick chain once the activity is gone or
            // destroyed.
            if (activity == null || activity.isDestroyed) {
                return
            }
            if (msg.what == activity.START_TIMER) {
                activity.findViewById<TextView>(R.id.resendBtn).setEnabled(false);
                activity.findViewById<TextView>(R.id.resendBtn).setText(activity.getString(R.string.get_mobile_code) + "${activity.time}秒");
                activity.findViewById<TextView>(R.id.resendBtn).setTextColor(Color.GRAY);
                // START does not decrement, so the first drop from 60 to 59 comes after one
                // second.
                sendEmptyMessageDelayed(activity.REPEAT_TIMER, 1000);
            } else if (msg.what == activity.REPEAT_TIMER) {
                // Trace: after the 60th tick time is 0, the label briefly shows 0, and STOP_TIMER
                // is sent without delay.
                activity.time--;
                activity.findViewById<TextView>(R.id.resendBtn).setEnabled(false);
                activity.findViewById<TextView>(R.id.resendBtn).setText(activity.getString(R.string.get_mobile_code) + "${activity.time}秒");
                activity.findViewById<TextView>(R.id.resendBtn).setTextColor(Color.GRAY);
                if (activity.time <= 0) {
                    sendEmptyMessage(activity.STOP_TIMER);
                } else {
                    sendEmptyMessageDelayed(activity.REPEAT_TIMER, 1000);
                }
            } else if (msg.what == activity.STOP_TIMER) {
                // Reset so the next START_TIMER shows the full 60 again.
                activity.time = 60
                activity.findViewById<TextView>(R.id.resendBtn).setEnabled(true);
                activity.findViewById<TextView>(R.id.resendBtn).setTextColor(Color.BLACK);
                activity.findViewById<TextView>(R.id.resendBtn).setText(R.string.get_mobile_code);
            }
        }
    }
    /**
     * Delivered only while this activity is registered with EventBus; MAIN mode runs it on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginMessage(message: MsgEvent?) {
        if ("LOGIN_SUCCESS_CLOSE" == message?.message) {
            this.finish()
        }
    }
}
