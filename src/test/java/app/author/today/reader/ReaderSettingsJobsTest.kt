/*
 * Checks the reader's settings sheet and menu, both opened from ReaderToolbar. openReader launches
 * ReaderActivity and waits until ReaderView has loaded page data. openSettings then clicks the
 * toolbar's settings icon and waits until the sheet's view is fully faded in. Each test works a
 * control and then polls both the ReaderSettingsRepository, through saved(), and the ReaderView's
 * state.
 */
package app.author.today.reader

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.author.today.StartApp
import app.author.today.StartRunner
import androidx.core.view.isVisible
import app.author.today.reader.databinding.MergeColorPickerViewBinding
import app.author.today.reader.databinding.ReaderDialogMenuBinding
import app.author.today.reader.databinding.ReaderDialogSettingsBinding
import app.author.today.reader.databinding.ViewTogglePlusMinusBinding
import app.author.today.reader.domain.entity.Settings
import app.author.today.reader.domain.entity.TextSettings
import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.reader.presentation.view.activity.ReaderActivity
import app.author.today.reader.presentation.view.fragment.ReaderFragment
import app.author.today.reader.presentation.view.reader.ReaderView
import app.author.today.reader.presentation.view.widget.ReaderToolbar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The reader's settings sheet, opened from the reader's toolbar in the app: a change made there is saved in
 * the reader settings and the ReaderView shows the chapter with it.
 */
@RunWith(StartRunner::class)
class ReaderSettingsJobsTest {

    @After
    fun stopAppKoin() = stopKoin()

    /** Opens the reader as the app does, then the settings sheet from its toolbar. */
    private fun StartApp.openSettings(home: android.app.Activity): Pair<ReaderView, ReaderDialogSettingsBinding> {
        val reader = openReader(home)
        val view = reader.findViewById<ReaderView>(R.id.readerView)
        reader.findViewById<ReaderToolbar>(R.id.toolbar).readerToolbarBinding.settingsIcon.performClick()
        val fragment = reader.supportFragmentManager.fragments.filterIsInstance<ReaderFragment>().single()
        // The sheet is expected to be ReaderFragment's only child fragment, and the lambda
        // re-reads it on each poll.
        val dialog = { fragment.childFragmentManager.fragments.singleOrNull()?.view }
        // alpha reaching 1f means the sheet's appearing animation has finished before the test
        // binds to it.
        assertTrue(settle { dialog()?.alpha == 1f })
        return view to ReaderDialogSettingsBinding.bind(dialog()!!)
    }

    private fun StartApp.openReader(home: android.app.Activity): FragmentActivity {
        val reader = launch(ReaderActivity.Screen(1, null, null, false).createIntent(home)) as FragmentActivity
        assertTrue(screen(reader), settle { screen(reader).startsWith("ReaderActivity / ReaderFragment") })
        // The chapter page must be loaded so that setting changes have something to apply to.
        assertTrue(settle { shadowOf(reader.findViewById<ReaderView>(R.id.readerView)).lastLoadDataWithBaseURL != null })
        return reader
    }

    /**
     * Reads the repository afresh each time, so a poll sees the latest saved value.
     */
    private fun saved(): Settings = runBlocking { KoinContextHandler.get().get<ReaderSettingsRepository>().getSettings() }

    @Test
    fun readerMenuOpensFromTheToolbarAndLeadsToTheWorkPage() = StartApp().withApp { home ->
        val reader = openReader(home)
        reader.findViewById<ReaderToolbar>(R.id.toolbar).readerToolbarBinding.menuIcon.performClick()
        assertTrue(screen(reader), settle { "ReaderMenuDialogFragment" in screen(reader) })
        // ReaderFragment is the activity's single fragment, and the menu is its single child.
        val menu = reader.supportFragmentManager.fragments.single().childFragmentManager.fragments.single()
        val binding = ReaderDialogMenuBinding.bind(menu.requireView())
        assertTrue(settle { binding.stateLayout.isVisible })

        binding.toWorkDescriptionPage.performClick()
        assertTrue(screen(reader), settle { "BookPage" in screen(follow(reader)) })
    }

    @Test
    fun fontSizeAndScrollModeAreSavedAndApplied() = StartApp().withApp { home ->
        val (view, sheet) = openSettings(home)
        // The increase button adds 2, so a size of 16 becomes 18, in the saved settings and in the
        // WebView's defaultFontSize alike.
        val size = saved().textSettings.fontSettings.fontSize
        ViewTogglePlusMinusBinding.bind(sheet.simpleSettings.fontSizePlusMinusToggle).increaseButton.performClick()
        assertTrue(settle { saved().textSettings.fontSettings.fontSize == size + 2 && view.settings.defaultFontSize == size + 2 })

        sheet.simpleSettings.scrollModeButton.performClick()
        // Scroll mode is expected to give the view a scroll bar size of 5.
        assertTrue(settle { saved().textSettings.readerMode == TextSettings.ReaderMode.Scroll && view.scrollBarSize == 5 })
    }

    @Test
    fun customBackgroundColourIsSavedAndApplied() = StartApp().withApp { home ->
        val (view, sheet) = openSettings(home)
        sheet.simpleSettings.toExtendedSettings.performClick()
        // The custom colour scheme has to be on before the colour picker's value is expected to be
        // saved.
        sheet.extendedSettings.customColorSchemeSwitch.performClick()
        assertTrue(settle { saved().textSettings.isCustomColorSchemeSelected })

        // The hex field takes the digits without '#', so "336699" must equal
        // Color.parseColor("#336699").
        MergeColorPickerViewBinding.bind(sheet.extendedSettings.backgroundColorPicker).hexInput.setText("336699")
        val colour = Color.parseColor("#336699")
        assertTrue(settle { saved().textSettings.backgroundColor == colour && shadowOf(view).backgroundColor == colour })
    }

    /** A typo in the hex field, not a hex colour, is ignored: no crash, and the saved colour stays. */
    @Test
    fun nonHexColourTypedIsIgnored() = StartApp().withApp { home ->
        val (_, sheet) = openSettings(home)
        sheet.simpleSettings.toExtendedSettings.performClick()
        sheet.extendedSettings.customColorSchemeSwitch.performClick()
        assertTrue(settle { saved().textSettings.isCustomColorSchemeSelected })
        val colour = saved().textSettings.backgroundColor

        MergeColorPickerViewBinding.bind(sheet.extendedSettings.backgroundColorPicker).hexInput.setText("zzzzzz")
        // Idling the main looper runs any pending work from the text change before the colour is
        // compared.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(colour, saved().textSettings.backgroundColor)
    }

    /** A chosen font file that cannot be opened stops the import quietly: no crash, and no font is added. */
    @Test
    fun fontFileThatCannotBeOpenedIsIgnored() = StartApp().withApp { home ->
        val (_, sheet) = openSettings(home)
        val fonts = saved().textSettings.fontSettings.availableFonts
        val fragment = FragmentManager.findFragment<Fragment>(sheet.root)
        sheet.simpleSettings.fontSpinner.performClick()
        // fontPopup is a private field of the sheet's fragment and is read by reflection.
        val popup = fragment.javaClass.getDeclaredField("fontPopup").apply { isAccessible = true }.get(fragment) as ListPopupWindow
        popup.performItemClick(popup.listView!!.adapter.count - 1) // the last entry opens the file picker
        val reader = fragment.requireActivity()
        val picker = shadowOf(reader).nextStartedActivityForResult
        // The picker returns RESULT_OK with a Uri to a file that does not exist in the cache
        // directory.
        val missing = Uri.fromFile(File(reader.cacheDir, "missing.ttf"))
        shadowOf(reader).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(missing))
        shadowOf(Looper.getMainLooper()).idle()
        // The font list must be exactly what it was before the import was tried.
        assertEquals(fonts, saved().textSettings.fontSettings.availableFonts)
    }
}
