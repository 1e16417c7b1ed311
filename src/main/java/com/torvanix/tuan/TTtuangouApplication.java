/*
 * Sets up the shared image loader once for the whole process. It uses an unlimited disk cache in
 * the folder ImageCacheManager reports, with the app's cache directory passed as the reserve
 * directory.
 */
package com.torvanix.tuan;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import unnamed.ImageCacheManager;

/**
 * 应用: the image loader keeps its files in the trimmed image cache folder, as .jpg names.
 */
public class TTtuangouApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
        .diskCache(new UnlimitedDiskCache(new File(new ImageCacheManager().getImageCachePath()), getCacheDir(),
            new FileNameGenerator() {
              @Override
              public String generate(String imageUri) {
                // Names come from the URI's hash code, which may be negative (for example
                // -1234.jpg), so the same URI always maps to the same file.
                return imageUri.hashCode() + ".jpg";
              }
            }))
        .build();
    ImageLoader.getInstance().init(config);
  }
}
