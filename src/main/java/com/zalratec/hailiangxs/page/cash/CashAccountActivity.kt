/*
 * Shows the user's WeChat and Alipay withdrawal accounts and lets the user bind or unbind each
 * one. initDatas fetches the binding list from ApiClient, and setData turns each entry into a
 * row's visibility, icon and description while recording the bound state in two flags. onClick
 * reads those flags to choose between a confirm dialog for a bound row and AccountBinder for an
 * unbound one. The callbacks then write the flag and the row back. Both flags start false, so a
 * click on either row before the list arrives goes to binding.
 */
package com.zalratec.hailiangxs.page.cash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.BindingBean
import com.zalratec.hailiangxs.bean.BindingListResp
import com.zalratec.hailiangxs.bean.BindingResp
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.subscriber.ApiSubscriber
import com.zalratec.hailiangxs.page.settings.SettingsItemView
import com.zalratec.hailiangxs.utils.AccountBinder
import com.zalratec.hailiangxs.utils.DialogUtils
import com.zalratec.hailiangxs.utils.ResponseCodes
import kotlinx.android.synthetic.main.activity_cash_account.*

class CashAccountActivity : BaseActivity(), View.OnClickListener {
    // Set by setData and the click callbacks; onClick reads it to choose between unbinding and
    // binding WeChat.
    var wechatIsbind = false
    // Same role as wechatIsbind, for the Alipay row.
    var alipayIsbind = false


    override fun getLayoutId(): Int {
        return R.layout.activity_cash_account
    }

    // Both rows share this activity as their click listener, and onClick tells them apart by view
    // identity.
    override fun configViews() {
        mTitleBar.setOnClickLeftListener(object : TitleView.OnClickLeftListener {
            override fun onClickLeft() {
                finish()
            }
        })
        mWeChat.setOnClickListener(this)
        mAliPay.setOnClickListener(this)
    }

    // The response is used only when the code checker accepts its code and both the response and
    // its result list are non-null. Otherwise the rows keep whatever state the layout gives them.
    override fun initDatas() {
        ApiClient.getInstance()
            .getBindingList()
            .subscribe(object : ApiSubscriber<BindingListResp>() {
                override fun onSuccess(resp: BindingListResp?) {
                    super.onSuccess(resp)
                    if (ResponseCodes.checker.check(resp?.code) && resp != null) {
                        val result = resp.result
                        if (result != null) {
                            setData(result)
                        }
                    }
                }
            })
    }

    // Entries whose w_type is neither "wx" nor "alipay" are ignored, and this method makes a row
    // visible only when the list has an entry of its type. Example: [wx, status 1, nickname Tom]
    // and [alipay, status 0] give a visible WeChat row with the selected icon, a bound label
    // containing Tom and wechatIsbind true. They also give a visible Alipay row with the plain
    // icon and alipayIsbind left false. A later entry of the same type overwrites the icon, but
    // this method never sets a flag back to false.
    private fun setData(list: List<BindingBean>) {
        for (bindingBean in list) {
            if (bindingBean.w_type == "wx") {
                mWeChat.visibility = View.VISIBLE
                if (bindingBean.status == 1) {   // 已绑定
                    mWeChat.setIcon(R.drawable.cash_wechat_sel)
                    mWeChat.setDesc("已绑定(" + bindingBean.nickname + ")")
                    wechatIsbind = true
                } else {
                    mWeChat.setIcon(R.drawable.cash_wechat_nor)
                }
            } else if (bindingBean.w_type == "alipay") {
                mAliPay.visibility = View.VISIBLE
                if (bindingBean.status == 1) {   // 已绑定
                    mAliPay.setIcon(R.drawable.cash_alipay_sel)
                    mAliPay.setDesc("已绑定(" + bindingBean.nickname + ")")
                    alipayIsbind = true
                } else {
                    mAliPay.setIcon(R.drawable.cash_alipay_nor)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Any view other than the two rows falls through without effect.
        if (v == mWeChat) {
            if (wechatIsbind) {
                DialogUtils.confirm(
                    this@CashAccountActivity,
                    "wx",
                    object : DialogUtils.ConfirmListener {
                        // In this listener only the local icon, flag and description are reset to
                        // the unbound state.
                        override fun onConfirm() {
                            mWeChat.setIcon(R.drawable.cash_wechat_nor)
                            wechatIsbind = false
                            mWeChat.setDesc("您还没有绑定微信")
                        }
                    })
            } else {
                // The true argument selects WeChat binding. The row changes only when the returned
                // result's w_type is "wx", so a null response or result leaves it untouched.
                AccountBinder.bind(this, true, object : AccountBinder.AccountBindingCallback {
                    override fun onResult(resp: BindingResp?) {
                        if (resp?.result?.w_type == "wx") {
                            mWeChat.setIcon(R.drawable.cash_wechat_sel)
                            wechatIsbind = true
                            mWeChat.setDesc("已绑定(" + resp?.result?.nickname + ")")
                        }
                    }
                })
            }
        } else if (v == mAliPay) {
            if (alipayIsbind) {
                DialogUtils.confirm(
                    this@CashAccountActivity,
                    "alipay",
                    object : DialogUtils.ConfirmListener {
                        override fun onConfirm() {
                            mAliPay.setIcon(R.drawable.cash_alipay_nor)
                            alipayIsbind = false
                            mAliPay.setDesc("您还没有绑定支付宝")
                        }
                    })
            } else {
                // The false argument selects Alipay, guarded the same way on w_type "alipay".
                AccountBinder.bind(this, false, object : AccountBinder.AccountBindingCallback {
                    override fun onResult(resp: BindingResp?) {
                        if (resp?.result?.w_type == "alipay") {
                            mAliPay.setIcon(R.drawable.cash_alipay_sel)
                            alipayIsbind = true
                            mAliPay.setDesc("已绑定(" + resp?.result?.nickname + ")")
                        }
                    }
                })
            }
        }
    }

    override fun getPageName(): String {
        return "提现账号管理页面"
    }

    // invoke is an ordinary function rather than an operator, so callers name it, as in
    // CashAccountActivity.invoke(context).
    companion object Factory {
        fun invoke(context: Context) {
            val intent = Intent(context, CashAccountActivity::class.java)
            context.startActivity(intent)
            // The slide-in transition is applied only when the context is an Activity, because
            // overridePendingTransition is an Activity method.
            if (context is Activity) {
                context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
            }
        }
    }
}
