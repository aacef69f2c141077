package com.elvovia.bi

/**
 * Values for recordType. pageEvent always sends EVENT_PAGE.
 */
const val EVENT_PAGE = "browse";//浏览
const val EVENT_CLICK = "click";//点击
const val EVENT_EXPOSURE = "expose";//曝光
