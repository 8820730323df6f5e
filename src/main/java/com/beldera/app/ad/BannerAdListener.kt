package com.beldera.app.ad

/**
 * A banner reports the same load, show, click, close and ecpm events as a splash ad.
 */
interface BannerAdListener : SplashAdListener
