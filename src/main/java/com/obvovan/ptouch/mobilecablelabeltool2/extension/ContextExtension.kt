package com.obvovan.ptouch.mobilecablelabeltool2.extension

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

// リソースIDからandroid.resource形式のUriを取得
fun Context.resourceUri(resourceId: Int): Uri = with(resources) {
    Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(getResourcePackageName(resourceId))
        .appendPath(getResourceTypeName(resourceId))
        .appendPath(getResourceEntryName(resourceId))
        .build()
}
