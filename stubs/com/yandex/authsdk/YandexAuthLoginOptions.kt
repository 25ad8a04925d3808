// Stand-in for the Yandex auth SDK >= 2.2 (com.yandex.authsdk.YandexAuthLoginOptions); see YandexAuthSdk.
package com.yandex.authsdk

class YandexAuthLoginOptions private constructor() {
    class Builder {
        fun build() = YandexAuthLoginOptions()
    }
}
