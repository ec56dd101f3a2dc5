/*
 * Gives page views an activity-like life cycle: create runs initStatusBar and then onCreate, whose
 * default calls initView, and onDestory runs once the view is detached from its window.
 * MainActivity calls onShow and onDismiss as its tabs change.
 */
package com.zalratec.hailiangxs.page.main.view

import android.app.Activity
import android.view.View
import android.widget.LinearLayout

/** A page made as a view, for MainActivity's tabs and the standalone pages. */
abstract class ContentView(activity: Activity) : LinearLayout(activity) {
  init {
    orientation = VERTICAL
  }

  abstract fun getPageName(): String

  open fun initStatusBar() {}

  fun create() {
    initStatusBar()
    onCreate()
  }

  open fun onCreate() {
    initView()
  }

  abstract fun initView()

  open fun onShow() {}

  open fun onDismiss() {}

  open fun onDestory() {}

  open fun findCachedView(id: Int): View? = findViewById(id)

  open fun clearCachedViews() {}

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    onDestory()
  }
}
