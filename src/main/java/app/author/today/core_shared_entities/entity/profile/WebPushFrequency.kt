/*
 * Lists web push delivery frequencies, from most to least often.
 */
package app.author.today.core_shared_entities.entity.profile

enum class WebPushFrequency {
    Always,
    OncePerHour,
    TwicePerDay,
    OncePerDay,
}
