/*
 * Reply of bind; AccountBinder hands it, or null on failure, to its callback.
 */
package com.zalratec.hailiangxs.bean

class BindingResp : BaseBean() {
  var result: BindingBean? = null
}
