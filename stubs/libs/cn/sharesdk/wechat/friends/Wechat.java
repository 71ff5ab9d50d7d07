package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK's WeChat (friends) platform: only its name, passed to ShareSDK.getPlatform.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
