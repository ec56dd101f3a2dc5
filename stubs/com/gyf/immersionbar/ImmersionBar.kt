// Stand-in for ImmersionBar (com.gyf.immersionbar), which is not served for the support library:
// lays the page under a transparent status bar and sets the bars' flags on the window.
package com.gyf.immersionbar

import android.app.Activity
import android.graphics.Color
import android.view.View

class ImmersionBar private constructor(private val activity: Activity) {
  private var navigationBar = true
  private var darkFont = false

  fun reset() = apply {
    navigationBar = true
    darkFont = false
  }

  fun navigationBarEnable(enable: Boolean) = apply { navigationBar = enable }

  fun statusBarDarkFont(dark: Boolean) = apply { darkFont = dark }

  fun init() {
    val window = activity.window
    var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    if (darkFont) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    if (navigationBar) flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    window.statusBarColor = Color.TRANSPARENT
    window.decorView.systemUiVisibility = flags
  }

  companion object {
    fun with(activity: Activity) = ImmersionBar(activity)
  }
}
