/*
 * Resolves the launch intent's activity class by name and builds it through setup. It then clicks
 * each child of R.id.tabs in order, calling idleFor(2000) before printing that tab's texts. The
 * launcher's layout needs a view group with the id tabs.
 */
package com.zalratec.hailiangxs

import android.app.Activity
import android.view.ViewGroup
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The start (README): launches the manifest's launcher with the stand-in server and prints each tab's texts. */
class AppHost : ServerTest() {
  @Test
  @Suppress("UNCHECKED_CAST")
  fun start() {
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val type = Class.forName(launch.component!!.className) as Class<Activity>
    val activity = Robolectric.buildActivity(type, launch).setup().get()
    val tabs = activity.findViewById<ViewGroup>(R.id.tabs)
    for (i in 0 until tabs.childCount) {
      tabs.getChildAt(i).performClick()
      idleFor(2000)
      println("== ${type.simpleName}, tab $i: ${texts(activity)}")
    }
  }
}
