/*
 * Shows the wallet tab, which is either a three-page onboarding guide with a create-wallet button
 * or, once the loaded account has a chain address, a home view of stacked currency cards and a
 * transaction history list. Each time the fragment becomes visible, checkWalletInfo asks the view
 * model for account info. The account observer then switches between the two views and, for an
 * existing wallet, requests the card list and history, whose own observers rebuild those views
 * from scratch. The fields walletExist and closeEye carry state between these rebuilds. Most taps
 * open web pages built from the H5 base URL with the login token as a query parameter.
 */
package com.elvovia.wallet

import android.Manifest
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvovia.Config
import com.elvovia.R
import com.elvovia.activity.WebOverseaActivity
import com.selrovia.app.base.ActivityUtils
import com.selrovia.app.base.BaseApp
import com.selrovia.app.base.BaseFragment
import com.elvovia.databinding.WalletFragmentBinding
import com.elvovia.qrcode.QRCodeScanActivity
import com.elvovia.router.CRouter
import com.elvovia.router.JumpUtil
import com.elvovia.utils.ColorUtils
import com.selrovia.app.utils.DeviceUtil
import com.elvovia.utils.LogUtils
import com.elvovia.utils.PrivacyTipsUtils
import com.elvovia.utils.Settings
import com.elvovia.utils.StatusBarUtils
import com.elvovia.utils.ToastUtil
import com.elvovia.utils.goneOrVisible
import com.elvovia.utils.visibleOrGone
import com.elvovia.wallet.view.WalletCardItemView
import com.elvovia.wallet.view.WalletHistoryItemView
import com.google.gson.Gson
import com.permissionx.guolindev.PermissionX

class WalletFragment : BaseFragment<WalletFragmentBinding>() {
    private val viewModel: WalletViewModel by viewModels()
    /**
     * Last value given to createWalletUI; the visibility hooks pass it to the status bar call so
     * the bar style follows whichever view is showing.
     */
    private var walletExist = false
    /**
     * Kept only in memory, so it returns to false whenever the fragment is recreated; every card
     * rebuild passes it to each card.
     */
    private var closeEye = false
    /**
     * Held in a field so the same callback instance is registered on the pager.
     */
    private val guideOnPageChangeCallback = GuideOnPageChangeCallback()

    override fun initViewData() {
        // Both roots get status-bar padding because either one may be the visible view.
        StatusBarUtils.adjustPadding(binding.mGuideView)
        StatusBarUtils.adjustPadding(binding.mWalletHomeView)
        binding.mViewPager.adapter = WalletGuideAdapter()
        PrivacyTipsUtils.addWalletTips(binding.agreementTv, ColorUtils.parseColor("#C4AD82"))
    }

    override fun setViewListener() {
        binding.mViewPager.registerOnPageChangeCallback(guideOnPageChangeCallback)
        // A null account or a null chainAddress both lead to the guide; the list and history loads
        // are triggered only when an address is present.
        viewModel.data.observe(this) { accountInfo ->
            if (accountInfo?.chainAddress != null) {
                createWalletUI(true)
                viewModel.loadWalletList()
                viewModel.loadWalletHistory()
            } else {
                createWalletUI(false)
            }
        }
        // The card rebuild is triggered by the value data, but updateWalletList also reads
        // walletListData, so cards appear only once values arrive.
        viewModel.walletValueData.observe(this) {
            updateWalletList()
        }
        viewModel.walletHistoryData.observe(this) {
            updateWalletHistory()
        }
        binding.lookMoreView.setOnClickListener {
            val shortToken = Settings.getToken()
            // For example, with token abc the URL is the H5 base followed by
            // record?shortToken=abc.
            val url = Config.h5Url() + "record?shortToken=${shortToken}"
            val activity = ActivityUtils.topActivity()
            WebOverseaActivity.launch(activity, url, "转账记录")
        }

        binding.mPlusButton.setOnClickListener { view: View ->
            showPopupWindow(view)
        }
        binding.mCreateWalletButton.setOnClickListener {
            // Login is checked before the agreement box, so a logged-out user is sent to log in
            // even if the box is ticked.
            if (!Settings.isLoggedIn()) {
                JumpUtil.askLogIn()
                return@setOnClickListener
            }
            if (!binding.mCheckBox.isChecked) {
                ToastUtil.show("请先阅读并同意相关协议")
                return@setOnClickListener
            }
            CRouter.openUrl("cyclient://flutter/wallet/select/create")
        }
        binding.mHideButton.setOnClickListener {
            // Toggling rebuilds every card rather than updating existing ones.
            closeEye = !closeEye
            updateWalletList()
        }
    }

    override fun initView(view: View) {
    }

    override fun loadData() {
    }

    /**
     * Covers tabs switched with show/hide, where onResume does not run again; both hooks refresh
     * the status bar and the account info.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            StatusBarUtils.setAndroidNativeLightStatusBar(activity, walletExist)
            checkWalletInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the refresh while the fragment is resumed but hidden behind another tab.
        if (!isHidden) {
            StatusBarUtils.setAndroidNativeLightStatusBar(activity, walletExist)
            checkWalletInfo()
        }
    }

    private fun showPopupWindow(anchorView: View) {
        val inflater = LayoutInflater.from(context)
        val popupView = inflater.inflate(R.layout.wallet_plus_pop_window, null)
        // 创建PopupWindow
        val popupWindow =
            PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        // 获取按钮并设置点击事件
        val scanButton = popupView.findViewById<View>(R.id.scanButton)
        scanButton.setOnClickListener {
            // The popup is dismissed right after the permission request starts, not after its
            // result arrives.
            PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA)
                .request { allGranted: Boolean, grantedList: List<String?>, deniedList: List<String?> ->
                    if (allGranted) {
                        val intent = Intent(context, QRCodeScanActivity::class.java)
                        ActivityUtils.topActivity().startActivity(intent)
                    } else {
                        ToastUtil.show("用户拒绝访问权限，无法访问摄像头")
                    }
                }
            popupWindow.dismiss()
        }

        val addWalletButton = popupView.findViewById<View>(R.id.addWalletButton)
        addWalletButton.setOnClickListener {
            val shortToken = Settings.getToken()
            val url = Config.h5Url() + "propertyList?shortToken=${shortToken}"
            val activity = ActivityUtils.topActivity()
            WebOverseaActivity.launch(activity, url, "添加资产")
            popupWindow.dismiss()
        }

        // 显示PopupWindow
        popupWindow.showAsDropDown(anchorView)
    }

    /**
     * When logged out, the guide is shown and the cards are cleared, while the history views are
     * left as they were.
     */
    private fun checkWalletInfo() {
        if (Settings.isLoggedIn()) {
            viewModel.loadWalletInfo()
        } else {
            createWalletUI(false)
            binding.walletCardsView.removeAllViews()
        }
    }

    private fun updateWalletList() {
        // The icon follows closeEye on every rebuild, so it stays in step with the toggle.
        binding.mHideButton.setImageResource(if (closeEye)R.drawable.icon_wallet_eye_display_not else R.drawable.icon_wallet_eye_display)
        binding.walletCardsView.removeAllViews()
        val dataList = viewModel.walletListData?.value
        if (dataList.isNullOrEmpty()) {
            // With no cards the container shrinks to 50dp instead of keeping its previous height.
            binding.walletCardsView.layoutParams.height = DeviceUtil.dip2px(50f)
			return;
		}
        // Cards are stacked, each one offset 212dp below the previous
        val allHeight = DeviceUtil.dip2px(227f) + (dataList.size - 1) * DeviceUtil.dip2px(212f)
        // Example: three cards give 227 + 2 × 212 = 651dp, converted to pixels, which leaves room
        // for the last card below its 424dp offset.
        binding.walletCardsView.layoutParams.height = allHeight
        for (i in  dataList.indices) {
            val bean = dataList[i]
            // Values are paired with cards by position, so the value list is read at the same
            // index as the card list.
            val valueBean = viewModel.walletValueData?.value?.get(i)
            val cardView = WalletCardItemView(requireActivity())
            // The index and the shared wallet address are written onto the bean before
            // serialization so that the JSON handed to the card carries them.
            bean?.index = i.toString()
            bean?.walletAddress = BaseApp.walletAddress
            val json = try {
                Gson().toJson(bean)
            } catch (e: Exception) {
                // A serialization failure is logged and the card is still built.
                LogUtils.e(e.toString())
                ""
            }
            cardView.setData(
                i,
                bean?.currencyName,
                bean?.currencyAddress,
                valueBean?.points,
                valueBean?.hkd,
                json,
                closeEye
            )
            val layoutParams =
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The top margin of 212dp × i places each card, for example card 2 at 424dp.
            layoutParams.setMargins(DeviceUtil.dip2px(16f), DeviceUtil.dip2px(212f) * i, DeviceUtil.dip2px(16f), 0)
            binding.walletCardsView.addView(cardView, layoutParams)
        }
    }

    private fun updateWalletHistory() {
        // Clearing comes first, so an empty or null list leaves the history area blank.
        binding.historyView.removeAllViews()
        val dataList = viewModel.walletHistoryData?.value
        val list = dataList?.list
        if (list.isNullOrEmpty()) {
            return
        }
        for (item in list) {
            val view = WalletHistoryItemView(requireActivity())
            view.setData(
                item?.eventName,
                item?.amount,
                item?.tradeTime,
                item?.currencyName,
                item?.tradeType)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            binding.historyView.addView(view, layoutParams)
            view.setOnClickListener {
                // The tapped item is serialized into BaseApp.historyDetail because the detail URL
                // carries only the token, not the item.
                val detail = Gson().toJson(item)
                BaseApp.historyDetail = detail
                val shortToken = Settings.getToken()
                val url = Config.h5Url() + "businessDetail?shortToken=${shortToken}"
                val activity = ActivityUtils.topActivity()
                WebOverseaActivity.launch(activity, url, "交易详情")
            }
        }
    }

    private fun createWalletUI(walletExist: Boolean) {
        // The parameter shadows the field, so the explicit this is needed to store it.
        this.walletExist = walletExist
        binding.mWalletHomeView.visibility = visibleOrGone(walletExist)
        // The two views get opposite visibility helpers from the same flag.
        binding.mGuideView.visibility = goneOrVisible(walletExist)
    }

    inner class GuideOnPageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Each page change moves the highlighted indicator dot.
            setPageIndex(position)
        }
    }

    fun setPageIndex(target: Int) {
        // All dots are reset before one is highlighted, so exactly one keeps the selected
        // background.
        for (view in binding.pointsView.children) {
            view.setBackgroundResource(R.drawable.bg_wallet_point_unselect)
        }
        // Expects pointsView to have a child at every page position the pager can report.
        val point = binding.pointsView.getChildAt(target)
        point.setBackgroundResource(R.drawable.bg_c4ad82_radius_100)
    }

    inner class WalletGuideAdapter : RecyclerView.Adapter<BaseViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // Each page is forced to MATCH_PARENT in both directions, as ViewPager2 pages require.
            val view = WalletGuideItemView(parent.context)
            view.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return BaseViewHolder(view)
        }

        override fun getItemCount(): Int {
            // This count must match the three when branches below and the dots in pointsView.
            return 3
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            val itemView = holder.itemView as WalletGuideItemView
            // The page content is chosen only by position; any position outside 0 to 2 would leave
            // the view unbound.
            when (position) {
                0 -> itemView.setData(
                    R.drawable.bg_create_wallet_1,
                    "數字積分錢包",
                    "支持多樣通證化資產存儲與交易\n"
                            + "提供豐富的消費場景，滿足您的不同需求\n"
                            + "讓您暢享輕鬆、多元的消費體驗")
                1 -> itemView.setData(
                    R.drawable.bg_create_wallet_2,
                    "快速轉賬兌換",
                    "助您在朋友親戚間輕鬆實現積分、通證贈送\n"
                            + "無縫完成多種資產間兌換\n"
                            + "便捷滿足您的消費需求")
                2 -> itemView.setData(
                    R.drawable.bg_create_wallet_3,
                    "積分消費獎勵",
                    "讓您在購物時輕鬆累積積分\n"
                            + "實現消費抵扣現金的優惠\n"
                            + "用積分兌換心儀商品或在眾多商戶享受實惠")
            }
        }
    }
}
