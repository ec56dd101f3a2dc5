/*
 * Builds the home screen by stacking page views in main_content and toggling their visibility.
 * configViews creates the category view and RankView and calls create on each so they start
 * loading. It then lists them with the layout's mine view in pages, where page i matches tab child
 * i. showTab shows one page, colours its tab and calls onShow or onDismiss on ContentView pages.
 * ChangeTabEvent posts reach onChangeTab while the activity is registered, from configViews until
 * onDestroy.
 */
package com.zalratec.hailiangxs.page.main

import android.view.View
import android.widget.TextView
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.support.ChangeTabEvent
import com.zalratec.hailiangxs.page.cash.CashAccountActivity
import com.zalratec.hailiangxs.page.fenlei.FenLeiActivity
import com.zalratec.hailiangxs.page.invite.MyInviteActivity
import com.zalratec.hailiangxs.page.main.paihang.RankView
import com.zalratec.hailiangxs.page.main.view.ContentView
import com.zalratec.hailiangxs.page.vip.VipActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The launcher: the category page, the ranking and "我的" as tabs. */
class MainActivity : BaseActivity() {
  private lateinit var pages: List<View>

  override fun getLayoutId() = R.layout.activity_main

  override fun getPageName() = "首页"

  override fun configViews() {
    EventBus.getDefault().register(this)
    val fenLei = FenLeiActivity.fenLeiView(this)
    val rank = RankView(this)
    fenLei.create()
    rank.create()
    // Inserted at indices 0 and 1, ahead of any child the layout already holds.
    main_content.addView(fenLei, 0)
    main_content.addView(rank, 1)
    pages = listOf(fenLei, rank, mine)
    for (i in pages.indices) tabs.getChildAt(i).setOnClickListener { showTab(i) }
    mVip.setOnClickListener { VipActivity(this) }
    mInvite.setOnClickListener { MyInviteActivity(this) }
    mCash.setOnClickListener { CashAccountActivity.invoke(this) }
    showTab(0)
  }

  override fun initDatas() {
  }

  fun showTab(index: Int) {
    for ((i, page) in pages.withIndex()) {
      page.visibility = if (i == index) View.VISIBLE else View.GONE
      val color = if (i == index) R.color.colorPrimary else R.color._333333
      (tabs.getChildAt(i) as TextView).setTextColor(resources.getColor(color))
      if (page is ContentView) if (i == index) page.onShow() else page.onDismiss()
    }
  }

  /**
   * Delivered on the main thread; an index outside pages hides every page, since no i matches it.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onChangeTab(event: ChangeTabEvent) {
    showTab(event.index)
  }

  override fun onDestroy() {
    EventBus.getDefault().unregister(this)
    super.onDestroy()
  }
}
