/*
 * Builds reusable xUtils ImageOptions presets, each created once when the object is first used and
 * then shared. The presets differ only in memory caching, circular or rounded shape, corner
 * radius, cropping, scale types and which drawables show while loading or after a failed load.
 */
package com.melnoto.easyshare.common

import android.widget.ImageView

import com.melnoto.meizhi.R

import org.xutils.image.ImageOptions

/**
 * Every preset is a val on this singleton, so all callers share the same ImageOptions instance
 * instead of building their own.
 */
object EsImageOptions {
    /**
     * Circular head-icon preset that bypasses the memory cache and shows the same account drawable
     * both while loading and when loading fails.
     */
    val roundUserHeadIconOptions = ImageOptions.Builder()
        .setUseMemCache(false)
        .setCircular(true)
        .setLoadingDrawableId(R.drawable.ic_baseline_account_circle_2_24)
        .setFailureDrawableId(R.drawable.ic_baseline_account_circle_2_24)
        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        .setPlaceholderScaleType(ImageView.ScaleType.CENTER_INSIDE)
        .build()

    /**
     * Cropped cover preset with a corner radius of 2, far tighter than the radius of 20 used by
     * the other rounded presets.
     */
    val meizhiCoverOptions_Squre = ImageOptions.Builder()
        .setFadeIn(true)
        .setUseMemCache(true)
        .setCircular(false)
        .setLoadingDrawableId(com.melnoto.easyshare.R.mipmap.loading)
        .setFailureDrawableId(com.melnoto.easyshare.R.mipmap.load_fail)
        .setCrop(true)
        .setRadius(2)
        .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
        .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
        .build()

    /**
     * The draft, footprint, homepage, Fav and comment presets below are built with identical
     * settings, so a change meant for one screen must be made in that preset alone.
     */
    val meizhiCoverOptions_draft = ImageOptions.Builder()
        .setFadeIn(true)
        .setUseMemCache(true)
        .setCircular(false)
        .setLoadingDrawableId(com.melnoto.easyshare.R.mipmap.loading)
        .setFailureDrawableId(com.melnoto.easyshare.R.mipmap.load_fail)
        .setCrop(true)
        .setRadius(20)
        .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
        .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
        .build()

    val meizhiCoverOptions_footprint = ImageOptions.Builder()
        .setFadeIn(true)
        .setUseMemCache(true)
        .setCircular(false)
        .setLoadingDrawableId(com.melnoto.easyshare.R.mipmap.loading)
        .setFailureDrawableId(com.melnoto.easyshare.R.mipmap.load_fail)
        .setCrop(true)
        .setRadius(20)
        .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
        .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
        .build()

    val meizhiCoverOptions_homepage = ImageOptions.Builder()
        .setFadeIn(true)
        .setUseMemCache(true)
        .setCircular(false)
        .setLoadingDrawableId(com.melnoto.easyshare.R.mipmap.loading)
        .setFailureDrawableId(com.melnoto.easyshare.R.mipmap.load_fail)
        .setCrop(true)
        .setRadius(20)
        .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
        .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
        .build()

    val meizhiCoverOptions_Fav = ImageOptions.Builder()
        .setFadeIn(true)
        .setUseMemCache(true)
        .setCircular(false)
        .setLoadingDrawableId(com.melnoto.easyshare.R.mipmap.loading)
        .setFailureDrawableId(com.melnoto.easyshare.R.mipmap.load_fail)
        .setCrop(true)
        .setRadius(20)
        .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
        .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
        .build()


    val meizhiCoverOptions_comment = ImageOptions.Builder()
        .setFadeIn(true)
        .setUseMemCache(true)
        .setCircular(false)
        .setLoadingDrawableId(com.melnoto.easyshare.R.mipmap.loading)
        .setFailureDrawableId(com.melnoto.easyshare.R.mipmap.load_fail)
        .setCrop(true)
        .setRadius(20)
        .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
        .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
        .build()

    /**
     * Same as the radius-20 cover presets except that setCrop is never called, so this preset
     * keeps the builder's default crop setting.
     */
    val meizhiImageOptions = ImageOptions.Builder()
        .setFadeIn(true)
        .setUseMemCache(true)
        .setCircular(false)
        .setLoadingDrawableId(com.melnoto.easyshare.R.mipmap.loading)
        .setFailureDrawableId(com.melnoto.easyshare.R.mipmap.load_fail)
        .setRadius(20)
        .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
        .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
        .build()

    /**
     * Thumbnail preset with no memory caching and no loading drawable; only a failure drawable is
     * set, and both the image and the placeholder use CENTER_CROP.
     */
    val thumbnailOptions = ImageOptions.Builder()
        .setFadeIn(true)
        .setUseMemCache(false)
        .setFailureDrawableId(R.drawable.ic_baseline_bubble_chart_24)
        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
        .build()
}
