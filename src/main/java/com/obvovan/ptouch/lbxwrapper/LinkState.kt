package com.obvovan.ptouch.lbxwrapper

/** Whether an object holds others (Parent), is held by one (Child) or neither. */
enum class LinkState(val id: Int) {
    None(0),
    Parent(1),
    Child(2)
}
