/*
 * Holds the string keys for three home page widget kinds: carousel, grid menu and tab menu.
 */
package com.elvovia.home;

/**
 * 定义首页widgetKey
 */
public class HomeWidgetKey {
    public static final String WIDGET_KEY_HOME_CAROUSEL = "HomeCarousel";  //首页轮播
    public static final String WIDGET_KEY_GRID_MENU = "GridMenu";  //宫格菜单
    public static final String WIDGET_KEY_TAB_MENU = "TabMenu";  //横向标签

}
