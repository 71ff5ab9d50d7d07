package cn.sharesdk.framework;

/**
 * Plain stand-in for ShareSDK, an outside share service this build cannot reach: hands out
 * platforms that share nothing (see Platform).
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
