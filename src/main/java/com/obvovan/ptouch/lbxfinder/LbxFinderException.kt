package com.obvovan.ptouch.lbxfinder

sealed class LbxFinderException : Exception() {
    /** The label engine could not read or write the document. */
    object CoreSaveFailed : LbxFinderException() {
        private fun readResolve(): Any = CoreSaveFailed
    }

    /** A file or folder could not be reached or made. */
    object UnknownError : LbxFinderException() {
        private fun readResolve(): Any = UnknownError
    }
}
