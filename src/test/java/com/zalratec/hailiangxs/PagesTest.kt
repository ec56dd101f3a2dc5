/*
 * Drives the app's pages end to end under Robolectric against the AppServer that ServerTest
 * starts. Each test opens an activity with open, then loops the main looper with waitFor until the
 * server's replies appear as visible text. It then acts through tap or performClick and asserts on
 * texts. JUnit makes a new instance for each test, so rankChanges starts at zero and the server
 * starts with fresh state every time.
 */
package com.zalratec.hailiangxs

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalratec.hailiangxs.bean.RankChangeEvent
import com.zalratec.hailiangxs.page.cash.CashAccountActivity
import com.zalratec.hailiangxs.page.invite.MyInviteActivity
import com.zalratec.hailiangxs.page.main.MainActivity
import com.zalratec.hailiangxs.page.rank.RankActivity
import com.zalratec.hailiangxs.page.vip.VipActivity
import com.zalratec.hailiangxs.page.vip.VipPayActivity
import com.zalratec.hailiangxs.utils.RankCache
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import sdk.Payment
import server.AppServer

class PagesTest : ServerTest() {
  /**
   * Only rankShowsTheSavedGendersRankingAndSwitches registers this instance on the default
   * EventBus, so no other test changes this count.
   */
  private var rankChanges = 0

  @Subscribe
  fun onRankChange(event: RankChangeEvent) {
    rankChanges++
  }

  @Test
  fun launcherShowsItsThreeTabs() {
    val main = open<MainActivity>()
    waitFor { "玄幻之一" in texts(main) }
    tap(main, "排行")
    // Tabs are chosen by their visible label. The wait is needed because the ranking loads after
    // the tap.
    waitFor { "男生榜" in texts(main) && "玄幻之二" in texts(main) }
    tap(main, "我的")
    assertTrue(texts(main).containsAll(listOf("开通会员", "我的邀请码", "提现账号管理")))
  }

  @Test
  fun cashAccountBindsAndUnbindsOnTheServer() {
    // Builds a new CashAccountActivity each time, so the checks below see what the server reports
    // on reload rather than the old page's state.
    fun open() = open<CashAccountActivity>().also { page ->
      waitFor { page.findViewById<View>(R.id.mAliPay).isShown }
    }
    // Clicks a button of the newest dialog Robolectric recorded, here the one the second tap on
    // the WeChat row opened.
    fun answer(button: Int) = ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
    val page = open()
    val weChat = page.findViewById<View>(R.id.mWeChat)
    weChat.performClick()
    waitFor { page.wechatIsbind }
    // single fails if the bound label shows zero times or more than once. The label is read from
    // the page because the nickname comes from the server's auth code.
    val bound = texts(page).single { it.startsWith("已绑定(微信用户") }
    weChat.performClick()
    // Declining keeps the binding, so a freshly opened page shows the same label.
    answer(AlertDialog.BUTTON_NEGATIVE)
    assertTrue(bound in texts(open()))
    weChat.performClick()
    // Accepting unbinds on the server. The current page updates in place, and a reopened page
    // shows no bound account at all.
    answer(AlertDialog.BUTTON_POSITIVE)
    waitFor { "您还没有绑定微信" in texts(page) }
    assertFalse(texts(open()).any { it.startsWith("已绑定") })
  }

  @Test
  fun rankShowsTheSavedGendersRankingAndSwitches() {
    // Gender 1 is saved before the page opens, so the page starts on that ranking. Switching to
    // 女生榜 must save 0 and post exactly one RankChangeEvent.
    RankCache.saveGender(1)
    EventBus.getDefault().register(this)
    val page = open<RankActivity>()
    waitFor { "玄幻之二" in texts(page) }
    // Only book names contain 之, and the first three must keep the order the server sends.
    assertEquals(listOf("玄幻之二", "历史之二", "玄幻之三"), texts(page).filter { "之" in it }.take(3))
    tap(page, "女生榜")
    waitFor { "言情之一" in texts(page) }
    assertEquals(0, RankCache.getSavedGender())
    assertEquals(1, rankChanges)
    // Unregistering comes before the tap, so nothing later changes the count. Tapping the first
    // child of title_bar must finish the page.
    EventBus.getDefault().unregister(this)
    page.findViewById<ViewGroup>(R.id.title_bar).getChildAt(0).performClick()
    assertTrue(page.isFinishing)
  }

  @Test
  fun inviteShowsCodeAndQrcode() {
    val page = open<MyInviteActivity>()
    waitFor { page.findViewById<ImageView>(R.id.img_code).drawable != null }
    val code = page.findViewById<TextView>(R.id.tv_invite_code).text
    // The share link must use the local server's port and the same code the page displays.
    assertEquals("http://127.0.0.1:${AppServer.PORT}/share?code=$code", page.share_url)
  }

  @Test
  fun inviteStaysEmptyWithTheServerDown() {
    // With the server stopped, no reply ever comes, so the test idles a fixed second instead of
    // waiting on a condition.
    server.stop()
    val page = open<MyInviteActivity>()
    idleFor(1000)
    assertNull(page.share_url)
    assertEquals("", page.findViewById<TextView>(R.id.tv_invite_code).text.toString())
  }

  @Test
  fun unpaidPurchaseEndsOnTheFailurePageAndPaysAgain() {
    val vip = open<VipActivity>()
    // Payment answers unpaid by default, so choosing 支付宝支付 must lead to the failure page.
    waitFor { "¥30.00" in texts(vip) }
    tap(vip, "支付宝支付")
    val result = started<VipPayActivity>()
    assertTrue(texts(result).containsAll(listOf("支付失败", "¥30.00", "30天")))
    // 继续充值 must start another VipPayActivity, and VipActivity.info keeps the pay type chosen
    // first.
    tap(result, "继续充值")
    assertTrue("支付失败" in texts(started<VipPayActivity>()))
    assertEquals("alipay", VipActivity.info.payType())
  }

  @Test
  fun paidPurchaseShowsSuccessAndReturnsToTheMainTab() {
    // Once setPaid(true) is called, Payment notifies the server that the order is paid.
    // MainActivity is opened first so that a main page exists to come back to.
    Payment.setPaid(true)
    val main = open<MainActivity>()
    val vip = open<VipActivity>()
    waitFor { "¥30.00" in texts(vip) }
    tap(vip, "微信支付")
    val result = started<VipPayActivity>()
    assertTrue("您已成功开通VIP会员" in texts(result))
    // On success VipActivity finishes itself, and 立即体验 finishes the result page and brings up the
    // mine tab of the earlier MainActivity.
    assertTrue(vip.isFinishing)
    tap(result, "立即体验")
    assertTrue(result.isFinishing)
    assertTrue(main.findViewById<View>(R.id.mine).isShown)
  }
}
