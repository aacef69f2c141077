package com.elvovia.base

/**
 * 组件类型
 */
data class ProductWidget(
    var widgetType: Int
)
