/*
 * Declares one read-only property giving an implementer's human-readable name.
 */
package app.author.today.firebase_analytics_api

interface AnalyticsNameProvider {
    val humanReadableName: String
}
