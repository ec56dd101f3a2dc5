/*
 * Wraps a user's invite details in a response that extends BaseBean. `result` stays null until it
 * is set, and each invite field has a private setter, so other classes can only read it.
 */
package com.zalratec.hailiangxs.bean

class MyInviteResp : BaseBean() {

    var result: MyInviteBean? = null

    class MyInviteBean {
        /**
         * user_id: 用户id
         * invite_code: 分享码
         * playbill_url: 图片链接
         * qrcode_url: 二维码链接
         * share_url: 分享链接
         */
        var user_id: String? = null
            private set
        var invite_code: String? = null
            private set
        var playbill_url: String? = null
            private set
        var qrcode_url: String? = null
            private set
        var share_url: String? = null
            private set
    }
}
