/*
 * Contract for asking whether Huawei services are usable, called like a function.
 */
package app.author.today.core_common_api

interface CheckHuaweiServices {

    operator fun invoke(): Boolean
}
