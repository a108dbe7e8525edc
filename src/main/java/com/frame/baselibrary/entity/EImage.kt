package com.frame.baselibrary.entity

data class EImage @JvmOverloads constructor(var path: String = "",
                   var imageId: String = "",
                   var netUrl: String = "",
                   var tempDatFlag: Boolean = false)
