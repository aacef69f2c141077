/*
 * Binds a product's group-buy panel and its top comment, and runs a countdown to the group's end
 * time. setData shows each section only when ProductDetail supplies its data, filling the leader
 * avatar and up to four member avatars plus the price and member-count texts. setTargetTime owns
 * the single CountDownTimer held in countdownTimer and formats the remaining time as hh:mm:ss
 * through setTimeText. destroyTimer cancels that timer and clears it.
 */
package com.elvovia.view

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.elvovia.R
import com.elvovia.network.model.ProductDetail
import com.selrovia.app.utils.EmptyUtils
import com.selrovia.app.utils.HImageLoader
import com.elvovia.utils.TimeUtils
import com.elvovia.utils.visibleOrGone
import kotlinx.android.synthetic.main.product_detail_group_comment_view.view.*

class ProductDetailGroupCommentView(context: Context) :RelativeLayout(context){
    // At most one timer runs, because setTargetTime cancels any previous one first; within this
    // class it is cancelled only when the end time is empty or past, or through destroyTimer.
    var countdownTimer: CountDownTimer? = null

    init {
        inflate(context,R.layout.product_detail_group_comment_view,this)
    }

    fun setData(data: ProductDetail?){
        // A null product leaves every view as it was.
        if (null == data){
            return
        }

        val groupData = data.getGroupData()
        groupLayout.visibility = (groupData != null).visibleOrGone()
        // The visibility just set doubles as the non-null check on groupData; the comment section
        // below uses the same pattern.
        if (groupLayout.visibility == View.VISIBLE){
            //计时
            setTargetTime(groupData?.effectEndTime)
            //头像设置
            loadIcon(groupData?.initiatorLogo,leaderIcon)
            // All four member slots are hidden first so that a shorter list than last time does
            // not leave old avatars showing; loadIcon makes each filled slot visible again.
            memberIcon1.visibility = View.GONE
            memberIcon2.visibility = View.GONE
            memberIcon3.visibility = View.GONE
            memberIcon4.visibility = View.GONE
            groupData?.saleActivityJoinCustVoList?.forEachIndexed { index, activityCustVo ->
                when(index){
                    0 -> {
                        loadIcon(activityCustVo?.custLogo,memberIcon1)
                    }
                    1 -> {
                        loadIcon(activityCustVo?.custLogo,memberIcon2)
                    }
                    2 -> {
                        loadIcon(activityCustVo?.custLogo,memberIcon3)
                    }
                    3 -> {
                        loadIcon(activityCustVo?.custLogo,memberIcon4)
                    }
                    else -> {}
                }
            }

            // A missing part becomes an empty string, e.g. a null currency leaves just the price.
            groupPriceTv.text = (groupData?.activityCurrency ?: "") + (groupData?.effectPrice ?: "")
            groupTv.text = context.resources.getString(R.string.join_group)
            //剩余人数
            leftMemberSum.text = context.resources.getString(R.string.left_member_sum,groupData?.effectStartNum)
            //下一阶段
            nextLevelLeftSum.text = context.resources.getString(R.string.left_member_next_level,groupData?.nextEffectPrice,groupData?.nextEffectStartNum)

            joinGroupButton.setOnClickListener {
                groupClick(data)
            }


        }

        val commentData = data.getCommentData()
        commentItemView.visibility = (commentData != null).visibleOrGone()
        if (commentItemView.visibility == View.VISIBLE){
            commentItemView.setData(commentData?.custNickname,commentData?.custLogo,commentData?.content,null)
        }
    }

    // Shows the counter by default, then hides it and stops any timer when the time is empty or
    // already reached.
    fun setTargetTime(time:String?){
        counterTv.visibility = View.VISIBLE
        if (EmptyUtils.isEmpty(time)){
            counterTv.visibility = View.GONE
            destroyTimer()
            return
        }
        val currentMillis = System.currentTimeMillis()
        val targetMillis = TimeUtils.getMillisecondForString(time)
        if (currentMillis >= targetMillis){
            counterTv.visibility = View.GONE
            destroyTimer()
            return
        }

        // Remaining time in milliseconds, always positive here because past or equal times
        // returned above.
        val countDown = targetMillis - currentMillis
        if (countDown > 0){
            countdownTimer?.cancel()
            // Ticks once per second for the whole remaining time.
            countdownTimer = object : CountDownTimer(countDown,1000){
                override fun onTick(millisUntilFinished: Long) {

                    if (millisUntilFinished <= 0){
                        counterTv.visibility = View.GONE
                        destroyTimer()
                        return
                    }

                    var hour = ""
                    // Example: 3,725,000 ms is 3725 s, giving hour 1, minute 3725 % 3600 / 60 = 2
                    // and second 5, shown as 01:02:05; hours are not wrapped at 24, so 100 hours
                    // shows as 100.
                    val hourInt = millisUntilFinished / 1000 / 3600
                    if (hourInt < 10){
                        hour = "0"
                    }
                    hour += hourInt

                    var minute = ""
                    val minuteInt = millisUntilFinished / 1000 % 3600 / 60
                    if (minuteInt < 10){
                        minute = "0"
                    }
                    minute += minuteInt

                    var second = ""
                    val secondInt = millisUntilFinished / 1000 % 60
                    if (secondInt < 10){
                        second = "0"
                    }
                    second += secondInt

                    setTimeText(hour,minute,second)
                }

                // At the end the counter stays visible and reads 00:00:00 rather than being
                // hidden.
                override fun onFinish() {
                    setTimeText("00","00","00")
                    countdownTimer!!.cancel()
                }
            }
            countdownTimer!!.start()
        }
    }

    internal fun setTimeText(h:String,m:String,s:String){
        // The end_date string is used as a prefix, with the time appended after it.
        counterTv.text = context.resources.getString(R.string.end_date) + "$h:$m:$s"
    }

    fun destroyTimer(){
        if (countdownTimer != null){
            countdownTimer!!.cancel()
            countdownTimer = null
        }
    }

    private fun loadIcon(url:String?,imageView: ImageView){
        imageView.visibility = View.VISIBLE
        // Loads the url as a circle into the given view and makes it visible, which is how member
        // slots hidden in setData reappear.
        HImageLoader.loadCircle(context,url,0,imageView)
    }

    private fun groupClick(product: ProductDetail){

    }
}
