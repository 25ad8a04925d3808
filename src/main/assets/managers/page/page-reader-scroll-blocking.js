// Page mode turns its pages itself (nextPage, previousPage, setPage scroll the window), so the reader's own
// touch and wheel scrolling is blocked.
function disableScroll() {
    ["touchmove", "wheel"].forEach(function (type) {
        window.addEventListener(type, function (event) {
            event.preventDefault();
        }, {passive: false});
    });
}
