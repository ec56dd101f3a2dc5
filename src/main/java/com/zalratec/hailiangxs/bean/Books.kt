/*
 * Reply of getCateBooks and getRank; BookAdapter shows each Book's name and cover.
 */
package com.zalratec.hailiangxs.bean

class Books : BaseBean() {
  var result: MutableList<Book>? = null

  class Book {
    var book_id: String? = null
    var book_name: String? = null
    var book_cover: String? = null
  }
}
