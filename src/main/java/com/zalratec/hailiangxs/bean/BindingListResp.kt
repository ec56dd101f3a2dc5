/*
 * Reply of getBindingList: the withdrawal accounts and their binding status.
 */
package com.zalratec.hailiangxs.bean

class BindingListResp : BaseBean() {
  var result: List<BindingBean>? = null
}
