package com.zalratec.hailiangxs.bean

//是否开通会员
class OpenVipEvent(val isVip: Boolean)
