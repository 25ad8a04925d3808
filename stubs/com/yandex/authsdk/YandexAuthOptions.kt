// Stand-in for the Yandex auth SDK (com.yandex.authsdk.YandexAuthOptions); see YandexAuthSdk.
package com.yandex.authsdk

import android.content.Context

class YandexAuthOptions private constructor(val context: Context) {
    class Builder(private val context: Context) {
        fun build() = YandexAuthOptions(context)
    }
}
