/*
 * Loads URLs into image views with Glide, bound to each view's lifecycle; display centre-crops,
 * while loadQrcodeImage applies no crop.
 */
package com.zalratec.hailiangxs.utils.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object ImageLoaderManager {
  fun display(imageView: ImageView, url: String?) {
    Glide.with(imageView).load(url).apply(RequestOptions.centerCropTransform()).into(imageView)
  }

  fun loadQrcodeImage(imageView: ImageView, url: String?) {
    Glide.with(imageView).load(url).into(imageView)
  }
}
