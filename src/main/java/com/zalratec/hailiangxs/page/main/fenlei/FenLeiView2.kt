/*
 * Category page content that shows male and female categories as two-column grids, where each tile
 * has a title and up to two book covers. initView binds the grids and fills them from RankCache
 * first. initData then requests fresh categories, saves any result back to the cache and replaces
 * each grid's data, with a loading indicator shown while the request runs. Tapping a tile opens
 * ZoneActivity for that category. onCreate must run first because it inflates the layout that
 * every later findViewById depends on.
 */
package com.zalratec.hailiangxs.page.main.fenlei

import android.app.Activity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.blankj.utilcode.util.BarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.Constants
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.CateMode2Resp
import com.zalratec.hailiangxs.bean.CateTypeBean
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.utils.RankCache
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.subscriber.ApiSubscriber
import com.zalratec.hailiangxs.page.fenlei.FenLeiActivity
import com.zalratec.hailiangxs.page.main.view.ContentView
import com.zalratec.hailiangxs.page.zone.ZoneActivity
import com.zalratec.hailiangxs.utils.image.ImageLoaderManager

class FenLeiView2(val activity: Activity) : ContentView(activity) {

    override fun getPageName() = Constants.FENLEI_PAGE_NAME

    override fun initStatusBar() {
        ImmersionBar.with(context as Activity).reset().navigationBarEnable(false).statusBarDarkFont(true).init()
    }


    /**
     * The adapters are kept as fields so the network callback can replace their data after
     * initView has bound them to their RecyclerViews.
     */
    private var boyAdapter: FenLeiAdapter = FenLeiAdapter()
    private var girlAdapter: FenLeiAdapter = FenLeiAdapter()



    override fun onCreate() {
        LayoutInflater.from(context).inflate(R.layout.activity_fenlei2, this, true)
        // Top padding equal to the status bar height keeps the content from sitting under the
        // status bar.
        findViewById<LinearLayout>(R.id.layout).setPadding(0,BarUtils.getStatusBarHeight(),0,0)

        // Only show a back button when hosted by the standalone category activity
        if(activity is FenLeiActivity){
            findViewById<TitleView>(R.id.title_bar).setLeftSrc(R.drawable.ic_title_left)
            findViewById<TitleView>(R.id.title_bar).setOnClickLeftListener(object : TitleView.OnClickLeftListener{
                override fun onClickLeft() {
                    activity.finish()
                }
            })
        }

        // initView runs before initData, so both adapters are bound and the cached lists are shown
        // before the request callback replaces them.
        initView()

        initData()
    }

    override fun initView(){
        findViewById<RecyclerView>(R.id.boyRecycleView).layoutManager = GridLayoutManager(context, 2)
        boyAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.boyRecycleView))

        findViewById<RecyclerView>(R.id.girlRecycleView).layoutManager = GridLayoutManager(context, 2)
        girlAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.girlRecycleView))

        // Show cached categories until the network response arrives
        RankCache.getCateMode2Resp()?.result?.male?.let {
            boyAdapter.replaceData(it)
        }

        RankCache.getCateMode2Resp()?.result?.female?.let {
            girlAdapter.replaceData(it)
        }
    }

    private fun initData() {
        (activity as BaseActivity).showLoading()
        ApiClient.getInstance().cateMode.subscribe(object : ApiSubscriber<CateMode2Resp>() {
            override fun onSuccess(resp: CateMode2Resp?) {
                super.onSuccess(resp)
                // The whole response is cached only when it has a result. Each list is then
                // applied on its own, so a missing male or female list leaves that grid's current
                // data in place.
                resp?.result?.let {
                    RankCache.saveCateMode2Resp(resp)
                }
                resp?.result?.male?.let {
                    boyAdapter.replaceData(it)
                }
                resp?.result?.female?.let {
                    girlAdapter.replaceData(it)
                }

            }

            // The loading indicator shown in initData is hidden here when the request ends.
            override fun onFinish(flag: Boolean, resp: CateMode2Resp?, throwable: Throwable?) {
                super.onFinish(flag, resp, throwable)
                (activity as BaseActivity).hideLoading()
            }
        })
    }

    override fun onDestory() {
    }

    override fun onDismiss() {
    }

    override fun onShow() {
    }

    inner class FenLeiAdapter : BaseQuickAdapter<CateTypeBean, BaseViewHolder>(R.layout.item_fenlei2) {
        override fun convert(helper: BaseViewHolder, item: CateTypeBean) {
            helper.setText(com.xiaoshuo.mfxsdq.R.id.tvTitle,item.type_name)

            // A null book_list counts as empty. With no books no cover is set, one book sets img1,
            // and two or more set img1 and img2 from the first two entries.
            val array = item.book_list ?: ArrayList()

            if(array.isNotEmpty()){
                ImageLoaderManager.display(helper.getView<ImageView>(R.id.img1), array[0].book_cover)
            }
            if(array.size >1){
                ImageLoaderManager.display(helper.getView<ImageView>(R.id.img2), array[1].book_cover)
            }




            helper.getView<RelativeLayout>(com.xiaoshuo.mfxsdq.R.id.layout).setOnClickListener {
                // Only a non-null type_id opens the zone. Inside apply, toString() is called on
                // type_id, so a type_id of 12 passes 12 as the number and "12" as the last
                // argument.
                item.type_id?.apply {
                    ZoneActivity.Factory(activity, this.toInt(), item.statistics_id.toString(), toString())
                }
            }
        }
    }
}
