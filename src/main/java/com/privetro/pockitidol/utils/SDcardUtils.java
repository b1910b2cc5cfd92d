/*
 * Reports whether a path exists, giving false instead of throwing, for example for a null path.
 */
package com.privetro.pockitidol.utils;

import java.io.File;

/**
 * SD卡文件
 */
public class SDcardUtils {
    public static boolean fileIsExists(String path) {
        try {
            return new File(path).exists();
        } catch (Exception e) {
            return false;
        }
    }
}
