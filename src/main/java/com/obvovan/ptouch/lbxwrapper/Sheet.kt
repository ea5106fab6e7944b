package com.obvovan.ptouch.lbxwrapper

/** The one sheet of a label: its paper, objects and database link. */
class Sheet internal constructor(lbx: Lbx) {
    val paper = Paper(lbx)
    val objectManager = ObjectManager(lbx)
    val databaseManager = DatabaseManager(lbx, objectManager)
}
