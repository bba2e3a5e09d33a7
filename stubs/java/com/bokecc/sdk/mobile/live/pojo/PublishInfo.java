/* Plain stand-in for the CC live-class SDK's PublishInfo (the live service is not rebuilt); the app reads none of its fields. */
package com.bokecc.sdk.mobile.live.pojo;

public class PublishInfo {
}
