// Stand-in for the Yandex auth SDK (com.yandex.authsdk.YandexAuthException); see YandexAuthSdk.
package com.yandex.authsdk

class YandexAuthException(val errors: Array<String>) : Exception(errors.joinToString())
