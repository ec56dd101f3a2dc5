/*
 * Response whose `result` gives an order's status and product as read-only ints that default to 0.
 */
package com.zalratec.hailiangxs.bean

class OrderStatusResp : BaseBean() {

    var result: OrderStatusBean? = null

    class OrderStatusBean {
        val order_status: Int? = 0
        val product_id: Int? = 0
        val product_type: Int? = 0
    }
}
