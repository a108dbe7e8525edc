/*
 * Holds the preference key where PrivacyActivity records that the user agreed.
 */
package com.renvatia.book

object Constant {
    const val AGREE_PRIVACY = "agree_privacy"
}
