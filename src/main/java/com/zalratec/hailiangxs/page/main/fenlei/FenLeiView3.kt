/*
 * A category screen view that inflates a layout with a boy/girl switch, a scrollable tab strip and
 * a pager, and shows one FenLeiFragment page per category of the selected gender. reload empties
 * the category list and loaderMap, builds a fresh MyAdapter, binds the tabs to the pager and
 * starts getFenLei. The reply reaches MyAdapter.updateData, which swaps in the list and gives each
 * tab a custom view. The gender field is shared by the click handlers, setSex, the request and the
 * RankChangeEvent handler. initView must run first, since it inflates the layout that
 * findCachedView reads; onDestory undoes its EventBus registration.
 */
package com.zalratec.hailiangxs.page.main.fenlei

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.Constants
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.CateRankResp
import com.zalratec.hailiangxs.bean.RankChangeEvent
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.utils.RankCache
import com.zalratec.hailiangxs.subscriber.ApiSubscriber
import com.zalratec.hailiangxs.page.fenlei.FenLeiActivity
import com.zalratec.hailiangxs.page.main.view.ContentView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FenLeiView3(val activity: Activity) : ContentView(activity) {

    override fun getPageName(): String {
        return Constants.FENLEI_PAGE_NAME
    }

    override fun initStatusBar() {
         ImmersionBar.with(context as Activity)
                .reset()
            .navigationBarEnable(false)
                .statusBarDarkFont(true)
                .init()
    }

    /**
     * 1 selects the boy side and 0 the girl side, as setSex shows; it starts from the value
     * RankCache has saved.
     */
    var gender: Int = RankCache.getSavedGender()
    /**
     * Read by getCount and getTabView; reload resets it to empty and updateData replaces it.
     */
    var mDataList: List<CateRankResp.CateRankBean> = mutableListOf()
    /**
     * This view only clears this map, in reload and onRankChange; nothing here reads it.
     */
    var loaderMap = hashMapOf<Int, MutableList<Books.Book>>()
    override fun initView() {

        EventBus.getDefault().register(this)

        LayoutInflater.from(context).inflate(R.layout.activity_rank, this, true)
        // Runs only after the inflate, because reload looks up the pager and tab views through
        // findCachedView.
        reload()
        findCachedView(R.id.topLayout)!!.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)

        findCachedView(R.id.layoutSex)!!.visibility = View.VISIBLE
        findCachedView(R.id.layoutBoy)!!.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    // A tap on the gender already selected does nothing; otherwise setSex stores
                    // the new gender before reload, so getFenLei asks for it.
                    if (gender != 1) {
                        setSex(1)
                        reload()
                    }
                }
            }
        )
        findCachedView(R.id.layoutGirl)!!.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (gender != 0) {
                        setSex(0)
                        reload()
                    }
                }
            }
        )
        (findCachedView(R.id.tabLayout) as TabLayout).setTabMode(TabLayout.MODE_SCROLLABLE)
        (findCachedView(R.id.title_bar) as TitleView).setTitle("分类")
        (findCachedView(R.id.tvBoy) as TextView).setText("男生分类")
        (findCachedView(R.id.tvGirl) as TextView).setText("女生分类")

        // Only when hosted by FenLeiActivity does the title bar show a back arrow that finishes
        // that activity.
        if (activity is FenLeiActivity) {
            (findCachedView(R.id.title_bar) as TitleView).setLeftSrc(R.drawable.ic_title_left)
            (findCachedView(R.id.title_bar) as TitleView).setOnClickLeftListener(object : TitleView.OnClickLeftListener {
                override fun onClickLeft() {
                    activity.finish()
                }
            })
        }
    }

    /**
     * Type 0 highlights the girl label and shows its tag; any other value highlights the boy side.
     * The value is stored as given.
     */
    private fun setSex(type: Int) {
        if (type == 0) {
            (findCachedView(R.id.tvGirl) as TextView).setTextColor(getResources().getColor(R.color.colorPrimary))
            findCachedView(R.id.tagGirl)!!.visibility = View.VISIBLE
            (findCachedView(R.id.tvBoy) as TextView).setTextColor(getResources().getColor(R.color._333333))
            findCachedView(R.id.tagBoy)!!.visibility = View.GONE
        } else {
            (findCachedView(R.id.tvBoy) as TextView).setTextColor(getResources().getColor(R.color.colorPrimary))
            findCachedView(R.id.tagBoy)!!.visibility = View.VISIBLE
            (findCachedView(R.id.tvGirl) as TextView).setTextColor(getResources().getColor(R.color._333333))
            findCachedView(R.id.tagGirl)!!.visibility = View.GONE
        }
        gender = type
    }

    inner class MyAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        /**
         * Each page is a new fragment that receives this view and, in its arguments, only its
         * index into mDataList.
         */
        override fun getItem(position: Int): Fragment {
            val fragment = FenLeiFragment(this@FenLeiView3)
            val bundle = Bundle()
            bundle.putInt("position", position)
            fragment.setArguments(bundle)
            return fragment
        }


        override fun getCount(): Int {
            return mDataList.size
        }


        /**
         * Inflated with no parent and labelled with the category's type name; position must be a
         * valid index into mDataList.
         */
        private fun getTabView(position: Int): View {
            val mInflater = context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater
            val v: View = mInflater.inflate(R.layout.fg_top_style3, null)
            val tv =
                v.findViewById(R.id.tab_title) as TextView
            tv.setText(mDataList.get(position).getType_name())
            return v
        }

        /**
         * notifyDataSetChanged comes first so the linked TabLayout rebuilds one tab per category
         * before custom views are attached. Any null tab is skipped. With 8 categories the
         * offscreen limit becomes 8, so every page stays alive. An empty list skips the loop, and
         * the limit of 0 is raised to the ViewPager minimum of 1.
         */
        fun updateData(list: List<CateRankResp.CateRankBean>) {
            mDataList = list
            notifyDataSetChanged()
            for (i in 0..mDataList.size - 1) {

                val tab: TabLayout.Tab? = (findCachedView(R.id.tabLayout) as TabLayout).getTabAt(i)
                val view = getTabView(i)
                if (tab != null) tab.setCustomView(view)
            }
            (findCachedView(R.id.viewPager) as ViewPager).setOffscreenPageLimit(list.size)
        }

    }

    /**
     * Replaced on every reload, so a late reply updates the newest adapter.
     */
    private var pagerAdapter: MyAdapter? = null
    /**
     * The order matters: the data is cleared, the highlight is set, the adapter is attached and
     * linked to the tabs, and only then does the fetch start. The context must be a BaseActivity.
     */
    fun reload() {
        mDataList = mutableListOf()
        loaderMap.clear()
        setSex(gender)
        pagerAdapter = MyAdapter((context as BaseActivity).supportFragmentManager)
        (findCachedView(R.id.viewPager) as ViewPager).setAdapter(pagerAdapter)
        (findCachedView(R.id.tabLayout) as TabLayout).setupWithViewPager(
            findCachedView(R.id.viewPager) as ViewPager
        )
        getFenLei()

    }


    private fun getFenLei() {
        (context as BaseActivity).showLoading()
        // The gender asked for: a reply that comes after a switch is cached under it, not shown.
        val sex = gender
        ApiClient
            .getInstance()
            .getCateRank(1, sex)
            .subscribe(object :
                ApiSubscriber<CateRankResp>() {
                override fun onSuccess(resp: CateRankResp?) {
                    super.onSuccess(resp)

                    val result = resp?.result
                    // The cache write below runs even when the result is not shown.
                    if (result != null && sex == gender) {
                        pagerAdapter?.updateData(result)
                    }

                    // Cached under the gender asked for and page 1, the same key onError reads back.
                    RankCache.saveCateRank(
                        resp,
                        sex,
                        1
                    )


                }

                // Runs after success or failure, so the loading indicator shown in getFenLei is
                // always hidden.
                override fun onFinish(success: Boolean, t: CateRankResp?, e: Throwable?) {
                    super.onFinish(success,t,e)
                    (context as BaseActivity).hideLoading()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // On failure, cached category data for page 1 fills the pager. With no cache,
                    // the pager stays empty from reload.
                    val cateRankResp =
                        RankCache.getCateRank(gender, 1)

                    if (cateRankResp?.result != null) {
                        val list = cateRankResp.result
                        if (list != null) {
                            pagerAdapter?.updateData(list) // 分类数据缓存
                        }
                    }


                }
            })
    }

    override fun onDestory() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. It takes the saved gender from RankCache and rebuilds the
     * whole screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRankChange(event: RankChangeEvent) {
        loaderMap.clear()
        gender = RankCache.getSavedGender()
        reload()
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Lookups are cached lazily. A missing id caches null, and a null entry counts as a miss, so
     * the next call searches again.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var v = viewCache!![id]
        if (v == null) {
            v = this.findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    /**
     * Nothing here reacts to being shown.
     */
    override fun onShow() {

    }

    override fun onDismiss() {}
    /**
     * After this, the next lookups go back to findViewById, which is needed if the view tree
     * changes.
     */
    override fun clearCachedViews() {
        viewCache?.clear()
    }
}
