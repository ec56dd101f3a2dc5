/*
 * Stores the Application in instance, which RankCache, ResponseCodes and ToastUtils read, and
 * initialises Utils with it.
 */
package com.zalratec.hailiangxs

import android.app.Application
import com.blankj.utilcode.util.Utils

class App : Application() {
  override fun onCreate() {
    super.onCreate()
    instance = this
    Utils.init(this)
  }

  companion object {
    lateinit var instance: App
  }
}
