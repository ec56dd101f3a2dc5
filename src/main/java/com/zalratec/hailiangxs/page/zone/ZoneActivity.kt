/*
 * Shows one category's books. configViews gives the title bar a back icon that finishes the page
 * and adds a BookAdapter list to view_layout; initDatas then requests getCateBooks with the
 * type_id extra. Factory starts the page with a slide-in from the right.
 */
package com.zalratec.hailiangxs.page.zone

import android.app.Activity
import android.content.Intent
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.commonViews.BookAdapter
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.commonViews.newList
import kotlinx.android.synthetic.main.activity_view.*

/** The books of one category. */
class ZoneActivity : BaseActivity() {
  private val adapter = BookAdapter()

  override fun getLayoutId() = R.layout.activity_view

  override fun getPageName() = "分类书籍页面"

  override fun configViews() {
    title_bar.setLeftSrc(R.drawable.ic_title_left)
    title_bar.setOnClickLeftListener(object : TitleView.OnClickLeftListener {
      override fun onClickLeft() {
        finish()
      }
    })
    view_layout.addView(adapter.newList(this))
  }

  override fun initDatas() {
    // A missing extra reads as 0, so the request then asks for type_id "0".
    adapter.show(ApiClient.getInstance().getCateBooks(intent.getIntExtra("type_id", 0).toString()))
  }

  companion object Factory {
    operator fun invoke(activity: Activity, typeId: Int, statisticsId: String, typeIdText: String) {
      val starter = Intent(activity, ZoneActivity::class.java)
      starter.putExtra("type_id", typeId)
      activity.startActivity(starter)
      activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
    }
  }
}
