package com.zalratec.hailiangxs.bean

//显示章节广告
class ShowChapterAdEvent(var video_msg: String)
