/*
 * Keeps everything in App.instance's private "rank_cache" preferences, so App.onCreate must have
 * run first. Replies are stored as Gson JSON under keys built from their arguments; for example,
 * gender 0 and page 1 give "cate_rank_0_1". They read back as null when the key is absent.
 */
package com.zalratec.hailiangxs.utils

import android.content.Context
import com.google.gson.Gson
import com.zalratec.hailiangxs.App
import com.zalratec.hailiangxs.bean.CateMode2Resp
import com.zalratec.hailiangxs.bean.CateRankResp

/** The saved boy/girl choice (1 = boy, 0 = girl) and the last category replies, kept across launches. */
object RankCache {
  private val gson = Gson()

  private fun prefs() = App.instance.getSharedPreferences("rank_cache", Context.MODE_PRIVATE)

  /**
   * Returns 1, boy, until a gender is saved.
   */
  fun getSavedGender() = prefs().getInt("gender", 1)

  fun saveGender(gender: Int) = prefs().edit().putInt("gender", gender).apply()

  fun saveCateRank(resp: CateRankResp?, gender: Int, page: Int) = save("cate_rank_${gender}_$page", resp)

  fun getCateRank(gender: Int, page: Int) = read("cate_rank_${gender}_$page", CateRankResp::class.java)

  fun saveCateMode2Resp(resp: CateMode2Resp) = save("cate_mode2", resp)

  fun getCateMode2Resp() = read("cate_mode2", CateMode2Resp::class.java)

  private fun save(key: String, value: Any?) = prefs().edit().putString(key, gson.toJson(value)).apply()

  private fun <T> read(key: String, type: Class<T>): T? = prefs().getString(key, null)?.let { gson.fromJson(it, type) }
}
