/*
 * Reply of createOrder; AccountBinder pays through payment_url, then confirms order_id.
 */
package com.zalratec.hailiangxs.bean

class OrderResp : BaseBean() {
  var result: OrderBean? = null
}
