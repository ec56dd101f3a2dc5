/*
 * Pairs an ad's optional data object with its already loaded image bitmap.
 */
package com.zalratec.hailiangxs.bean.support

import android.graphics.Bitmap

data class CachedAd(var adInfo: Any?, val bitmap: Bitmap)
