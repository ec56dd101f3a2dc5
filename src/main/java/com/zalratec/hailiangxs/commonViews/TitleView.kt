/*
 * Builds the bar in code from an ImageView followed by a TextView and reads the two attributes
 * once, at inflation. setTitle, setLeftSrc and setOnClickLeftListener change them later, and only
 * the icon reacts to clicks.
 */
package com.zalratec.hailiangxs.commonViews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** The page's title bar: a left icon and the title, which the layout may give as android:src and android:text. */
class TitleView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
  private val left = ImageView(context)
  private val title = TextView(context)

  interface OnClickLeftListener {
    fun onClickLeft()
  }

  init {
    gravity = Gravity.CENTER_VERTICAL
    // 48dp in pixels, for example 96 at density 2.0.
    minimumHeight = (48 * resources.displayMetrics.density).toInt()
    val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.src, android.R.attr.text))
    // The indices follow the array above: 0 is src and 1 is text; a missing src leaves the icon
    // empty.
    left.setImageDrawable(a.getDrawable(0))
    title.text = a.getText(1)
    a.recycle()
    title.textSize = 18f
    addView(left)
    addView(title)
  }

  fun setTitle(text: CharSequence?) {
    title.text = text
  }

  fun setLeftSrc(resId: Int) {
    left.setImageResource(resId)
  }

  fun setOnClickLeftListener(listener: OnClickLeftListener) {
    // A later call replaces this listener.
    left.setOnClickListener { listener.onClickLeft() }
  }
}
