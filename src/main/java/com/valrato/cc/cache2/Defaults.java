package com.valrato.cc.cache2;

/**
 * 图片加载的默认处理方式（ImageUtils.getBitMapOfImage 的 action）
 */
public class Defaults {

    /**
     * 取图片中间的正方形
     */
    public static final String ACTION = "crop_square";

    /**
     * 档案头像：取中间的正方形
     */
    public static final String DISPLAY_OPTION = ACTION;

    /**
     * 星座图标：原图
     */
    public static final String ICON_OPTIONS = "original";
}
