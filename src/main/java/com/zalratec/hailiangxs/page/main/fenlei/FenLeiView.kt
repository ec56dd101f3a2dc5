/*
 * Lays out a title bar over one list whose rows are categories; initView starts getCateMode and
 * fills the rows from its reply. Each row shows the category name with its first book's cover, and
 * a click opens ZoneActivity for that category.
 */
package com.zalratec.hailiangxs.page.main.fenlei

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalratec.hailiangxs.Constants
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.CateMode2Resp
import com.zalratec.hailiangxs.bean.CateTypeBean
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.commonViews.newList
import com.zalratec.hailiangxs.page.main.view.ContentView
import com.zalratec.hailiangxs.page.zone.ZoneActivity
import com.zalratec.hailiangxs.subscriber.ApiSubscriber
import com.zalratec.hailiangxs.utils.image.ImageLoaderManager

/** The default category page: boys' then girls' categories in one list, each opening its books. */
class FenLeiView(val activity: Activity) : ContentView(activity) {

  private val adapter = object : BaseQuickAdapter<CateTypeBean, BaseViewHolder>(R.layout.item_book) {
    override fun convert(helper: BaseViewHolder, item: CateTypeBean) {
      helper.setText(R.id.tv_name, item.type_name)
      // A category with no books, or a null book_list, gives Glide a null URL.
      ImageLoaderManager.display(helper.getView<ImageView>(R.id.img_cover), item.book_list?.firstOrNull()?.book_cover)
      helper.itemView.setOnClickListener {
        // Rows without a type_id ignore clicks; type_id is sent as an Int, which ZoneActivity
        // turns back into a string.
        item.type_id?.apply {
          ZoneActivity.Factory(activity, this.toInt(), item.statistics_id.toString(), toString())
        }
      }
    }
  }

  override fun getPageName() = Constants.FENLEI_PAGE_NAME

  override fun initView() {
    addView(TitleView(context, null).apply { setTitle("分类") })
    addView(adapter.newList(context))
    ApiClient.getInstance().cateMode.subscribe(object : ApiSubscriber<CateMode2Resp>() {
      override fun onSuccess(t: CateMode2Resp?) {
        // With three categories per gender, row 3 is the first female one. A null reply or list
        // counts as empty, and a failed request leaves the rows untouched.
        adapter.replaceData(t?.result?.male.orEmpty() + t?.result?.female.orEmpty())
      }
    })
  }
}
