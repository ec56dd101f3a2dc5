/*
 * Builds the row in code as an icon, a title and a description. The title takes the leftover width
 * through weight 1 and is read from the layout once; the icon and description are set afterwards
 * with setIcon and setDesc.
 */
package com.zalratec.hailiangxs.page.settings

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** A settings row: an icon, the title that the layout gives as android:text, and a description. */
class SettingsItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
  private val icon = ImageView(context)
  private val desc = TextView(context)

  init {
    gravity = Gravity.CENTER_VERTICAL
    // 56dp in pixels, for example 168 at density 3.0.
    minimumHeight = (56 * resources.displayMetrics.density).toInt()
    val title = TextView(context)
    val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
    title.text = a.getText(0)
    a.recycle()
    addView(icon)
    addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    addView(desc)
  }

  fun setIcon(resId: Int) {
    icon.setImageResource(resId)
  }

  fun setDesc(text: CharSequence?) {
    desc.text = text
  }
}
