package com.shop.autolayout.config;

/**
 * 标记接口:Act或Frag实现该接口以在横屏情况下使用autoLayout
 */
public interface UseLandscape
{

}
