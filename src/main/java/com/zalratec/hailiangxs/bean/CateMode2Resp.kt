/*
 * Reply of getCateMode; FenLeiView lists male categories before female ones.
 */
package com.zalratec.hailiangxs.bean

class CateMode2Resp : BaseBean() {
  var result: CateMode2Bean? = null

  class CateMode2Bean {
    var male: List<CateTypeBean>? = null
    var female: List<CateTypeBean>? = null
  }
}
