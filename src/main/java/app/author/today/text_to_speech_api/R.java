package app.author.today.text_to_speech_api;

public final class R {
}
