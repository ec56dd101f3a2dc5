/*
 * Sets the start-up order for page activities: onCreate sets the view from getLayoutId, then calls
 * initStatusBar, configViews and initDatas, so views are wired before data is requested. One
 * ProgressDialog is made on the first showLoading and reused after that; hideLoading before any
 * showLoading does nothing.
 */
package com.zalratec.hailiangxs

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
  private var loading: ProgressDialog? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(getLayoutId())
    initStatusBar()
    configViews()
    initDatas()
  }

  abstract fun getLayoutId(): Int

  open fun initStatusBar() {}

  abstract fun configViews()

  abstract fun initDatas()

  abstract fun getPageName(): String

  fun showLoading() {
    if (loading == null) loading = ProgressDialog(this)
    loading!!.show()
  }

  fun hideLoading() {
    loading?.dismiss()
  }
}
