/*
 * Confirms an unbind with a dialog that names WeChat for "wx" and Alipay for any other value. Only
 * 确定 sends unbind, and listener runs only for a reply with code 200. Cancelling, a failed request
 * or any other code leaves the caller as it was.
 */
package com.zalratec.hailiangxs.utils

import android.app.AlertDialog
import android.content.Context
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.BaseBean
import com.zalratec.hailiangxs.subscriber.ApiSubscriber

object DialogUtils {

  interface ConfirmListener {
    fun onConfirm()
  }

  // Asks before unbinding the w_type account; onConfirm follows once the server has unbound it.
  fun confirm(context: Context, w_type: String, listener: ConfirmListener) {
    AlertDialog.Builder(context)
      .setMessage(if (w_type == "wx") "确定解绑微信吗？" else "确定解绑支付宝吗？")
      .setNegativeButton("取消", null)
      .setPositiveButton("确定") { _, _ ->
        ApiClient.getInstance().unbind(w_type).subscribe(object : ApiSubscriber<BaseBean>() {
          override fun onSuccess(t: BaseBean?) {
            if (ResponseCodes.checker.check(t?.code)) listener.onConfirm()
          }
        })
      }
      .show()
  }
}
