/*
 * Two sources for an inserted image: the camera or the album.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject

enum class ImageInsertType {
    Camera, Album
}
