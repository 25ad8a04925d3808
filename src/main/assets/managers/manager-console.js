// The reader page's log (PageNavigation.kt and the builder's scripts): the console, which ReaderView's
// WebChromeClient logs.
function androidConsole(message) {
    console.log(message);
}
