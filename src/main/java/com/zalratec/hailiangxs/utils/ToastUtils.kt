/*
 * Shows a short toast with App.instance as the context, so no Activity is needed.
 */
package com.zalratec.hailiangxs.utils

import android.widget.Toast
import com.zalratec.hailiangxs.App

object ToastUtils {
  fun show(text: String?) {
    Toast.makeText(App.instance, text, Toast.LENGTH_SHORT).show()
  }
}
