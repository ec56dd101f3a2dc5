/*
 * Builds one tab's list when its view is created, reading position from the arguments, which must
 * contain it. The books come from FenLeiView3's loaderMap when present, and otherwise from
 * getCateBooks for that position's type_id.
 */
package com.zalratec.hailiangxs.page.main.fenlei

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.commonViews.BookAdapter
import com.zalratec.hailiangxs.commonViews.newList
import com.zalratec.hailiangxs.subscriber.ApiSubscriber

/** One category tab of FenLeiView3: the books of mDataList[position], loaded once and kept in loaderMap while that list is current. */
class FenLeiFragment(private val fenLeiView: FenLeiView3) : Fragment() {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val position = arguments!!.getInt("position")
    val adapter = BookAdapter()
    val books = fenLeiView.loaderMap[position]
    if (books != null) {
      adapter.replaceData(books)
    } else {
      // Captured before the request so the reply can tell whether mDataList was replaced
      // meanwhile. If it was, the books still fill this adapter but are not cached under position,
      // which may name another category in the new list.
      val list = fenLeiView.mDataList
      ApiClient.getInstance().getCateBooks(list[position].type_id)
        .subscribe(object : ApiSubscriber<Books>() {
          override fun onSuccess(t: Books?) {
            t?.result?.let {
              if (list === fenLeiView.mDataList) fenLeiView.loaderMap[position] = it
              adapter.replaceData(it)
            }
          }
        })
    }
    return adapter.newList(inflater.context)
  }
}
