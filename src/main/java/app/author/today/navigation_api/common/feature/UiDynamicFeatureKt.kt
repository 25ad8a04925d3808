/*
 * Builds a VIEW intent that targets an activity by class name in the app's own package, after
 * checking that the class loads.
 */
@file:JvmName("UiDynamicFeatureKt")

package app.author.today.navigation_api.common.feature

import android.content.Context
import android.content.Intent

fun Context.createLaunchIntent(className: String): Intent {
    // бросает ClassNotFoundException, если класс активности недоступен
    Class.forName(className)
    return Intent(Intent.ACTION_VIEW).setClassName(
        applicationContext.packageName,
        className,
    )
}
