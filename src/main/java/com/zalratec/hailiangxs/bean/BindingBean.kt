package com.zalratec.hailiangxs.bean

//提现账号: w_type "wx" or "alipay", status 1 = 已绑定
class BindingBean {
  var w_type: String? = null
  var status: Int? = null
  var nickname: String? = null
}
