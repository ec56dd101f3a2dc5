/*
 * Hosts a RankView in the shared activity_view layout, under a title bar whose left button closes
 * the screen. configViews builds the RankView, asks it to load its data, then adds it to
 * view_layout. The companion invoke starts the activity and plays a slide-in transition when the
 * caller is an Activity.
 */
package com.zalratec.hailiangxs.page.rank

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.page.main.paihang.RankView
import kotlinx.android.synthetic.main.activity_view.*

@SuppressLint("Registered")
class RankActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_view
    }

    override fun initStatusBar() {
        // reset() clears any earlier ImmersionBar settings, so only dark status bar icons apply
        // and the navigation bar is left alone.
        ImmersionBar.with(this)
                .reset()
                .navigationBarEnable(false)
                .statusBarDarkFont(true)
                .init()
    }

    override fun configViews() {
        val rankView = RankView(this)
        rankView.loadData()
        view_layout.addView(rankView)

        title_bar.setLeftSrc(R.drawable.ic_title_left)
        title_bar.setOnClickLeftListener(object : TitleView.OnClickLeftListener {
            override fun onClickLeft() {
                finish()
            }
        })
    }

    override fun initDatas() {

    }


    companion object Factory {
        fun invoke(context: Context) {
            context.startActivity(Intent(context, RankActivity::class.java))
            // overridePendingTransition exists only on Activity, so other Context types start the
            // page without the slide animation.
            if (context is Activity) {
                context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
            }
        }
    }

    override fun getPageName(): String {
        return "排行页面"
    }
}
