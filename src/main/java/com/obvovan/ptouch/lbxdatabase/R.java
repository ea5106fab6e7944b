package com.obvovan.ptouch.lbxdatabase;

public final class R {
    private R() {}
}
