/*
 * Shows the tracked unit's live position on a Google map, with a horizontal row of action widgets,
 * an SOS card, a compass and a follow button drawn over it. onCreateView either reuses the view
 * stored by the previous onDestroyView or inflates a new one, then wires the observers and calls
 * getMapAsync; MapReadyCallback stores the map and applies the saved layer and the last known
 * position. Each location update redraws the marker through moveMarker and recenters the camera
 * while the follow button is in TRACKING_AND_FOLLOWING; each camera idle runs cameraChanged, which
 * can switch the button to TRACKING_AT_BACKGROUND. Layer changes go through initMapLayer, which
 * builds a tile provider and the disk cache on the IO dispatcher and then applies the map type or
 * tile overlay on the main thread. The tile provider, overlay and disk cache live in the companion
 * object, so they are shared by every instance of the fragment and outlive any one view.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CALL_PHONE
import android.content.Context
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.RectF
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.disklrucache.DiskLruCache
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.databinding.FragmentMapBinding
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel
import com.jalberix.wiatag.viewmodels.ActionsViewModel
import com.jalberix.wiatag.vectorDrawableToBitmap
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class MapFragment : Hilt_MapFragment() {

    /**
     * Scoped to this fragment, while the actions and widgets view models come from the activity
     * and are shared with other fragments of it.
     */
    private val livePositionViewModel: LivePositionViewModel by viewModels()
    internal val actionsViewModel: ActionsViewModel by activityViewModels()
    internal val widgetsViewModel: WidgetsViewModel by activityViewModels()

    /**
     * Handles of the most recent layer switch: the IO cache setup and the main-thread job that
     * waits for it. cancelJobs stops both before a new switch starts.
     */
    var cacheInitJob: Deferred<Unit>? = null
    var job: Job? = null

    /**
     * Replaced on every location update by moveMarker, and stays null until the map is ready and a
     * position has arrived.
     */
    private var unitMarker: Marker? = null
    internal var googleMap: GoogleMap? = null
    internal var isReady = false

    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes, the size limit passed to DiskLruCache.open.
     */
    private val MAX_DISK_CACHE_BYTES = (100 * 1024 * 1024).toLong()

    /**
     * Binding view.
     */
    lateinit var binding: FragmentMapBinding

    /**
     * Sos widget model.
     */
    var sosWidgetModel: WidgetModel? = null

    /**
     * Adapter for widgets.
     */
    lateinit var widgetsAdapter: WidgetsOnMapAdapter

    /**
     * Current map layer id.
     */
    var currentMapLayer: Int? = null

    @Inject
    lateinit var analytics: Analytics

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // onDestroyView stores the root view in the activity's cachedViews under this key, so the
        // map view and its binding survive a return to this screen.
        val view = (activity as MainActivity).cachedViews["MapFragment"]?.firstOrNull()

        if (view == null) {
            val v = inflater.inflate(R.layout.fragment_map, container, false)

            // A fresh inflation means a fresh MapView, so an overlay still held in the companion
            // object from an earlier view is removed and dropped.
            if (mTileOverlay != null) {
                mTileOverlay?.remove()
                mTileOverlay = null
            }

            binding = FragmentMapBinding.bind(v)
            // onCreate is forwarded only for a newly inflated MapView; a reused view already went
            // through it.
            binding.mapView.onCreate(null)
        } else {
            // A reused view may still be attached to the old container, and a view can have only
            // one parent, so it is detached before being returned.
            if (view.parent != null) {
                (view.parent as ViewGroup).removeView(view)
                view.requestLayout()
            }

            binding = view.tag as FragmentMapBinding
        }

        binding.root.tag = binding

        // Each non-null location redraws the marker; null values are ignored.
        livePositionViewModel.locationData.observe(viewLifecycleOwner) { locationData ->
            locationData?.let {
                val currentPosition = Pair(it.latitude, it.longitude)
                moveMarker(currentPosition)
            }
        }

        // Logs the SOS action and marks it in progress; while no SOS model is set, only the event
        // is posted.
        binding.sosWidget.itemCard.setOnClickListener {
            analytics.postEvent("action", "action", "sos")
            sosWidgetModel?.let {
                actionsViewModel.setActionIsInProgress(it, Result.success(true))
            }
        }

        binding.sosWidget.attentionView.setOnClickListener {
            sosWidgetModel?.let {
                actionsViewModel.setAttentionClick(it, true)
            }
        }


        // The first listener handles taps on a widget and the second handles taps on its attention
        // icon. Widget types outside the four listed post an empty label to analytics.
        widgetsAdapter = WidgetsOnMapAdapter(requireActivity(), object : WidgetsOnMapAdapter.Companion.OnItemClickListener<WidgetModel> {
            override fun onItemClick(item: WidgetModel, v: View, position: Int) {
                analytics.postEvent("action", "action",
                        when (item.widgetType) {
                            WidgetModel.Companion.WidgetType.SEND_POSITION -> "location"
                            WidgetModel.Companion.WidgetType.SEND_PHOTO -> "photo"
                            WidgetModel.Companion.WidgetType.SEND_QR -> "qrcode"
                            WidgetModel.Companion.WidgetType.SEND_IMAGE -> "image"
                            else -> ""
                        })

                // A photo widget goes through the take-photo state instead of being marked in
                // progress.
                if (item.widgetType == WidgetModel.Companion.WidgetType.SEND_PHOTO) {
                    actionsViewModel.setTakePhotoActionState(Result.success(true), false)
                } else {
                    actionsViewModel.setActionIsInProgress(item, Result.success(true))
                }
            }

        }, object : WidgetsOnMapAdapter.Companion.OnItemClickListener<WidgetModel> {
            override fun onItemClick(item: WidgetModel, v: View, position: Int) {
                actionsViewModel.setAttentionClick(item, true)
            }

        })

        // Stable ids let the RecyclerView keep the same rows across notifyDataSetChanged calls.
        widgetsAdapter.setHasStableIds(true)

        binding.widgetsRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.widgetsRecyclerView.adapter = widgetsAdapter

        // The compass starts hidden; tapping it turns the camera back to north with zero tilt and
        // hides it again.
        binding.compassImageView.hide()
        binding.compassImageView.setOnClickListener {
            getCameraPosition()
            changeCameraPositionBearing(0.0f)
            updateCompass(0.0f)
        }
        // The view's tag holds the follow mode; cameraChanged and moveMarker read it to decide
        // whether the camera tracks the marker.
        binding.targetImageView.tag = LocationButtonState.TRACKING_AND_FOLLOWING
        binding.targetImageView.setOnClickListener {
            val imageView = it as FloatingActionButton
            when (it.tag) {
                // Returning to follow mode jumps the camera back to the marker at once if one
                // exists.
                LocationButtonState.TRACKING_AT_BACKGROUND -> {
                    imageView.tag = LocationButtonState.TRACKING_AND_FOLLOWING
                    imageView.setImageResource(R.drawable.ic_btn_near_me)
                    unitMarker?.position?.let {
                        centerOnUnitMarker(
                                it.latitude,
                                it.longitude)
                    }
                }
                LocationButtonState.TRACKING_AND_FOLLOWING -> {
                    imageView.tag = LocationButtonState.TRACKING_AT_BACKGROUND
                    imageView.setImageResource(R.drawable.ic_btn_location)
                }
            }
        }

        // Keeps the widget list, follow button and map controls above a bottom panel of the given
        // height in pixels: the list margin is the height plus 16 dp, the map padding is the
        // height minus 8 dp.
        actionsViewModel.bottomPadding.observe(viewLifecycleOwner, {
            val params = binding.widgetsRecyclerView.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(0, 0, 0, dpToPx(16f) + it)
            binding.widgetsRecyclerView.layoutParams = params
            binding.targetImageView.setPadding(0, 0, 0, it)
            // Does nothing until onMapReady has set googleMap.
            googleMap?.setPadding(0, 0, 0, it - dpToPx(8f))
        })

        widgetsViewModel.widgetsList.observe(viewLifecycleOwner, MapFragmentWidgetsObserver(this))

        binding.layersImageView.setOnClickListener(MapFragmentLayerClickListener(this))

        binding.frameLayout.registerMapFrameLayoutListener(MapFragmentTouchListener(this))

        setHasOptionsMenu(true)

        // getWidgets and loadCurrentMapLayer start the loads whose results reach the observers
        // registered above.
        widgetsViewModel.getWidgets()
        widgetsViewModel.currentMapLayer.observe(viewLifecycleOwner, {
            // A missing layer id falls back to 1, GOOGLE_MAPS; an id with no matching Layers entry
            // makes fromInt throw.
            initMapLayer(MapLayers.Layers.fromInt(it.data ?: 1), true)
            currentMapLayer = it.data ?: 1
        })
        widgetsViewModel.loadCurrentMapLayer()

        // Runs on both the fresh and the reused path, so each new view lifecycle asks for the map
        // again.
        initMap()

        return binding.root
    }

    /**
     * Keeps the root for reuse by the next onCreateView and closes the shared disk cache;
     * initCache reopens it on the next layer switch because tileCache is set back to null.
     */
    override fun onDestroyView() {
        (activity as MainActivity).cachedViews.put("MapFragment", mutableSetOf(binding.root))

        if (tileCache != null) {
            try {
                tileCache!!.close()
                tileCache = null
            } catch (e: IOException) {
            }
        }

        super.onDestroyView()
    }


    /**
     * The location-permission check runs first and the call-phone check second, so when both apply
     * the call-phone attention icon is the one shown.
     */
    internal fun showSosWidget(it: WidgetModel) {
        binding.sosWidget.itemCard.visible()
        sosWidgetModel = it
        binding.sosWidget.textView.text = it.getTitle(requireContext())
        binding.sosWidget.iconImageView.setImageResource(it.getIconResource())
        if (it.isInProgress) binding.sosWidget.progressBar.visible() else binding.sosWidget.progressBar.gone()
        binding.sosWidget.attentionView.gone()

        if (PermissionHelper.isNeedToAskForPermission(requireActivity(), ACCESS_FINE_LOCATION)) {
            binding.sosWidget.attentionView.visible()
            binding.sosWidget.attentionView.setImageResource(R.drawable.ic_attention_orange)
        }
        if (!it.emergencyNumber.isNullOrEmpty() && PermissionHelper.isNeedToAskForPermission(requireActivity(), CALL_PHONE)) {
            binding.sosWidget.attentionView.visible()
            binding.sosWidget.attentionView.setImageResource(R.drawable.ic_attention)
        }
    }

    /**
     * Clearing the model makes the SOS click listeners do nothing until showSosWidget sets it
     * again.
     */
    internal fun hideSosWidget() {
        sosWidgetModel = null
        binding.sosWidget.itemCard.gone()
    }

    /**
     * Receives the map from getMapAsync; until it runs, googleMap is null and every map call in
     * this class is skipped or fails.
     */
    private inner class MapReadyCallback(private val mapFragment: MapFragment) : OnMapReadyCallback {

        override fun onMapReady(mGoogleMap: GoogleMap?) {
            googleMap = mGoogleMap
            isReady = true

            googleMap?.uiSettings?.isZoomControlsEnabled = false
            // Rotation gestures are off, so the bearing changes only through code and the compass
            // stays hidden in normal use.
            googleMap?.uiSettings?.isRotateGesturesEnabled = false
            googleMap?.uiSettings?.isCompassEnabled = false
            googleMap?.uiSettings?.isTiltGesturesEnabled = true

            // The camera-move listener keeps the compass in step with the bearing, and the idle
            // listener checks whether the marker has left the follow area.
            googleMap?.setOnCameraMoveListener(object : GoogleMap.OnCameraMoveListener {
                override fun onCameraMove() {
                    mapFragment.updateCompass(mapFragment.getCameraPosition().bearing)
                }

            })

            googleMap?.setOnCameraIdleListener(object : GoogleMap.OnCameraIdleListener {
                override fun onCameraIdle() {
                    mapFragment.cameraChanged()
                }

            })

            // A layer chosen before the map was ready could not be applied then, so it is applied now.
            mapFragment.currentMapLayer?.let { layer ->
                mapFragment.initMapLayer(MapLayers.Layers.fromInt(layer), true)
            }

            // Draws the last known position at once instead of waiting for the next location
            // update.
            livePositionViewModel.locationData.value?.let { locationData ->
                mapFragment.moveMarker(Pair(locationData.latitude, locationData.longitude))
            }

            // Applies a fixed bottom padding of 57 pixels, which stays in effect until
            // bottomPadding emits again.
            googleMap?.setPadding(0, 0, 0, 57)
        }
    }

    /**
     * Returns a MapCameraPosition with its default values when the map is not ready.
     */
    fun getCameraPosition(): MapCameraPosition {
        val ret = MapCameraPosition()
        val camPos = googleMap?.cameraPosition
        if (camPos != null) {
            ret.latitude = camPos.target.latitude
            ret.longitude = camPos.target.longitude
            ret.bearing = camPos.bearing
            ret.zoom = camPos.zoom
        }
        return ret
    }

    /**
     * Animates to the given bearing and also resets tilt to 0, keeping the current target and
     * zoom.
     */
    private fun changeCameraPositionBearing(value: Float) {
        val camPos = googleMap?.cameraPosition

        if (camPos != null) {
            val cu = CameraUpdateFactory.newCameraPosition(
                CameraPosition
                    .Builder()
                    .target(camPos.target)
                    .zoom(camPos.zoom)
                    .bearing(value)
                    .tilt(0f)
                    .build()
            )
            googleMap?.animateCamera(cu)
        }
    }

    /**
     * Throws if the map is not ready, so callers must run only after onMapReady.
     */
    private fun toScreenLocation(latitude: Double, longitude: Double): Point {
        return googleMap?.projection?.toScreenLocation(LatLng(latitude, longitude))!!
    }

    /**
     * Builds a GeoRect from the southwest and northeast corners of the visible bounds; throws if
     * the map is not ready.
     */
    private fun getVisibleRegion(): GeoRect {
        val region = googleMap?.projection?.visibleRegion!!
        return GeoRect(Position(
            region.latLngBounds.southwest.latitude,
            region.latLngBounds.southwest.longitude),
            Position(
                region.latLngBounds.northeast.latitude,
                region.latLngBounds.northeast.longitude))
    }

    /**
     * Rebinds every widget row and forwards the resume to the MapView.
     */
    override fun onResume() {
        super.onResume()

        widgetsAdapter.notifyDataSetChanged()
        binding.mapView.onResume()
    }

    /**
     * Every tile-based layer maps to MAP_TYPE_NONE, so a switch between two tile layers is always
     * rebuilt, while choosing the map type already in use (for example GOOGLE_MAPS over
     * MAP_TYPE_NORMAL) changes nothing beyond the clear.
     */
    internal fun initMapLayer(mapLayer: MapLayers.Layers, isFirst: Boolean) {
        val currentType = googleMap?.mapType
        var mapType = 0
        when (mapLayer) {
            MapLayers.Layers.GOOGLE_MAPS -> mapType = GoogleMap.MAP_TYPE_NORMAL
            MapLayers.Layers.GOOGLE_MAPS_SATELLITE -> mapType = GoogleMap.MAP_TYPE_SATELLITE
            MapLayers.Layers.GOOGLE_MAPS_TERRAIN -> mapType = GoogleMap.MAP_TYPE_TERRAIN
            MapLayers.Layers.GOOGLE_MAPS_HYBRID -> mapType = GoogleMap.MAP_TYPE_HYBRID
            else -> mapType = GoogleMap.MAP_TYPE_NONE
        }
        // Clearing removes every marker and overlay, the unit marker included; the marker is drawn
        // again on the next moveMarker call.
        googleMap?.clear()

        if (currentType == null || currentType != mapType || currentType == GoogleMap.MAP_TYPE_NONE) {
            // Tile layers served over HTTP are requested with this user agent set as a JVM-wide
            // system property.
            if (mapLayer == MapLayers.Layers.OSM) {
                val appInfo = "(" + System.getProperty("os.name") + " / " + System.getProperty("os.version") + " / " + System.getProperty("os.arch") + ")"
                System.setProperty("http.agent", "Android VTM/0.1.0 " + appInfo)
            }
            // Cancelling first stops the jobs of an earlier switch so they cannot apply their
            // layer after this one.
            cancelJobs()
            cacheInitJob = (GlobalScope.async(Dispatchers.IO) {
                initCache(mapLayer)
            })

            // Runs on the main thread because the map may be changed only there, and waits until
            // the IO step has stored tileProvider.
            job = GlobalScope.launch(Dispatchers.Main) {
                cacheInitJob?.await()

                try {
                    // Removes the overlay of the previous tile layer so that two tile layers are
                    // never drawn on top of each other.
                    if (mTileOverlay != null) {
                        mTileOverlay?.remove()
                        mTileOverlay = null
                    }

                    googleMap?.isTrafficEnabled = false

                    // When the map is still null, googleMap!! throws here and the catch below only
                    // logs it; onMapReady applies the layer again later.
                    when (mapLayer) {
                        MapLayers.Layers.GOOGLE_MAPS_HYBRID -> googleMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
                        MapLayers.Layers.GOOGLE_MAPS_SATELLITE -> googleMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
                        MapLayers.Layers.GOOGLE_MAPS_TERRAIN -> googleMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
                        MapLayers.Layers.GOOGLE_MAPS -> googleMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
                        else -> {
                            googleMap!!.mapType = GoogleMap.MAP_TYPE_NONE
                            mTileOverlay = googleMap!!.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))
                        }
                    }
                    googleMap!!.setMaxZoomPreference(MapLayers.getZoomMax(mapLayer).toFloat())
                    // The second call replaces the first; for OSM, getZoomMax is 18, so the limit
                    // becomes 18.999, which allows all of level 18 but not 19.
                    googleMap!!.setMaxZoomPreference(MapLayers.getZoomMax(mapLayer) + 0.999f)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Builds tile URLs by appending the layer's tile path to its base URL, with the X, Y and Z
     * placeholders filled in.
     */
    inner class MapsTileProvider(val layer: MapLayers.Layers, size: Int) : UrlTileProvider(size, size) {
        private val mapLayer = MapLayers(layer)
        private val tilePath: List<String>

        init {
            // Splitting on braces turns "/{Z}/{X}/{Y}.png" into "/", "Z", "/", "X", "/", "Y",
            // ".png"; single-letter parts are then read as placeholders and every other part is
            // copied as it stands.
            this.tilePath = mapLayer.getTilePath().split("\\{|\\}".toRegex())
        }

        /**
         * For OSM with x = 3, y = 5, z = 4, the result is the base URL followed by "/4/3/5.png". A
         * "G" part writes 17 − z, so z = 5 gives 12.
         */
        override fun getTileUrl(x: Int, y: Int, z: Int): URL? {
            val url = StringBuilder()
            url.append(mapLayer.getUrl())

            for (tilePathPart in tilePath) {
                if (tilePathPart.length == 1 && tilePathPart[0] == 'X') {
                    url.append(x)
                } else if (tilePathPart.length == 1 && tilePathPart[0] == 'Y') {
                    url.append(y)
                } else if (tilePathPart.length == 1 && tilePathPart[0] == 'Z') {
                    url.append(z)
                } else if (tilePathPart.length == 1 && tilePathPart[0] == 'G') {
                    // inverted zoom level
                    url.append(17 - z)
                } else {
                    url.append(tilePathPart)
                }
            }

            // A malformed URL raises an AssertionError and does not return null.
            return try {
                URL(url.toString())
            } catch (e: MalformedURLException) {
                throw AssertionError(e)
            }
        }
    }

    fun centerOnUnitMarker(latitude: Double, longitude: Double) {
        // Does nothing until googleMap is set. Zoom is forced to DEFAULT_CENTER_ON_ZOOM while tilt and
        // bearing are kept, and moveCamera jumps without animation.
        val currentPosition = googleMap?.cameraPosition ?: return
        val nextPosition = CameraPosition(LatLng(latitude, longitude),
            DEFAULT_CENTER_ON_ZOOM.toFloat(),
            currentPosition.tilt,
            currentPosition.bearing
        )
        googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(nextPosition))
    }

    /**
     * Runs on the IO dispatcher. It stores a fresh URL provider for the layer and wraps it in
     * GmsCachedTileProvider, keyed by the layer name, whenever the shared disk cache is open.
     */
    private fun initCache(mapLayer: MapLayers.Layers) {

        tileProvider = getTileProvider(mapLayer)

        // Open the disk tile cache if it is not open yet

        if (tileCache == null) {
            // The cache stays open across layer switches and is closed only in onDestroyView.
            tileCache = openDiskCache(requireActivity().applicationContext)
        }

        // If the cache cannot be opened, tiles are fetched without a disk cache.
        if (tileCache != null) {
            tileProvider = GmsCachedTileProvider(mapLayer.name, tileProvider!!, tileCache!!)
        }
    }

    /**
     * Opens a cache in the "vtiles" folder under the external cache directory, with app version 1,
     * one value per entry and the 100 MiB limit; any failure is logged and returns null.
     */
    private fun openDiskCache(c: Context): DiskLruCache? {
        try {
            return DiskLruCache.open(
                File(c.externalCacheDir, "vtiles"),
                1, 1, MAX_DISK_CACHE_BYTES)
        } catch (e: Exception) {
            Log.e("TAG", "Couldn't open disk cache.")
        }

        return null
    }

    /**
     * Only jobs that are still active are cancelled; finished or absent jobs are left alone.
     */
    private fun cancelJobs() {
        cacheInitJob?.let {
            if (it.isActive)
                it.cancel()
        }
        job?.let {
            if (it.isActive)
                it.cancel()
        }
    }

    /**
     * Tiles are requested at 256 × 256 pixels.
     */
    private fun getTileProvider(mapLayer: MapLayers.Layers): TileProvider {
        return MapsTileProvider(mapLayer, 256)
    }

    /**
     * A bearing of 90 rotates the compass image to 270 so it points north; the duration is 0, so
     * the turn is immediate. A bearing of exactly 0 hides the compass.
     */
    internal fun updateCompass(bearing: Float) {
        if (bearing != 0f) {
            binding.compassImageView.show()
            ViewCompat.animate(binding.compassImageView).rotation(360 - bearing).withLayer().setDuration(
                0
            ).setInterpolator(LinearInterpolator()).start()
        } else {
            binding.compassImageView.hide()
        }
    }

    /**
     * Runs when the camera stops. In follow mode, it switches to background tracking once the
     * marker leaves the middle 30% of the screen.
     */
    fun cameraChanged() {
        // The tag must hold a LocationButtonState; any other value makes the cast throw.
        if (binding.targetImageView.tag as LocationButtonState == LocationButtonState.TRACKING_AND_FOLLOWING) {
            unitMarker?.let { marker ->
                // Marker position on the screen
                val markerPos = toScreenLocation(marker.position.latitude, marker.position.longitude)
                val region = getVisibleRegion()
                // The southwest corner gives the left and bottom screen edges, and the northeast
                // corner gives the right and top ones.
                val sw = toScreenLocation(region.getSouthwest().latitude, region.getSouthwest().longitude)
                val ne = toScreenLocation(region.getNortheast().latitude, region.getNortheast().longitude)
                val screenRect = RectF(sw.x.toFloat(), ne.y.toFloat(), ne.x.toFloat(), sw.y.toFloat())

                // Check whether the marker is still inside a smaller, centered screen rectangle
                val rw = screenRect.width() * 0.3f
                val rh = screenRect.height() * 0.3f

                // On a 1000 × 2000 screen, rw = 300 and w = 350, rh = 600 and h = 700, so the
                // inner rectangle spans x 350–650 and y 700–1300.
                val w = (screenRect.width() - rw) / 2
                val h = (screenRect.height() - rh) / 2
                val smallerRect = RectF(screenRect.left + w, screenRect.top + h, screenRect.right - w, screenRect.bottom - h)

                // The inner rectangle is rotated by the camera bearing around its center, and
                // mapRect replaces it with the axis-aligned box that holds the rotated corners.
                val matrix = Matrix()
                matrix.setRotate(getCameraPosition().bearing, smallerRect.centerX(), smallerRect.centerY())
                matrix.mapRect(smallerRect)
                // Leaving the box only changes the mode; the camera is not moved.
                if (!smallerRect.contains(markerPos.x.toFloat(), markerPos.y.toFloat())) {
                    binding.targetImageView.setImageResource(R.drawable.ic_btn_location)
                    binding.targetImageView.tag = LocationButtonState.TRACKING_AT_BACKGROUND
                }
            }
        }
    }

    /**
     * Removes the old marker and adds a new one, so each update creates a fresh Marker object.
     */
    private fun moveMarker(currentPosition: Pair<Double, Double>) {
        unitMarker?.remove()

        val drawable = vectorDrawableToBitmap(requireContext(), R.drawable.ic_marker)

        // A centered anchor puts the middle of the icon on the position; a flat marker rotates
        // with the map instead of facing the screen.
        val markerOptions = MarkerOptions().position(LatLng(currentPosition.first, currentPosition.second))
            .icon(BitmapDescriptorFactory.fromBitmap(drawable))
            .zIndex(27F)
            .anchor(0.5f, 0.5f)
            .flat(true)
        // Stays null while the map is not ready, and then no marker is drawn.
        unitMarker = googleMap?.addMarker(markerOptions)
        unitMarker?.tag = markerOptions
        // In follow mode, each update recenters the camera on the marker at the default zoom.
        if (binding.targetImageView.tag == LocationButtonState.TRACKING_AND_FOLLOWING) {
            centerOnUnitMarker(currentPosition.first, currentPosition.second)
        }
    }

    /**
     * Forwards onResume to the MapView before asking for the map asynchronously.
     */
    private fun initMap() {
        binding.mapView.onResume()
        binding.mapView.getMapAsync(MapReadyCallback(this))
    }

    /**
     * Gives each layer its base tile URL, its tile path template and its maximum zoom.
     */
    class MapLayers(private val layer: Layers) {
        fun getUrl(): String {
            // The device language is passed as the hl parameter of the Google tile URLs.
            val language = Locale.getDefault().language
            return when (layer) {
                Layers.GOOGLE_MAPS -> "http://mt1.google.com/vt/lyrs=r&hl=$language"
                Layers.GOOGLE_MAPS_SATELLITE -> "http://mt1.google.com/vt/lyrs=s&hl=$language"
                Layers.GOOGLE_MAPS_TERRAIN -> "http://mt1.google.com/vt/lyrs=p&hl=$language"
                Layers.GOOGLE_MAPS_HYBRID -> "http://mt1.google.com/vt/lyrs=y&hl=$language"
                Layers.OSM -> "http://a.tile.openstreetmap.org"
                else -> ""
            }
        }

        /**
         * Templates use the single-letter placeholders that MapsTileProvider replaces.
         */
        fun getTilePath(): String {
            return when (layer) {
                Layers.GOOGLE_MAPS, Layers.GOOGLE_MAPS_SATELLITE, Layers.GOOGLE_MAPS_TERRAIN, Layers.GOOGLE_MAPS_HYBRID -> "&x={X}&y={Y}&z={Z}"
                Layers.OSM -> "/{Z}/{X}/{Y}.png"
                else -> ""
            }
        }

        private fun getDensityConstant(density: Float): Int {
            var constant = 1
            when {
                density <= 1 -> constant = 1
                density <= 1.5 -> constant = 2
                density <= 2 -> constant = 3
                density <= 3 -> constant = 4
                density <= 4 -> constant = 5
            }
            return constant
        }

        /**
         * Each entry carries the integer id that is stored and loaded as currentMapLayer.
         */
        enum class Layers(val layer: Int) {
            GOOGLE_MAPS(1),
            GOOGLE_MAPS_SATELLITE(2),
            GOOGLE_MAPS_TERRAIN(3),
            GOOGLE_MAPS_HYBRID(4),
            OSM(12),
            YANDEX(13);

            companion object {
                /**
                 * Throws NoSuchElementException when no entry has the given id.
                 */
                fun fromInt(value: Int) = values().first { it.layer == value }
            }
        }

        companion object {
            /**
             * OSM allows zoom up to 18; the Google layers and YANDEX allow up to 20.
             */
            fun getZoomMax(layer: Layers): Int {
                return when (layer) {
                    Layers.OSM -> 18
                    Layers.GOOGLE_MAPS, Layers.GOOGLE_MAPS_SATELLITE, Layers.GOOGLE_MAPS_TERRAIN, Layers.GOOGLE_MAPS_HYBRID, Layers.YANDEX -> 20
                    else -> 18
                }
            }
        }
    }

    /**
     * These fields belong to the class, not to an instance, so a new fragment or a new view sees
     * the provider, overlay and cache left by the previous one.
     */
    companion object {
        const val DEFAULT_CENTER_ON_ZOOM = 16
        /**
         * Written by initCache on the IO dispatcher and read by the main-thread job after it waits
         * on cacheInitJob.
         */
        private var tileProvider: TileProvider? = null
        private var mTileOverlay: TileOverlay? = null

        private var tileCache: DiskLruCache? = null

        /**
         * TRACKING_AND_FOLLOWING keeps the camera on the marker; TRACKING_AT_BACKGROUND still
         * moves the marker but leaves the camera where the user put it.
         */
        enum class LocationButtonState {
            TRACKING_AND_FOLLOWING,
            TRACKING_AT_BACKGROUND
        }
    }
}
