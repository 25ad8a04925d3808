/*
 * A TextItemRenderer subtype that adds no members and passes its arguments straight through.
 */
package app.author.today.reader.presentation.view.widget.custom_status

import android.graphics.Paint

class ChapterCounterRenderer protected constructor(
    statusBar: ReaderStatusBar,
    brickSize: Float,
    sourcePaint: Paint,
) : TextItemRenderer(statusBar, brickSize, sourcePaint)
