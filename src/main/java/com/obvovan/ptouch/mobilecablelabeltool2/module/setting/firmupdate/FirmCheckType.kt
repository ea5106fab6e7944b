/*
 * Lists the four outcomes of checking the firmware on the printer body.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.firmupdate

enum class FirmCheckType {
    UselessFirm, // 展示機本体ファームが古い場合
    LatestFirm, // 本体が最新ファームの場合
    UpdatableFirm, // 本体ファームがアップデート可能な場合
    CommunicationError // 情報取得失敗した場合
}
