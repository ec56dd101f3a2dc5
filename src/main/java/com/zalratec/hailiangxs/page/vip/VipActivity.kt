/*
 * Shows the getVipInfo offer and starts payment. initDatas stores the reply in the companion's
 * info and fills in price and day. Each pay button records its pay type in info, then passes the
 * product id and pay type to AccountBinder.payer. info lives in the companion, beyond any single
 * activity, and AccountBinder sets its is_vip to 1 after a confirmed payment.
 */
package com.zalratec.hailiangxs.page.vip

import android.app.Activity
import android.content.Intent
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.VipInfoResp
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.subscriber.ApiSubscriber
import com.zalratec.hailiangxs.utils.AccountBinder
import kotlinx.android.synthetic.main.activity_vip.*

/** The VIP purchase page: the server's offer, paid with WeChat or Alipay. */
class VipActivity : BaseActivity() {

  override fun getLayoutId() = R.layout.activity_vip

  override fun getPageName() = "开通会员"

  override fun configViews() {
    mTitleView.setOnClickLeftListener(object : TitleView.OnClickLeftListener {
      override fun onClickLeft() {
        finish()
      }
    })
    btn_wechat.setOnClickListener { pay("wx") }
    btn_alipay.setOnClickListener { pay("alipay") }
  }

  override fun initDatas() {
    ApiClient.getInstance().vipInfo.subscribe(object : ApiSubscriber<VipInfoResp>() {
      override fun onSuccess(t: VipInfoResp?) {
        t?.result?.let {
          info = it
          tv_price.text = it.price()
          tv_day.text = it.day()
        }
      }
    })
  }

  private fun pay(payType: String) {
    // Before the first reply arrives, info is the default VipInfo, with product_id 0.
    info.pay_type = payType
    AccountBinder.payer.pay(this, info.productId(), info.payType())
  }

  companion object Factory {
    var info = VipInfoResp.VipInfo()

    operator fun invoke(activity: Activity) {
      activity.startActivity(Intent(activity, VipActivity::class.java))
      activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
    }
  }
}
