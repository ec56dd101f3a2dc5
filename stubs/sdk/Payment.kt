// Stand-in for the WeChat and Alipay payment SDKs (billing is not rebuilt). It answers unpaid;
// only a test's own call to setPaid(true) makes it pay, and then it tells the server that the
// order is paid at the order's payment address, as the provider's notice would.
package sdk

import android.app.Activity
import java.net.HttpURLConnection
import java.net.URL

object Payment {
  private var paid = false

  fun setPaid(paid: Boolean) {
    this.paid = paid
  }

  fun pay(activity: Activity, paymentUrl: String?, callback: (paid: Boolean) -> Unit) {
    if (!paid || paymentUrl == null) return callback(false)
    Thread {
      val notified = try {
        (URL(paymentUrl).openConnection() as HttpURLConnection).responseCode == 200
      } catch (e: Exception) {
        false
      }
      activity.runOnUiThread { callback(notified) }
    }.start()
  }
}
