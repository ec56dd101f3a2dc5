// Stand-in for AndroidUtilCode's Utils and ActivityUtils (com.blankj), whose support-library line
// is not served: Utils.init keeps the stack of live activities that ActivityUtils finishes.
package com.blankj.utilcode.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

object Utils {
  internal val activities = mutableListOf<Activity>()

  fun init(app: Application) {
    activities.clear()
    app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
      override fun onActivityCreated(activity: Activity, state: Bundle?) {
        activities.add(activity)
      }

      override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
      }

      override fun onActivityStarted(activity: Activity) {}
      override fun onActivityResumed(activity: Activity) {}
      override fun onActivityPaused(activity: Activity) {}
      override fun onActivityStopped(activity: Activity) {}
      override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
    })
  }
}

object ActivityUtils {
  /** Finishes every live activity of that class. */
  fun finishActivity(clz: Class<out Activity>) {
    Utils.activities.filter { it.javaClass == clz }.forEach { it.finish() }
  }

  /** Finishes the activities above the newest one of that class, and that one too when isIncludeSelf. */
  fun finishToActivity(clz: Class<out Activity>, isIncludeSelf: Boolean): Boolean {
    val index = Utils.activities.indexOfLast { it.javaClass == clz }
    if (index < 0) return false
    Utils.activities.drop(if (isIncludeSelf) index else index + 1).forEach { it.finish() }
    return true
  }
}
