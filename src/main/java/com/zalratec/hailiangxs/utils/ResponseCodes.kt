/*
 * Counts only code 200 as success, and reads string resources through App.instance.
 */
package com.zalratec.hailiangxs.utils

import com.zalratec.hailiangxs.App

object ResponseCodes {
  const val SUCCESS = 200

  fun interface Checker {
    fun check(code: Int?): Boolean
  }

  val checker = Checker { it == SUCCESS }

  fun getString(resId: Int): String = App.instance.getString(resId)
}
