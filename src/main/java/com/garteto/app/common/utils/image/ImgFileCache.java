/*
 * Maps an image URL to a file in the file cache directory, named by the decimal hash of the URL
 * string, so equal URLs share one file; nothing is created or checked here.
 */
package com.garteto.app.common.utils.image;

import com.garteto.app.common.utils.FileUtil;

import java.io.File;

/**
 * 文件缓存：每个图像地址对应缓存目录下的一个文件
 */
public class ImgFileCache {

    public File getFile(String url) {
        return new File(FileUtil.getFileCachePath(), String.valueOf(url.hashCode()));
    }
}
