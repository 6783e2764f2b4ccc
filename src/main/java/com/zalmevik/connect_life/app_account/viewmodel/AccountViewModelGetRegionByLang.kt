/*
 * Asks the language service for the regions matching a language, passing callback objects that
 * hold this view model for either result.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.hismart.core.HiSmart

internal fun AccountViewModel.getRegionByLang(languageId: String, token: String) {
    HiSmart.instance.languageService().getRegionByLang(
        languageId.toString(),
        token,
        RegionByLangSuccessCallback(this),
        RegionByLangFailureCallback(this)
    )
}
