/*
 * Chains text processors: content passes through each one in the order they were added, and each
 * receives the previous output and the same settings.
 */
package app.author.today.reader.presentation.view.builder.postproccessing

import app.author.today.reader.domain.entity.TextSettings
import app.author.today.reader.presentation.view.builder.postproccessing.textprocessors.TextProcessor

class PostProductionRepository {
    private val processors = mutableListOf<TextProcessor>()

    fun addProcessor(textProcessor: TextProcessor) = textProcessor.also { processors.add(it) }

    /**
     * With no processors added, the content comes back unchanged.
     */
    fun processContent(content: String, textSettings: TextSettings): String {
        var processedCache = content
        for (processor in processors) {
            processedCache = processor.process(processedCache, textSettings)
        }
        return processedCache
    }
}
