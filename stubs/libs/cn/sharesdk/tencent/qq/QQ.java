package cn.sharesdk.tencent.qq;

/**
 * Stand-in for ShareSDK's QQ platform: only its name, which callers compare and pass to
 * ShareSDK.getPlatform.
 */
public class QQ {
    public static final String NAME = "QQ";
}
