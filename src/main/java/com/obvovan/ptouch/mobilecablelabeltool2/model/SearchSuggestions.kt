package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.content.ContentResolver
import android.content.Context
import android.provider.SearchRecentSuggestions

/**
 * Recent search queries, stored through SuggestionProvider. At most maxCount queries are kept;
 * saving one more drops the oldest.
 */
class SearchSuggestions(context: Context, private val maxCount: Int) :
    SearchRecentSuggestions(context, SuggestionProvider.AUTHORITY, SuggestionProvider.MODE) {

    /**
     * saveRecentQuery trims the history after each insert through this method, with the
     * platform's own limit; the smaller of the two wins.
     */
    override fun truncateHistory(cr: ContentResolver?, maxEntries: Int) {
        super.truncateHistory(cr, minOf(maxEntries, maxCount))
    }
}
