package com.obvovan.ptouch.mobilecablelabeltool2.model
