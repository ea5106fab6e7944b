package com.obvovan.ptouch.lbxwrapper

/** Fixed fields a text object can stand for. */
enum class AttributeId { NAME, COMPANY, POST, POSITION, ZIP_CODE, ADDRESS, TEL, FAX, EMAIL, NONE }
