// Stand-in for AndroidUtilCode's BarUtils (com.blankj), whose support-library line is not served.
package com.blankj.utilcode.util

import android.content.res.Resources

object BarUtils {
  fun getStatusBarHeight(): Int {
    val resources = Resources.getSystem()
    return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))
  }
}
