package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for JPush's alias/tag callback: the push server's answer to setAliasAndTags
 * (code 0 means accepted).
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
