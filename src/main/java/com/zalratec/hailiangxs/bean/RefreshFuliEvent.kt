package com.zalratec.hailiangxs.bean

//刷新福利界面各个数据及用户数据

class RefreshFuliEvent
