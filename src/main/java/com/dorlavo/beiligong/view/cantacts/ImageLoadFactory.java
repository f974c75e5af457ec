package com.dorlavo.beiligong.view.cantacts;

/**
 * 群页面的图片加载；图片都经 ImageViewLoader 和 ImageLoader 加载，这里没有要做的
 */
public class ImageLoadFactory {
}
