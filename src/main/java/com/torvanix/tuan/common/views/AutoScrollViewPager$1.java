package com.torvanix.tuan.common.views;

/** Marker type that selects AutoScrollHandler's public constructor; never instantiated. */
public class AutoScrollViewPager$1 {
}
