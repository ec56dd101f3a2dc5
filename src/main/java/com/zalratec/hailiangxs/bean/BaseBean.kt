/*
 * Holds the reply fields shared by subclasses; ResponseCodes.checker counts only code 200 as
 * success.
 */
package com.zalratec.hailiangxs.bean

open class BaseBean {
  var code: Int? = null
  var msg: String? = null
}
