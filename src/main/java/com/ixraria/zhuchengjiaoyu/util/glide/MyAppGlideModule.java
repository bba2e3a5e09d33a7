/*
 * Registers the app's Glide module through the annotation processor and turns off reading Glide
 * modules declared in the manifest.
 */
package com.ixraria.zhuchengjiaoyu.util.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    /**
     * 关闭清单解析
     * @return
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
