package app.author.today.reader.presentation.view.widget.custom_status

/**
 * Only subclasses can construct it; it adds nothing to TextItemRenderer.
 */
class ChapterCounterRenderer protected constructor() : TextItemRenderer(null, 0f, null, null)
