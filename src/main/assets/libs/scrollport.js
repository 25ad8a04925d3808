// $.scrollport(top, left, options): scrolls the page to (left, top) with jQuery's animation; page mode turns
// pages with it when animation is on (PageNavigation.kt). No registry serves a library of this name, so it is
// written here; the options are taken and not used.
$.scrollport = function (top, left, options) {
    $(document.scrollingElement).stop().animate({scrollTop: top, scrollLeft: left});
};
