// Stand-in for the Yandex auth SDK (com.yandex.authsdk.YandexAuthToken); see YandexAuthSdk.
package com.yandex.authsdk

class YandexAuthToken(val value: String, val expiresIn: Long)
