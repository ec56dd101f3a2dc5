/*
 * Holds the category page's name, which FenLeiView returns from getPageName.
 */
package com.zalratec.hailiangxs

object Constants {
  const val FENLEI_PAGE_NAME = "分类页面"
}
