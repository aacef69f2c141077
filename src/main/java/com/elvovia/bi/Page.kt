/*
 * Defines fixed string identifiers for app pages, one per page named in each trailing comment.
 */
package com.elvovia.bi

/**
 * Every value here is distinct; a repeated value would make two pages impossible to tell apart
 * wherever the identifier is recorded.
 */
const val APP_MY_FAV_PAGE = "202302011502400006";//我的收藏页面
const val APP_MY_ORDER_PAGE = "202302011502060005";//我的订单列表页面
const val APP_HOME_PAGE = "202301311508230005";//首页
const val APP_SUBMIT_ORDER_PAGE = "202301311509350008";//提交订单页面
const val APP_ORDER_PAY_PAGE = "202301311509520009";//付款页面
const val APP_SHOP_LIST_PAGE = "202301311509170007";//购物管理页面
const val APP_MY_FOCUS_PAGE = "202302011502480007";//我的关注页面
const val APP_PROFILE_PAGE = "202302011330450001";//个人中心首页
const val APP_SEARCH_INPUT_PAGE = "202302011500010002";//搜索页
const val APP_SETTING_PAGE = "202302011501180003";//设置
const val APP_PROFILE_INFO_PAGE = "202302011501330004";//个人资料
const val APP_ADDRESS_LIST_PAGE = "202302011503260009";//地址列表
const val APP_ADD_ADDRESS_PAGE = "202302011503490010";//添加地址
const val APP_LOGIN_PAGE = "202302011504330011";//登录页
const val APP_MY_HISTORY_PAGE = "202302011502570008";//我的浏览页面
