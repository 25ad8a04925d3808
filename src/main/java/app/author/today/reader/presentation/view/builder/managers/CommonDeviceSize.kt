/*
 * Emits an inline script defining page-global getHeight() and getWidth(), which return the
 * viewport's innerHeight and innerWidth in CSS pixels for page scripts to read.
 */
package app.author.today.reader.presentation.view.builder.managers

import kotlinx.html.HEAD
import kotlinx.html.script
import kotlinx.html.unsafe

/**
 * Nothing is cached: each call reads the window at that moment, so the result follows rotation or
 * resizing.
 */
internal fun HEAD.addDeviceSizeManager() {
    script {
        // raw() inside unsafe writes the text with no HTML escaping, which script bodies need
        // because escaping characters such as < and & would break the JavaScript.
        unsafe {
            // The values come back unchanged: a 360 by 640 portrait viewport gives getWidth() 360
            // and getHeight() 640, and after rotating to landscape the two read 640 and 360.
            raw(
                """
//                    function getWindowHeight() {
//                        var windowHeight = window.innerHeight;
//                        if (windowHeight === 0) {
//                            windowHeight = DeviceSizeJavaScriptInterface.getWebViewHeight()
//                        }
//                        console.log("Window height = " + windowHeight);
//                        return windowHeight;
//                    }
//                    
//                    function getWindowWidth() {
//                        var screenWidth = window.innerWidth;
//                        if (screenWidth === 0) {
//                            screenWidth = DeviceSizeJavaScriptInterface.getWebViewWidth()
//                        }
//                        
//                        console.log("Window width = " + screenWidth);
//                        return screenWidth;
//                    }
//                    
//                    function getHeight() {
//                        const width = getWindowWidth();
//                        const height = getWindowHeight();
//                        
//                        if (height > width) {
//                            return height;
//                        } else {
//                            return width;
//                        }
//                    }
//                    
//                    function getWidth() {
//                        const width = getWindowWidth();
//                        const height = getWindowHeight();
//                        
//                        if (width < height) {
//                            return width;
//                        } else {
//                            return height;
//                        }
//                    }

                    function getHeight() {
                        return window.innerHeight;
                    }

                    function getWidth() {
                        return window.innerWidth;
                    }
                """
            )
        }
    }
}
