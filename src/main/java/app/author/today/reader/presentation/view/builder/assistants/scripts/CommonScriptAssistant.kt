/*
 * Generates JavaScript text shared by the page and scroll readers, plus the entry point that picks
 * which reader script to write into the HTML head. setProgress and saveProgress branch on the
 * global currentMode, which the mode's variables script declares as "page" or "scroll". Both also
 * read the globals chapterId and currentProgress from that variables script. writeReaderScript
 * passes its arguments unchanged to the matching writer.
 */
package app.author.today.reader.presentation.view.builder.assistants.scripts

import app.author.today.reader.domain.entity.TextSettings
import kotlinx.html.HEAD

/**
 * In page mode the argument goes straight into currentProgress. In scroll mode
 * updateCurrentScrollProgress runs before setScrollProgress, because setScrollProgress reads the
 * global rather than the argument. saveProgress runs last in both branches, so the value saved is
 * the one just applied.
 */
internal fun setProgressScript() =
        """
            function setProgress(progress) {
                  if (currentMode === "page") {
                        currentProgress = progress;
                        setPageWithProgress(currentProgress);
                        updatePageProgressBar();
                  } else {
                        androidConsole("УСТАНОВКА ПРОЦЕНТ-ПРОГРЕСС НА " + progress);
                        // Обновляем глобальное поле
                        updateCurrentScrollProgress(progress);
                        // Устанавливаем прогресс
                        setScrollProgress(currentProgress);
                        // Сохраняем его
                        androidConsole("ПРОЦЕНТ-ПРОГРЕСС УСТАНОВЛЕН");
                  }
                  saveProgress();
            }
            """

/**
 * The handler is bound once the DOM is ready, so only img elements present at that moment react.
 * The raw src attribute is passed to the Android interface.
 */
internal fun imageClickScript() =
        """
                $(function () {
                    $("img").click(function () {
                        var src = $(this).attr("src");
                        ShowImageJavaScriptInterface.showImage(src)
                    });
                });
                """

/**
 * Neither function takes arguments; the saver is chosen by the global currentMode.
 */
internal fun saveProgressScript() =
        """
            function saveProgress() {
                    if (currentMode === "page") {
                          savePageProgress(chapterId, currentProgress);    
                    } else {
                          saveScrollProgress(chapterId, currentProgress);
                    }
            }
            """

/**
 * Every reader mode other than TextSettings.ReaderMode.Page gets the scroll script.
 */
internal fun HEAD.writeReaderScript(
        textSettings: TextSettings,
        chapterId: Int,
        progress: Double,
        webViewVersion: Int
) =
        if (textSettings.readerMode is TextSettings.ReaderMode.Page) {
                writePageReaderScript(textSettings, chapterId, progress, webViewVersion)
        } else {
                writeScrollReaderScript(textSettings, chapterId, progress, webViewVersion)
        }
