/*
 * Checks FenLeiActivity's own tabs, FenLeiView2 and FenLeiView against server. host builds a view
 * inside an opened FenLeiActivity, replacing its view_layout content; openZone clicks a laid-out
 * row and returns started() as a ZoneActivity.
 */
package com.zalratec.hailiangxs

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalratec.hailiangxs.bean.RankChangeEvent
import com.zalratec.hailiangxs.page.fenlei.FenLeiActivity
import com.zalratec.hailiangxs.page.main.fenlei.FenLeiView
import com.zalratec.hailiangxs.page.main.fenlei.FenLeiView2
import com.zalratec.hailiangxs.page.main.view.ContentView
import com.zalratec.hailiangxs.page.zone.ZoneActivity
import com.zalratec.hailiangxs.utils.RankCache
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class FenLeiTest : ServerTest() {
  private val boys = listOf("玄幻", "都市", "历史")
  private val girls = listOf("言情", "古言", "校园")

  /**
   * Reads each tab's title from its custom view, in tab order, for comparison with boys or girls.
   */
  private fun tabs(activity: Activity) = activity.findViewById<TabLayout>(R.id.tabLayout).let { tabs ->
    (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() }
  }

  /** The variant built inside FenLeiActivity, as fenlei_mode would pick it. */
  private fun <T : ContentView> host(variant: (Activity) -> T): T {
    val activity = open<FenLeiActivity>()
    val view = variant(activity)
    // create runs before the view is attached, so initView's requests start before the view joins
    // the window.
    view.create()
    activity.findViewById<LinearLayout>(R.id.view_layout).apply { removeAllViews() }.addView(view)
    return view
  }

  private fun openZone(list: RecyclerView, position: Int): ZoneActivity {
    waitFor { list.findViewHolderForAdapterPosition(position) != null }
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    return started()
  }

  @Test
  fun variant3SwitchesGenderReloadsOnRankChangeAndFallsBackToTheCache() {
    RankCache.saveGender(1)
    val activity = open<FenLeiActivity>()
    // The saveGender(1) call above makes the boys' names the expected first tabs.
    waitFor { tabs(activity) == boys && "玄幻之一" in texts(activity) }
    activity.findViewById<LinearLayout>(R.id.layoutGirl).performClick()
    activity.findViewById<LinearLayout>(R.id.layoutBoy).performClick()
    // After quick girl-then-boy clicks, the condition requires the girls' page-1 reply to be saved
    // as cate_rank_0_1 while the tabs still show boys, so that reply must not replace them.
    waitFor { RankCache.getCateRank(0, 1) != null && tabs(activity) == boys }
    activity.findViewById<LinearLayout>(R.id.layoutGirl).performClick()
    waitFor { tabs(activity) == girls && "言情之一" in texts(activity) }
    RankCache.saveGender(1)
    // The same save-then-post sequence that RankView runs when its gender tab changes.
    EventBus.getDefault().post(RankChangeEvent())
    waitFor { tabs(activity) == boys }
    // With the server stopped, the girls' tabs are still expected; their page-1 reply has been in
    // RankCache since the earlier wait.
    server.stop()
    activity.findViewById<LinearLayout>(R.id.layoutGirl).performClick()
    waitFor { tabs(activity) == girls }
  }

  @Test
  fun variant2ShowsBothGendersAndOpensACategory() {
    val view = host { FenLeiView2(it) }
    val girlList = view.findViewById<RecyclerView>(R.id.girlRecycleView)
    waitFor { girlList.adapter!!.itemCount == 3 }
    assertEquals(3, view.findViewById<RecyclerView>(R.id.boyRecycleView).adapter!!.itemCount)
    assertFalse(ShadowDialog.getLatestDialog().isShowing)
    val zone = openZone(girlList, 0)
    waitFor { texts(zone).containsAll(listOf("言情之一", "言情之二", "言情之三")) }
  }

  @Test
  fun defaultVariantListsCategoriesAndOpensOne() {
    val view = host { FenLeiView(it) }
    val list = view.getChildAt(1) as RecyclerView
    waitFor { list.adapter!!.itemCount == 6 }
    // The six rows are three male categories followed by three female ones, so row 3 is the first
    // girls' category, whose books include 言情之一.
    val zone = openZone(list, 3)
    waitFor { "言情之一" in texts(zone) }
  }
}
