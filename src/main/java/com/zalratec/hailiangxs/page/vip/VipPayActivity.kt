/*
 * Shows the result of a VIP payment. Price and duration come from VipActivity.info, and the toast
 * and success flag come from the intent extras that the companion invoke sets. On success the
 * screen closes VipActivity at once. Its button then either switches the main page's tab and
 * unwinds to MainActivity, or just closes the screen. On failure the button starts the payment
 * again through AccountBinder.payer with the same product and pay type.
 */
package com.zalratec.hailiangxs.page.vip

import android.app.Activity
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.support.ChangeTabEvent
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.page.main.MainActivity
import com.zalratec.hailiangxs.utils.AccountBinder
import com.zalratec.hailiangxs.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_vip_pay.*
import org.greenrobot.eventbus.EventBus

class VipPayActivity : BaseActivity() {

  override fun getLayoutId(): Int {
    return R.layout.activity_vip_pay
  }

  override fun configViews() {
    mTitleView.setOnClickLeftListener(object : TitleView.OnClickLeftListener {
      override fun onClickLeft() {
        finish()
      }
    })

    tv_price.text = VipActivity.info.price()
    tv_day.text = VipActivity.info.day()
    ToastUtils.show(intent.getStringExtra("toast"))
    // The flag defaults to false when the extra is missing, so a launch without it shows the
    // failure state.
    val isSuccess = intent.getBooleanExtra("isSuccess", false)
    if (isSuccess) {
      img_type.setImageResource(R.drawable.ic_vip_success)
      tv_type.text = "您已成功开通VIP会员"
      tv_sure.text = "立即体验"
      // Closing the purchase screen here means the back button cannot return to it after a
      // successful payment.
      ActivityUtils.finishActivity(VipActivity::class.java)
    } else {
      img_type.setImageResource(R.drawable.ic_vip_fail)
      tv_type.text = "支付失败"
      tv_sure.text = "继续充值"
    }
    tv_sure.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // isSuccess is captured once when the views are configured, while isVip() is checked only
        // when the button is pressed.
        if (isSuccess) {
          if (VipActivity.info.isVip()) {
            // Switch the main page to its tab and close everything above it
            EventBus.getDefault().post(ChangeTabEvent(2))
            // Passing false keeps MainActivity itself open and finishes only the activities above
            // it.
            ActivityUtils.finishToActivity(MainActivity::class.java, false)
          } else {
            // VipActivity may already be closed from the success branch in configViews, and this
            // call closes it again before finishing this screen.
            ActivityUtils.finishActivity(VipActivity::class.java)
            finish()
          }
        } else {
          AccountBinder.payer.pay(this@VipPayActivity, VipActivity.info.productId(), VipActivity.info.payType())
        }
      }
    })
  }

  override fun onStop() {
    super.onStop()
    // The screen finishes as soon as it is fully hidden, so any activity that covers it, such as
    // one opened by a payment retry, removes it from the back stack.
    finish()
  }

  override fun initDatas() {
  }

  companion object Factory {
    fun invoke(activity: Activity?, toast: String?, isSuccess: Boolean) {
      val intent = Intent(activity, VipPayActivity::class.java)
      // These extra keys must match the names that configViews reads.
      intent.putExtra("toast", toast)
      intent.putExtra("isSuccess", isSuccess)
      activity?.startActivity(intent)
      activity?.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
    }
  }

  override fun getPageName(): String {
    return "会员权益"
  }
}
