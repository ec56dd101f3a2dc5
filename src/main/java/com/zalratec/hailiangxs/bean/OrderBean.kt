/*
 * Holds an order's payment parameters as nullable strings. Each has a private setter, so other
 * code can only read them.
 */
package com.zalratec.hailiangxs.bean

//订单

class OrderBean {
    var appid: String? = null
        private set
    var noncestr: String? = null
        private set
    var open_type: String? = null
        private set
    var order_id: String? = null
        private set
    /**
     * `package` is a Kotlin keyword, so the property name needs backticks.
     */
    var `package`: String? = null
        private set
    var partnerid: String? = null
        private set
    var payment_url: String? = null
        private set
    var prepayid: String? = null
        private set
    var sign: String? = null
        private set
    var sign_url: String? = null
        private set
    var timestamp: String? = null
        private set
}
