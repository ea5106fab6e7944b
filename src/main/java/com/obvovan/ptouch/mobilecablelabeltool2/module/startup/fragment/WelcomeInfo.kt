/*
 * Holds one welcome page's title text and the drawable resource id shown with it.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.startup.fragment

data class WelcomeInfo(val title: String, val imageId: Int)
