package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for ShareSDK's one-key share sheet, an outside share service this build cannot
 * reach: it takes the share content and shows no sheet; show() only logs that nothing was shared.
 */
public class OnekeyShare {

    private static final String TAG = "OnekeyShare";

    private String title;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
    }

    public void show(Context context) {
        Log.i(TAG, "share service not available, nothing shared: " + title);
    }
}
