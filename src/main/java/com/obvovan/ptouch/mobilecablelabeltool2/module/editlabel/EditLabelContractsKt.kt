package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel
