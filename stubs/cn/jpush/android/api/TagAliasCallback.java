package cn.jpush.android.api;

import java.util.Set;

/**
 * Push service stand-in: the answer to setAlias (responseCode 0 = set).
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
