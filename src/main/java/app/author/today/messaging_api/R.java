package app.author.today.messaging_api;

public final class R {
}
