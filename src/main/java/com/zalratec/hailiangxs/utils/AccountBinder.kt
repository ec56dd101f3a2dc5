package com.zalratec.hailiangxs.utils

import android.app.Activity
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.BindingResp
import com.zalratec.hailiangxs.bean.OrderResp
import com.zalratec.hailiangxs.bean.OrderStatusResp
import com.zalratec.hailiangxs.page.vip.VipActivity
import com.zalratec.hailiangxs.page.vip.VipPayActivity
import com.zalratec.hailiangxs.subscriber.ApiSubscriber
import sdk.Payment
import sdk.SignIn

/** Binds a WeChat or Alipay account through its sign-in SDK, and pays for the VIP through the payment SDK. */
object AccountBinder {

  interface AccountBindingCallback {
    fun onResult(resp: BindingResp?)
  }

  // The sign-in SDK's authorisation code goes to the server, which binds that account; a failed request gives null.
  fun bind(activity: Activity, isWechat: Boolean, callback: AccountBindingCallback) {
    val type = if (isWechat) "wx" else "alipay"
    SignIn.authorize(type) { authCode ->
      ApiClient.getInstance().bind(type, authCode).subscribe(object : ApiSubscriber<BindingResp>() {
        override fun onFinish(success: Boolean, t: BindingResp?, e: Throwable?) {
          callback.onResult(t)
        }
      })
    }
  }

  val payer = Payer()

  class Payer {
    // The server makes the order, the payment SDK answers, and a paid order is confirmed by the server.
    fun pay(activity: Activity, productId: Int, payType: String) {
      ApiClient.getInstance().createOrder(productId, payType).subscribe(object : ApiSubscriber<OrderResp>() {
        override fun onFinish(success: Boolean, t: OrderResp?, e: Throwable?) {
          val order = t?.result
          if (!ResponseCodes.checker.check(t?.code) || order == null) {
            VipPayActivity.invoke(activity, "下单失败", false)
            return
          }
          Payment.pay(activity, order.payment_url) { paid ->
            if (paid) confirm(activity, order.order_id) else VipPayActivity.invoke(activity, "支付未完成", false)
          }
        }
      })
    }

    private fun confirm(activity: Activity, orderId: String?) {
      ApiClient.getInstance().getOrderStatus(orderId).subscribe(object : ApiSubscriber<OrderStatusResp>() {
        override fun onFinish(success: Boolean, t: OrderStatusResp?, e: Throwable?) {
          val isSuccess = ResponseCodes.checker.check(t?.code) && t?.result?.order_status == 1
          if (isSuccess) VipActivity.info.is_vip = 1
          VipPayActivity.invoke(activity, if (isSuccess) "支付成功" else "支付失败", isSuccess)
        }
      })
    }
  }
}
