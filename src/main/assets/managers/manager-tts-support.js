// Read aloud (ReaderView.requestVisibleChapter, selectChapter, release). The spoken spans are those the
// TTS parser gave ids starting with "tts"; span.tts-reading takes the highlight colour (StyleAssistantKt.kt).

// Answers the id of the first span on screen through TTSSupportJavaScriptInterface, "" when none shows.
function getParagraphId() {
    var spans = document.querySelectorAll('span[id^="tts"]');
    for (var i = 0; i < spans.length; i++) {
        var r = spans[i].getBoundingClientRect();
        if (r.bottom > 0 && r.right > 0 && r.top < window.innerHeight && r.left < window.innerWidth) {
            TTSSupportJavaScriptInterface.handle(spans[i].id);
            return;
        }
    }
    TTSSupportJavaScriptInterface.handle("");
}

function highlightTtsSpan(id) {
    cleanTtsHighlight();
    var span = document.getElementById(id);
    if (span) span.classList.add("tts-reading");
}

function cleanTtsHighlight() {
    document.querySelectorAll("span.tts-reading").forEach(function (span) {
        span.classList.remove("tts-reading");
    });
}
