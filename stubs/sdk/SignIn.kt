// Stand-in for the WeChat and Alipay sign-in SDKs (sign-in services are not rebuilt): the user
// always agrees, and the SDK hands back an authorisation code for the account type asked.
package sdk

import java.util.UUID

object SignIn {
  fun authorize(type: String, callback: (authCode: String) -> Unit) {
    callback(type + "-" + UUID.randomUUID().toString().take(8))
  }
}
