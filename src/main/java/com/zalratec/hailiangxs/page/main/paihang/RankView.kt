/*
 * Puts a row of two equal-width gender tabs above a BookAdapter list. The current gender lives
 * only in RankCache, so loadData reads it each time, colours the tabs from it and shows getRank
 * for it. A tab click that changes the saved gender stores it, posts RankChangeEvent for other
 * subscribers and reloads; clicking the gender already chosen does nothing.
 */
package com.zalratec.hailiangxs.page.main.paihang

import android.app.Activity
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.RankChangeEvent
import com.zalratec.hailiangxs.commonViews.BookAdapter
import com.zalratec.hailiangxs.commonViews.newList
import com.zalratec.hailiangxs.page.main.view.ContentView
import com.zalratec.hailiangxs.utils.RankCache
import org.greenrobot.eventbus.EventBus

/** The ranking of the saved gender (1 = boy, 0 = girl), with a boy/girl switch. */
class RankView(activity: Activity) : ContentView(activity) {
  private val adapter = BookAdapter()
  private val boy = genderTab("男生榜", 1)
  private val girl = genderTab("女生榜", 0)

  init {
    val sex = LinearLayout(context)
    // Width 0 with weight 1 gives each tab half of the row.
    sex.addView(boy, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    sex.addView(girl, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    addView(sex)
    addView(adapter.newList(context))
  }

  private fun genderTab(text: String, gender: Int) = TextView(context).apply {
    this.text = text
    gravity = Gravity.CENTER
    minHeight = (40 * resources.displayMetrics.density).toInt()
    setOnClickListener {
      if (RankCache.getSavedGender() != gender) {
        RankCache.saveGender(gender)
        EventBus.getDefault().post(RankChangeEvent())
        loadData()
      }
    }
  }

  override fun getPageName() = "排行页面"

  override fun initView() = loadData()

  fun loadData() {
    val gender = RankCache.getSavedGender()
    boy.setTextColor(resources.getColor(if (gender == 1) R.color.colorPrimary else R.color._333333))
    girl.setTextColor(resources.getColor(if (gender == 0) R.color.colorPrimary else R.color._333333))
    // BookAdapter.show keeps only the newest request's reply, so after quick switches the books of
    // the last chosen gender are the ones shown.
    adapter.show(ApiClient.getInstance().getRank(gender))
  }
}
