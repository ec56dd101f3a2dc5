package com.zalratec.hailiangxs.bean

//开启推送条目成功
class OpenPushSuccessEvent
