/* Plain stand-in for the Weibo SDK's WeiboMultiMessage (the Weibo service is not rebuilt). */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
}
