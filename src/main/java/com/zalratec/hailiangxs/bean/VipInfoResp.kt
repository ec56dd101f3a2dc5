package com.zalratec.hailiangxs.bean

class VipInfoResp : BaseBean() {
  var result: VipInfo? = null

  //会员套餐, and the pay type chosen for it
  class VipInfo {
    var product_id = 0
    var price: String? = null
    var day: String? = null
    var is_vip = 0
    var pay_type = "wx"

    fun price() = price
    fun day() = day
    fun isVip() = is_vip == 1
    fun productId() = product_id
    fun payType() = pay_type
  }
}
