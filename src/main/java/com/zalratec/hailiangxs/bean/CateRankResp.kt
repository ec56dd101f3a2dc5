/*
 * Reply of getCateRank, which RankCache saves per gender and page; type_name is read through
 * getType_name.
 */
package com.zalratec.hailiangxs.bean

class CateRankResp : BaseBean() {
  var result: List<CateRankBean>? = null

  class CateRankBean {
    var type_id: String? = null
    private var type_name: String? = null

    fun getType_name() = type_name
  }
}
