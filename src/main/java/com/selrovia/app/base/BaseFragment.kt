/*
 * Base for fragments built either from a layout id or from a ViewBinding found by reflection on
 * the subclass's type argument. onCreateView picks the mode and passes the root to initView.
 * onViewCreated then runs the data, listener and load hooks in that order.
 */
package com.selrovia.app.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<VB : ViewBinding> : Fragment() {

  /**
   * 设置绑定类
   */
  lateinit var binding: VB
    private set

  protected var mActivity: Activity? = null
  protected var mContext: Context? = null

  override fun onAttach(context: Context) {
    mActivity = activity
    mContext = context
    super.onAttach(context)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    // With a layout id, binding is never assigned, and reading it throws
    // UninitializedPropertyAccessException.
    if (getLayoutId() != 0) {
      // The older fragments give a layout id instead of a binding.
      val view = inflater.inflate(getLayoutId(), container, false)
      initView(view)
      return view
    }
    binding = createBinding(inflater, container)
    initView(binding.root)

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initViewData()
    setViewListener()
    loadData()
  }

  /**
   * 反射创建ViewBinding实例
   */
  private fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB {
    val viewBindingClass = getVBClass()
    val method = viewBindingClass.getMethod(
      "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java
    )
    // attachToParent is false because the fragment manager adds the returned root to the container
    // itself.
    return method.invoke(null, inflater, container, false) as VB
  }

  /**
   * 获取绑定类的Class对象
   */
  private fun getVBClass(): Class<VB> {
    // Works only for a direct subclass such as Foo : BaseFragment<FooBinding>; otherwise
    // genericSuperclass is not a ParameterizedType, and the cast throws.
    val type = this.javaClass.genericSuperclass
    val vbClass = (type as ParameterizedType).actualTypeArguments[0]
    return vbClass as Class<VB>
  }

  /**
   * The older fragments' layout; 0 for those with a binding.
   */
  protected open fun getLayoutId(): Int = 0

  /**
   * 初始化Fragment view
   */
  protected abstract fun initView(view: View)


  /**
   * 初始化Fragment view数据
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
}
