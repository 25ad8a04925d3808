/*
 * A drawer item that shows an icon inside a circle, with its binding and placeholder resource
 * assigned from outside the class. AtDrawerCircleIconItemImageRequest reads both of them to load a
 * URL image into ivIcon.
 */
package app.author.today.main.presentation.drawer

import android.graphics.Bitmap
import android.widget.FrameLayout
import app.author.today.firebase_analytics_api.AnalyticsNameProvider
import app.author.today.main.databinding.ViewDrawerCircleIconItemLayoutBinding
import org.koin.core.Koin
import org.koin.core.KoinComponent

/**
 * Элемент с иконкой в виде круга.
 */
class AtDrawerCircleIconItem protected constructor() : FrameLayout(null), AnalyticsNameProvider, KoinComponent {

  internal lateinit var binding: ViewDrawerCircleIconItemLayoutBinding
  internal var placeholderResId: Int = 0

  /**
   * Because binding is lateinit, reading this name before binding is assigned throws
   * UninitializedPropertyAccessException.
   */
  override val humanReadableName: String
    get() = binding.circleText.text.toString()


  fun setBitmap(bitmap: Bitmap){
    binding.ivIcon.setImageBitmap(bitmap)
  }

}
