/*
 * Maps each notification kind to its integer code, numbered 1 to 12 in declaration order.
 */
package app.author.today.messaging.data.model

enum class NotificationType(val value: Int) {
    NewWork(1),
    WorkUpdate(2),
    NewPost(3),
    NewSubscriber(4),
    SystemNotification(5),
    NewComment(6),
    NewCommentReply(7),
    CoAuthorConfirmationRequest(8),
    WorkDiscount(9),
    NewArt(10),
    CollectionUpdate(11),
    WorkPurchases(12),
}
