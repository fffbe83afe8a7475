package com.sc.sr;

/**
 * app生成控制类，控制项目是否生成debug输出包
 *
 */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
