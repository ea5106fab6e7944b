package com.obvovan.ptouch.lbxwrapper

import com.obvovan.pns.lbxcore.ILbx
import com.obvovan.pns.lbxcore.IPtObj

/** Objects of the engine that this app shows and keeps but does not edit. */
class Symbol internal constructor(iPtObj: IPtObj, iLbx: ILbx) : LbxObject(iPtObj, iLbx)

class Poly internal constructor(iPtObj: IPtObj, iLbx: ILbx) : LbxObject(iPtObj, iLbx)

class Pict internal constructor(iPtObj: IPtObj, iLbx: ILbx) : LbxObject(iPtObj, iLbx)

class Montage internal constructor(iPtObj: IPtObj, iLbx: ILbx) : LbxObject(iPtObj, iLbx)

class Calendar internal constructor(iPtObj: IPtObj, iLbx: ILbx) : LbxObject(iPtObj, iLbx)

class ArrangeText internal constructor(iPtObj: IPtObj, iLbx: ILbx) : LbxObject(iPtObj, iLbx)
