/*
 * Stores recent search queries for the app's search suggestions.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.content.SearchRecentSuggestionsProvider

class SuggestionProvider : SearchRecentSuggestionsProvider() {
    companion object {
        /**
         * Must equal the provider authority declared in the manifest.
         */
        const val AUTHORITY = "com.obvovan.ptouch.mobilecablelabeltool2.model.SuggestionProvider"
        const val MODE = DATABASE_MODE_QUERIES
    }

    init {
        setupSuggestions(AUTHORITY, MODE)
    }
}
