// Stand-in for the app's HTTP server: answers every request the app makes from its own data and
// state (categories and books for boys and girls, the user's bound accounts, the invitation, the
// VIP offer and its orders). Tests and the start run it on 127.0.0.1, where api_base_url points.
package server

import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import javax.imageio.ImageIO

class AppServer(port: Int) {
  // type_id, type_name, gender (1 boy, 0 girl)
  private val categoryRows = listOf(
    listOf("1", "玄幻", "1"), listOf("2", "都市", "1"), listOf("3", "历史", "1"),
    listOf("4", "言情", "0"), listOf("5", "古言", "0"), listOf("6", "校园", "0"))
  private val bindings = listOf("wx", "alipay").associateWith { mutableMapOf<String, Any?>("w_type" to it, "status" to 0) }
  private val paidOrders = mutableMapOf<String, Boolean>()
  private var vip = false
  private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

  init {
    http.createContext("/") { synchronized(this) { handle(it) } }
    http.start()
  }

  fun stop() = http.stop(0)

  private fun handle(exchange: HttpExchange) {
    val params = "${exchange.requestURI.rawQuery}&${String(exchange.requestBody.readBytes())}".split("&")
      .map { it.split("=", limit = 2) }.filter { it.size == 2 }.associate { it[0] to URLDecoder.decode(it[1], "UTF-8") }
    val host = "http://${exchange.requestHeaders.getFirst("Host")}/"
    val type = params["w_type"]
    val auth = params["auth_code"].orEmpty()
    val binding = bindings[type]
    var orderId = params["order_id"]
    var ok = true
    val result: Any? = when (exchange.requestURI.path) {
      "/binding/list" -> bindings.values
      "/binding/bind" -> if (binding != null && auth.startsWith("$type-")) binding.apply {
        put("status", 1)
        put("nickname", (if (type == "wx") "微信用户" else "支付宝用户") + auth.takeLast(4))
      } else null.also { ok = false }
      "/binding/unbind" -> {
        ok = binding?.put("status", 0) != null
        null
      }
      "/cate/mode" -> mapOf("male" to categories("1", host), "female" to categories("0", host))
      "/cate/rank" -> if (params["page"] == "1") categories(params["gender"], host) else emptyList()
      "/cate/books" -> books(categoryRows.filter { it[0] == params["type_id"] }, host)
      "/rank" -> books(categoryRows.filter { it[2] == params["gender"] }, host)
      "/invite" -> {
        val code = (10086 * 7919).toString(36).uppercase()
        val shareUrl = "${host}share?code=$code"
        mapOf("user_id" to "10086", "invite_code" to code, "share_url" to shareUrl,
          "qrcode_url" to "${host}image?text=" + URLEncoder.encode(shareUrl, "UTF-8"))
      }
      "/vip" -> mapOf("product_id" to VIP_PRODUCT, "price" to "¥30.00", "day" to "30天", "is_vip" to if (vip) 1 else 0)
      "/order/create" -> if (params["product_id"] == VIP_PRODUCT) {
        orderId = System.nanoTime().toString()
        paidOrders[orderId] = false
        mapOf("order_id" to orderId, "payment_url" to "${host}pay/notify?order_id=$orderId")
      } else null.also { ok = false }
      "/pay/notify" -> if (orderId in paidOrders) {
        paidOrders[orderId!!] = true
        vip = true
        null
      } else null.also { ok = false }
      "/order/status" -> paidOrders[orderId]?.let {
        mapOf("order_status" to if (it) 1 else 0, "product_id" to VIP_PRODUCT, "product_type" to 1)
      }.also { ok = it != null }
      "/image" -> return send(exchange, 200, "image/png", qrcode(params["text"].orEmpty()))
      else -> return send(exchange, 404, "text/plain", ByteArray(0))
    }
    val reply = mapOf("code" to if (ok) 200 else 400, "msg" to if (ok) "ok" else "bad request", "result" to result)
    send(exchange, 200, "application/json; charset=utf-8", Gson().toJson(reply).toByteArray())
  }

  private fun categories(gender: String?, host: String) = categoryRows.filter { it[2] == gender }.map {
    mapOf("type_id" to it[0], "type_name" to it[1], "statistics_id" to "cate_" + it[0], "book_list" to books(listOf(it), host))
  }

  /** The books of those categories, by score, highest first. */
  private fun books(categories: List<List<String>>, host: String) = categories.flatMap { c ->
    (0..2).map { i ->
      val name = c[1] + "之" + "一二三"[i]
      mapOf("book_id" to c[0] + i, "book_name" to name, "score" to Math.floorMod(name.hashCode(), 1000),
        "book_cover" to "${host}image?text=" + URLEncoder.encode(name, "UTF-8"))
    }
  }.sortedByDescending { it["score"] as Int }

  private fun qrcode(text: String): ByteArray {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160)
    val image = BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until 160) for (y in 0 until 160) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
  }

  private fun send(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
    exchange.responseHeaders.set("Content-Type", type)
    exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
    exchange.responseBody.use { it.write(body) }
  }

  companion object {
    const val PORT = 8921
    private const val VIP_PRODUCT = "1"
  }
}
