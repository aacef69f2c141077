/*
 * Base for screens whose layout is a ViewBinding found by reflection from the subclass's type
 * argument. onCreate inflates the binding and lets the subclass read its bundle. It then sets the
 * content view and runs the view, listener and data hooks in that order. Last, it registers with
 * EventBus, and onDestroy undoes that.
 */
package com.selrovia.app.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.selrovia.app.R
import com.selrovia.app.event.MsgEvent
import com.selrovia.app.utils.LanguageUtils
import com.selrovia.app.utils.StatusBarUtils
import java.lang.reflect.ParameterizedType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

  /**
   * 设置绑定类
   */
  private lateinit var _binding: VB

  /**
   * 获取绑定类
   */
  val binding: VB
    get() = _binding

  override fun attachBaseContext(newBase: Context) {
    super.attachBaseContext(LanguageUtils.getAttachBaseContext(newBase))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    StatusBarUtils.setAndroidNativeLightStatusBar(this, false)
    // The binding exists before initBundleData, so views can be touched there, though they are not
    // yet the content view.
    _binding = createBinding()
    initBundleData(savedInstanceState)
    setContentView(binding.root)
    initViewData()
    setViewListener()
    loadData()
    // EventBus rejects a class with no @Subscribe method, and the empty onBaseMessage gives every
    // subclass one.
    EventBus.getDefault().register(this)
    // Screens with no mHeader view skip the status bar padding.
    try {
      val header = findViewById<View>(R.id.mHeader)
      if (header != null) StatusBarUtils.adjustPadding(header)
    } catch (e: Exception) {
    }
  }

  /**
   * 反射创建ViewBinding实例
   */
  private fun createBinding(): VB {
    val viewBindingClass = getVBClass()
    val method = viewBindingClass.getMethod("inflate", LayoutInflater::class.java)
    return method.invoke(null, layoutInflater) as VB
  }

  /**
   * 获取绑定类的Class对象
   */
  private fun getVBClass(): Class<VB> {
    // The cast works only when the subclass directly extends BaseActivity<SomeBinding>; a deeper
    // subclass has a plain Class here, and the cast throws.
    val type = this.javaClass.genericSuperclass
    val vbClass = (type as ParameterizedType).actualTypeArguments[0]
    return vbClass as Class<VB>
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  /**
   * 初始化Activity 获取参数
   */
  protected abstract fun initBundleData(savedInstanceState: Bundle?)

  /**
   * 初始化Activity view数据
   */
  protected abstract fun initViewData()

  /**
   * 监听
   */
  protected abstract fun setViewListener()

  /**
   * 请求数据
   */
  protected abstract fun loadData()

  /**
   * 接收 msg
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onBaseMessage(message: MsgEvent) {
  }

}
