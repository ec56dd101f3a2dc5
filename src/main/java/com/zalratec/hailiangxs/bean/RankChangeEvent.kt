package com.zalratec.hailiangxs.bean

//排行页男女切换
class RankChangeEvent
