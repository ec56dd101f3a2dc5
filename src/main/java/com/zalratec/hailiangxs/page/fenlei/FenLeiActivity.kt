/*
 * Standalone screen that hosts one of the category layouts inside the activity_view container.
 * configViews builds the layout through the companion's fenLeiView, calls create on it and then
 * adds it to view_layout. The companion's invoke opens the screen and adds a slide-in transition
 * when the caller is an activity.
 */
package com.zalratec.hailiangxs.page.fenlei

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.page.main.fenlei.FenLeiView
import com.zalratec.hailiangxs.page.main.fenlei.FenLeiView2
import com.zalratec.hailiangxs.page.main.fenlei.FenLeiView3
import com.zalratec.hailiangxs.utils.ResponseCodes

class FenLeiActivity : BaseActivity() {

    override fun initStatusBar() {
        ImmersionBar.with(this).reset().navigationBarEnable(false).statusBarDarkFont(true).init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_view
    }

    override fun getPageName(): String {
        return "分类页面"
    }

    /**
     * Left empty because the screen loads no data of its own.
     */
    override fun initDatas() {

    }

    override fun configViews() {
        val contentView = fenLeiView(this)
        contentView.create()
        findViewById<LinearLayout>(R.id.view_layout).addView(contentView)
    }
    companion object Factory {
        // The category layout variant is chosen by a string resource, here and in MainActivity
        fun fenLeiView(activity: Activity) = when (ResponseCodes.getString(R.string.fenlei_mode)) {
            "2" -> FenLeiView2(activity)
            "3" -> FenLeiView3(activity)
            else -> FenLeiView(activity)
        }

        operator fun invoke(context: Context){
            val starter = Intent(context,FenLeiActivity::class.java )
            context.startActivity(starter)
            // overridePendingTransition exists only on Activity, so a plain Context starts the
            // screen with the default animation instead.
            if(context is Activity){
                context.overridePendingTransition(R.anim.in_from_right,R.anim.stay_300)
            }
        }
    }
}
