// Stand-in for the printer maker's device SDK (com.obvovan.ptouch.sdk), a device that can't be had here:
// the tapes a label printer takes.
package com.obvovan.ptouch.sdk

class LabelInfo {
    enum class PT {
        W3_5, W6, W9, W12, W18, W24, W36,
        HS3_W5, HS_W6, HS_W9, HS3_W9, HS3_W11, HS_W12, HS_W18, HS3_W21, HS_W24, HS3_W31,
        FLE_W21H45,
        R2_5, R3_0, R3_5, R4_0, R5_0, R6_0, R6_5
    }
}
