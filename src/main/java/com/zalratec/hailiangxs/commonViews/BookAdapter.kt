/*
 * Binds Books.Book rows to item_book and takes requests from pages. show notes the request in last
 * and then subscribes to it. A reply replaces the rows only while its request is still the last
 * one, so a slow earlier reply cannot overwrite newer rows.
 */
package com.zalratec.hailiangxs.commonViews

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.subscriber.ApiSubscriber
import com.zalratec.hailiangxs.utils.image.ImageLoaderManager
import io.reactivex.Observable

/** A book row: cover and name. */
class BookAdapter : BaseQuickAdapter<Books.Book, BaseViewHolder>(R.layout.item_book) {
  override fun convert(helper: BaseViewHolder, item: Books.Book) {
    helper.setText(R.id.tv_name, item.book_name)
    ImageLoaderManager.display(helper.getView<ImageView>(R.id.img_cover), item.book_cover)
  }

  /**
   * Compared by identity: for example, if RankView loads boys and then girls, the boys' reply is
   * dropped when it arrives second.
   */
  private var last: Any? = null

  /** Shows the books that the last request answers. */
  fun show(request: Observable<Books>) = request.also { last = it }.subscribe(object : ApiSubscriber<Books>() {
    override fun onSuccess(t: Books?) {
      // A null reply or a null result keeps the current rows; errors also keep them, since only
      // onSuccess is overridden.
      if (last === request) t?.result?.let { replaceData(it) }
    }
  })
}

/** A vertical list of this adapter's rows. */
fun BaseQuickAdapter<*, *>.newList(context: Context) = RecyclerView(context).also {
  it.layoutManager = LinearLayoutManager(context)
  bindToRecyclerView(it)
}
