// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (com.chad.library), which is not
// served for the support library: binds each item to a row of layoutResId through convert.
package com.chad.library.adapter.base

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

abstract class BaseQuickAdapter<T, K : BaseViewHolder>(private val layoutResId: Int) : RecyclerView.Adapter<K>() {
  var data: List<T> = ArrayList()
    private set

  protected abstract fun convert(helper: K, item: T)

  fun bindToRecyclerView(recyclerView: RecyclerView) {
    recyclerView.adapter = this
  }

  fun replaceData(list: Collection<T>) {
    data = ArrayList(list)
    notifyDataSetChanged()
  }

  override fun getItemCount() = data.size

  @Suppress("UNCHECKED_CAST")
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)) as K

  override fun onBindViewHolder(holder: K, position: Int) = convert(holder, data[position])
}
