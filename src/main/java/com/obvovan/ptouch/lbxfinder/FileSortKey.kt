package com.obvovan.ptouch.lbxfinder

import java.io.Serializable

/** How file lists are sorted; the order is set on the key before each listing. */
enum class FileSortKey : Serializable {
    Name,
    LastModificationDate,
    CreationDate;

    var isDescending: Boolean = false
}
