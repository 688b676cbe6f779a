/*
 * Makes sure a directory exists at a path, creating missing parent folders too, and returns a text
 * message for failure, for success or for a directory already present.
 */
package com.melrivel.putonghua.pinyin;

import java.io.File;

public class FolderUtils {
    /**
     * 创建文件夹
     */
    public static String createDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return "创建文件夹失败";
            }
            return "创建文件夹成功";
        } else if (file.isFile()) {
            if (!file.mkdirs())
                return "创建文件夹失败";
            return "创建文件夹成功";

        }
        return "文件夹已存在，无需创建";
    }
}
