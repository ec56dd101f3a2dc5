/*
 * Shows the user's invite code and its QR code image, both fetched once from the API when the page
 * initialises, under a title bar whose left button closes the page. initDatas subscribes to the
 * myInvite request. Only when the response carries a result does it store the share link in
 * share_url, set the code text and load the QR image. The companion's invoke starts the page with
 * a right-slide transition.
 */
package com.zalratec.hailiangxs.page.invite

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.MyInviteResp
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.subscriber.ApiSubscriber
import com.zalratec.hailiangxs.utils.image.ImageLoaderManager

class MyInviteActivity : BaseActivity() {

    /**
     * Set from the response on success, and stays null until then or when the response has no
     * result.
     */
    var share_url:String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_my_invite
    }

    override fun getPageName(): String {
        return  "我的邀请码"
    }

    override fun initDatas() {
        ApiClient.getInstance().myInvite.subscribe(object : ApiSubscriber<MyInviteResp>(){
            override fun onSuccess(t: MyInviteResp) {
                val result = t.result
                result?.let {
                    share_url = result.share_url
                    findViewById<TextView>(R.id.tv_invite_code).text = result.invite_code

                    ImageLoaderManager.loadQrcodeImage(findViewById(R.id.img_code), result.qrcode_url)
                }

            }
        })
    }

    override fun configViews() {
        findViewById<TitleView>(R.id.mTitleView).setOnClickLeftListener(object :TitleView.OnClickLeftListener{
            override fun onClickLeft() {
                finish()
            }
        })
    }


    companion object Factory {
        operator fun invoke(activity: Activity){
            val starter = Intent(activity,MyInviteActivity::class.java)
            activity.startActivity(starter)
            activity.overridePendingTransition(R.anim.in_from_right,R.anim.stay_300)
        }
    }
}
