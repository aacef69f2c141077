/*
 * Template base for screens: onCreate uses the context returned by LanguageUtils, sets the status
 * bar style, and builds the view either from a layout id or from a ViewBinding made by reflection.
 * It then calls initBundleData, initViewData, setViewListener and loadData in fixed order. Every
 * screen is registered with the default EventBus after loadData and unregistered in onDestroy.
 */
package com.elvovia.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.elvovia.R
import com.elvovia.event.MsgEvent
import com.selrovia.app.utils.LanguageUtils
import com.elvovia.utils.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.ParameterizedType

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    lateinit var binding: VB
        private set

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageUtils.getAttachBaseContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setAndroidNativeLightStatusBar(this, false)
        if (setContentViewId() != 0) {
            // The older screens give a layout id and touch their views from initBundleData on.
            setContentView(setContentViewId())
            // On this path binding is never assigned, so these screens must not read it.
            initBundleData(savedInstanceState)
        } else {
            binding = createBinding()
            // binding exists before initBundleData runs, but its root is set as the content view
            // only afterwards.
            initBundleData(savedInstanceState)
            setContentView(binding.root)
        }
        initViewData()
        setViewListener()
        loadData()
        // EventBus rejects classes with no @Subscribe method, and onBaseMessage gives every
        // subclass one, so registration does not throw.
        EventBus.getDefault().register(this)

        try {
            val head = findViewById<View>(R.id.mHeader)
            if (head != null) {
                StatusBarUtils.adjustPadding(head)
            }
        } catch (e: Exception) {
        }
    }

    // 反射创建 ViewBinding
    private fun createBinding(): VB {
        // inflate is a static method of the generated binding class, hence the null receiver.
        val method = getVBClass().getMethod("inflate", LayoutInflater::class.java)
        return method.invoke(null, layoutInflater) as VB
    }

    // 获取 VB 的泛型类型
    private fun getVBClass(): Class<VB> {
        // Reads the type argument of the direct superclass, so the concrete screen must extend
        // BaseActivity<SomeBinding> itself; for example, QuickDebugActivity resolves to
        // QuickDebugActivityBinding.
        val genericSuperclass = javaClass.genericSuperclass
        return (genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>
    }



    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The older screens' layout; 0 for those with a binding.
     */
    protected open fun setContentViewId(): Int = 0

    /**
     * 获取从上一个页面传递过来的数据
     */
    protected abstract fun initBundleData(savedInstanceState: Bundle?)

    /**
     * 刚初始化页面可以做的一些数据的初始化
     */
    protected abstract fun initViewData()

    /**
     * 加载数据
     */
    protected abstract fun loadData()



    /**
     * 页面其它视图的监听，照理说单个视图的监听可以放到单个视图的初始化方法里去
     */
    protected abstract fun setViewListener()

    /**
     * 通过注解的方式监听event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBaseMessage(message: MsgEvent?) {
    }
}
