package com.jalberix.wiatag.presentation.screens.main

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.jalberix.wiatag.BuildConfig
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.presentation.screens.main.map.LayersListAdapter
import com.jalberix.wiatag.presentation.screens.main.map.MapFragment
import com.jalberix.wiatag.presentation.screens.main.map.MapLayersFragmentDialog
import com.jalberix.wiatag.presentation.screens.main.map.WidgetsOnMapAdapter
import com.jalberix.wiatag.loggedInApp
import com.jalberix.wiatag.startApp
import com.jalberix.wiatag.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.TrackingServer

/** The map screen opens from the toolbar, and the layer chosen on it is kept. */
@RunWith(RobolectricTestRunner::class)
class MapScreenTest {
    private val port = BuildConfig.CUSTOM_PORT.toInt()
    private val server = TrackingServer("1234", "secret")

    @After
    fun tearDown() {
        server.stop()
        // The database is a process-wide singleton that outlives each test's app.
        AppDatabase.getAppDatabase(startApp()).clearAllTables()
    }

    private fun MainActivity.mainHost() =
        supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment

    private fun MainActivity.screen(): Fragment? =
        mainHost().childFragmentManager.primaryNavigationFragment?.let { main ->
            (main.childFragmentManager.findFragmentById(R.id.localNavFragment) as? NavHostFragment)
                ?.childFragmentManager?.primaryNavigationFragment
        }

    @Test
    fun chosenLayerIsStoredAndReadBackWhenTheMapOpensAgain() {
        server.start(port)
        val app = loggedInApp(port)
        // A beacon is set and the unit is outside its region.
        app.preferences.setBleUUID("f7826da6")
        app.preferences.setBleStatusToSend(0)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        waitUntil { activity.screen() != null }

        // The toolbar's map icon switches the main screen from the widget grid to the map.
        activity.findViewById<Toolbar>(R.id.topAppBar).menu.performIdentifierAction(R.id.map_view, 0)
        waitUntil { activity.screen() is MapFragment }
        val map = activity.screen() as MapFragment
        assertEquals(1, map.currentMapLayer)
        // The widget strip along the map holds the visible widgets but SOS, which has its own card.
        waitUntil { map.widgetsAdapter.itemCount > 0 }
        // Camera was never asked for: the photo button shows no attention icon (its tap prompts
        // only for permissions already asked).
        val strip = map.binding.widgetsRecyclerView
        val photo = (0 until strip.childCount).map { strip.getChildViewHolder(strip.getChildAt(it)) }
            .filterIsInstance<WidgetsOnMapAdapter.ViewHolder>().single { it.widget?.widgetType == WidgetType.SEND_PHOTO }
        assertEquals(View.GONE, photo.binding.attentionView.visibility)
        // Outside the region the strip's beacon shows unchecked, as its grid tile does.
        val beaconAt = (0 until map.widgetsAdapter.itemCount).first { map.widgetsAdapter.getItemViewType(it) == 1 }
        strip.scrollToPosition(beaconAt)
        waitUntil { strip.findViewHolderForAdapterPosition(beaconAt) != null }
        val beacon = strip.findViewHolderForAdapterPosition(beaconAt) as WidgetsOnMapAdapter.BeaconViewHolder
        assertEquals(R.drawable.rounded_checkbox_unchecked, shadowOf(beacon.binding.beaconStatusView.drawable).createdFromResId)

        map.binding.layersImageView.performClick()
        waitUntil { activity.mainHost().childFragmentManager.fragments.any { it is MapLayersFragmentDialog } }
        val dialog = activity.mainHost().childFragmentManager.fragments.first { it is MapLayersFragmentDialog } as MapLayersFragmentDialog
        val rows = dialog.binding.layersRecycler
        waitUntil { rows.findViewHolderForAdapterPosition(1) != null }
        (rows.findViewHolderForAdapterPosition(1) as LayersListAdapter.ViewHolder).binding.itemCard.performClick()

        waitUntil { app.preferences.getCurrentMapLayer() == 2 }
        assertEquals(2, map.currentMapLayer)

        // Closed and started again, the app restores the map screen and reads the stored layer back.
        controller.pause().stop().destroy()
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { again.screen() is MapFragment }
        waitUntil { (again.screen() as MapFragment).currentMapLayer == 2 }
    }
}
