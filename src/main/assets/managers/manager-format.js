// What ReaderView changes on a rendered page without building it again.

// The body's background stays transparent (StyleAssistantKt.kt), so the page colour is the html element's.
function setColors(backgroundColor, fontColor, needImportantForFont) {
    document.documentElement.style.background = backgroundColor;
    document.body.style.setProperty("color", fontColor, needImportantForFont ? "important" : "");
}

// Paragraphs the chapter itself centres or right-aligns keep their alignment, as in StyleAssistantKt.kt.
function setJustification(justification) {
    $('.container p:not([style*="text-align: center"]):not([style*="text-align: right"])').css("text-align", justification);
}

function setWithAnimation(withAnimation) {
    scrollWithAnimation = withAnimation;
}
