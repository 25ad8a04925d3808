package app.author.today.main.presentation.drawer

import app.author.today.core.media.contract.ImageLoader

/**
 * Настраивает загрузку иконки элемента по url, с заглушкой на случай отсутствия или ошибки.
 */
internal class AtDrawerCircleIconItemImageRequest(
  private val item: AtDrawerCircleIconItem,
  private val imageUrl: String
) : (ImageLoader.RequestBuilder) -> Unit {

  override fun invoke(requestBuilder: ImageLoader.RequestBuilder) {
    requestBuilder.apply {
      into(item.binding.ivIcon)

      // The placeholder covers both a missing source (fallback) and a failed load (error).
      diskCacheOnly()
      fallback(item.placeholderResId)
      error(item.placeholderResId)
      fromUrl(imageUrl)

    }
  }
}
