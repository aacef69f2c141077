/*
 * Drives the profile tab, which shows the user's nickname and avatar, count badges for order
 * states, and entry points to the order, wallet, coupon and address screens. Each time the
 * fragment becomes visible, it sets a light status bar and calls updateInfo. When the user is
 * logged in, updateInfo asks UserInfoViewModel for the profile and OrderListViewModel for
 * order-state counts. When logged out, it resets the header and hides the badges without any
 * request. Results come back through LiveData observers registered in setViewListener, which feed
 * updateProfile and updateOrderCount. Most tap handlers check Settings.isLoggedIn first and show
 * the login prompt instead.
 */
package com.elvovia.fragment

import android.content.Intent
import android.view.View
import androidx.fragment.app.viewModels
import com.elvovia.R
import com.selrovia.app.base.BaseFragment
import com.elvovia.databinding.ProfileFragmentBinding
import com.elvovia.network.model.OrderListTypeData
import com.elvovia.network.model.ProfileInfo
import com.elvovia.profile.ProfileInfoActivity
import com.elvovia.router.JumpUtil
import com.selrovia.app.utils.HImageLoader
import com.elvovia.utils.Settings
import com.elvovia.utils.StatusBarUtils
import com.elvovia.utils.Utils
import com.elvovia.viewmodel.OrderListViewModel
import com.elvovia.viewmodel.UserInfoViewModel

/**
 * 个人中心
 */
class ProfileFragment : BaseFragment<ProfileFragmentBinding>() {

    /**
     * Provides order-state counts: orderType() starts the request, and orderTypeData() delivers
     * the list to the observer below.
     */
    private val viewModel: OrderListViewModel by viewModels()

    /**
     * Provides profile data through profileData() and runs the wallet query started by
     * pointViewClick.
     */
    private val userInfo: UserInfoViewModel by viewModels()

    override fun initView(view: View) {
    }

    override fun initViewData() {
        StatusBarUtils.adjustPadding(binding.rootLayout)
    }

    override fun loadData() {
        // Same order-count branch as in updateInfo; when logged out, the badges are hidden without
        // a request.
        if (Settings.isLoggedIn()) {
            viewModel.orderType()
        } else {
            updateOrderCount(null)
        }
    }

    override fun setViewListener() {
        // The avatar and the nickname open the same profile screen, and only for logged-in users.
        binding.userImage.setOnClickListener {
            if (!Settings.isLoggedIn()) {
                JumpUtil.askLogIn()
                return@setOnClickListener
            }
            startActivity(Intent(context, ProfileInfoActivity::class.java))
        }

        binding.userNick.setOnClickListener {
            if (!Settings.isLoggedIn()) {
                JumpUtil.askLogIn()
                return@setOnClickListener
            }
            startActivity(Intent(context, ProfileInfoActivity::class.java))
        }

        /**
         * 订单状态统计
         */
        viewModel.orderTypeData().observe(this) {
            // 更新数据
            updateOrderCount(it)
        }

        /**
         * 用户信息
         */
        userInfo.profileData().observe(this) {
            // Runs for each emitted ProfileInfo, including null, which updateProfile passes
            // through rather than skipping.
            updateProfile(it)
        }

        // Only prompts login; for a logged-in user this tap does nothing.
        binding.topView.setOnClickListener {
            if (!Settings.isLoggedIn()) {
                // 未登录
                JumpUtil.askLogIn()
            }
        }
        /**
         * 全部订单
         */
        binding.allOrderButton.setOnClickListener {
            goOrder(0, null)
        }

        /**
         * 待付款
         */
        binding.waitPayButton.setOnClickListener {
            // Uses the same status code that updateOrderCount matches to fill orderSum1; the next
            // two buttons pair with orderSum2 and orderSum3 the same way.
            goOrder(1, "Y0000454")
        }

        /**
         * 待发货
         */
        binding.waitShipButton.setOnClickListener {
            goOrder(2, "Y0000457")
        }

        /**
         * 待收货
         */
        binding.waitConfirmButton.setOnClickListener {
            goOrder(3, "Y0000458")
        }

        /**
         * 售后
         */
        binding.refundButton.setOnClickListener {
            goOrder(5, null)
        }

        /**
         * 钱包
         */
        binding.walletView.setOnClickListener {
            if (!Settings.isLoggedIn()) {
                JumpUtil.askLogIn()
                return@setOnClickListener
            }
            // Wallet access needs login; pointViewClick then shows progress and starts the query.
            pointViewClick()
        }

        /**
         * 优惠券
         */
        binding.couponView.setOnClickListener {
            if (!Settings.isLoggedIn()) {
                JumpUtil.askLogIn()
                return@setOnClickListener
            }
            JumpUtil.openUrl("cyclient://flutter/coupon/my/list")
        }

        /**
         * 收获地址
         */
        binding.addressView.setOnClickListener {
            if (!Settings.isLoggedIn()) {
                JumpUtil.askLogIn()
                return@setOnClickListener
            }
            JumpUtil.openUrl("cyclient://flutter/address/address_list")
        }
    }

    /**
     * 更新订单状态数量
     */
    private fun updateOrderCount(orderTypeList: List<OrderListTypeData?>?) {
        // Hides every badge first, so a null list, an empty list, or a state whose count fell to
        // zero leaves its badge hidden after a refresh.
        binding.orderSum1.visibility = View.GONE
        binding.orderSum2.visibility = View.GONE
        binding.orderSum3.visibility = View.GONE
        binding.orderSum5.visibility = View.GONE

        if (orderTypeList != null) {
            for (order in orderTypeList) {
                // A null entry fails the code comparison and is skipped. A count of 150 shows
                // "99+", 7 shows the raw string "7", and 0 leaves the badge hidden.
                if ("Y0000454" == order?.code && Utils.safeInt(order.num) > 0) {
                    // 待付款
                    binding.orderSum1.text = if (Utils.safeInt(order.num) > 99) "99+" else order.num
                    binding.orderSum1.visibility = View.VISIBLE
                } else if ("Y0000457" == order?.code && Utils.safeInt(order.num) > 0) {
                    // 待发货
                    binding.orderSum2.text = if (Utils.safeInt(order.num) > 99) "99+" else order.num
                    binding.orderSum2.visibility = View.VISIBLE
                } else if ("Y0000458" == order?.code && Utils.safeInt(order.num) > 0) {
                    // 待收货
                    binding.orderSum3.text = if (Utils.safeInt(order.num) > 99) "99+" else order.num
                    binding.orderSum3.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun goOrder(orderType: Int, typeCode: String?) {
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn()
            return
        }
        // Every order button opens this same list route once the login check passes.
        JumpUtil.openUrl("cyclient://flutter/order/list")
    }

    override fun onResume() {
        super.onResume()
        // onResume also fires while this fragment is hidden behind another tab, so the refresh
        // runs only when it is visible; onHiddenChanged covers tab switches that don't resume.
        if (!isHidden) {
            StatusBarUtils.setAndroidNativeLightStatusBar(activity, true)

            updateInfo()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            StatusBarUtils.setAndroidNativeLightStatusBar(activity, true)

            updateInfo()
        }
    }


    private fun pointViewClick() {
        // The progress indicator appears before the wallet request; nothing in this class
        // dismisses it.
        Utils.showEmptyProgress(context)
        userInfo.payQuery()
    }


    private fun updateInfo() {
        // 用户信息更新
        if (Settings.isLoggedIn()) {
            // The response reaches updateProfile through the profileData observer, not as a return
            // value.
            userInfo.queryUserInfo()
        } else {
            // The logged-out header is reset locally, so stale data from a previous session does
            // not remain.
            binding.userNick.text = "登录/注册"
            binding.userImage.setImageResource(R.drawable.icon_user_default)
        }
        // 订单状态更新
        if (Settings.isLoggedIn()) {
            viewModel.orderType()
        } else {
            updateOrderCount(null)
        }
    }

    /**
     * 更新用户信息
     */
    private fun updateProfile(profileInfo: ProfileInfo?) {
        // A null profile sets the nickname text to null, and the avatar loader receives a null
        // photo along with the default drawable.
        binding.userNick.text = profileInfo?.nickDisplay()
        HImageLoader.loadRound(
            context,
            profileInfo?.photo, R.drawable.icon_user_default, 12, binding.userImage
        )
    }
}
