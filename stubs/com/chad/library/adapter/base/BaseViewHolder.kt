// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (com.chad.library), which is not
// served for the support library.
package com.chad.library.adapter.base

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  fun setText(viewId: Int, text: CharSequence?): BaseViewHolder {
    getView<TextView>(viewId).text = text
    return this
  }

  fun <T : View> getView(viewId: Int): T = itemView.findViewById(viewId)
}
