package com.zalratec.hailiangxs.bean.support

//切换首页tab
class ChangeTabEvent(val index: Int)
