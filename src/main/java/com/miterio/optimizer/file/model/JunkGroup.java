package com.miterio.optimizer.file.model;

/**
 * 垃圾类型：<br>
 * - 缓存/残留<br>
 * - 安装包<br>
 * - 临时文件<br>
 * - 日志<br>
 */
public class JunkGroup {
    /**
     * Cannot be instantiated; the class only holds the group constants 0 to 3.
     */
    private JunkGroup() {
    }
    /**
     * 缓存/残留.
     */
    public static final int GROUP_CACHE = 0;
    /**
     * 安装包.
     */
    public final static int GROUP_APK = 1;
    /**
     * 临时文件.
     */
    public final static int GROUP_TMP = 2;
    /**
     * 日志.
     */
    public final static int GROUP_LOG = 3;
}
