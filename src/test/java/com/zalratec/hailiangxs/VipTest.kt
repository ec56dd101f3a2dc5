package com.zalratec.hailiangxs

import android.view.View
import com.zalratec.hailiangxs.page.main.MainActivity
import com.zalratec.hailiangxs.page.vip.VipActivity
import com.zalratec.hailiangxs.page.vip.VipPayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.Payment

class VipTest : ServerTest() {
    private fun pay(vip: VipActivity, button: String): VipPayActivity {
        waitFor { "¥30.00" in texts(vip) }
        tap(vip, button)
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        return started()
    }

    @Test
    fun unpaidPurchaseEndsOnTheFailurePageAndPaysAgain() {
        val vip = buildActivity(VipActivity::class.java).setup().get()
        val result = pay(vip, "支付宝支付")
        assertTrue(texts(result).containsAll(listOf("支付失败", "¥30.00", "30天")))
        tap(result, "继续充值")
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals("alipay", VipActivity.info.payType())
        assertTrue("支付失败" in texts(started<VipPayActivity>()))
    }

    @Test
    fun paidPurchaseShowsSuccessAndReturnsToTheMainTab() {
        Payment.setPaid(true)
        val main = buildActivity(MainActivity::class.java).setup().get()
        val vip = buildActivity(VipActivity::class.java).setup().get()
        val result = pay(vip, "微信支付")
        assertTrue("您已成功开通VIP会员" in texts(result))
        assertTrue(vip.isFinishing)
        tap(result, "立即体验")
        assertTrue(result.isFinishing)
        assertTrue(main.findViewById<View>(R.id.mine).isShown)
    }
}
