package com.google.android.gms.maps;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int ambientEnabled = 2130968620;
        public static final int cameraBearing = 2130968702;
        public static final int cameraMaxZoomPreference = 2130968703;
        public static final int cameraMinZoomPreference = 2130968704;
        public static final int cameraTargetLat = 2130968705;
        public static final int cameraTargetLng = 2130968706;
        public static final int cameraTilt = 2130968707;
        public static final int cameraZoom = 2130968708;
        public static final int latLngBoundsNorthEastLatitude = 2130969069;
        public static final int latLngBoundsNorthEastLongitude = 2130969070;
        public static final int latLngBoundsSouthWestLatitude = 2130969071;
        public static final int latLngBoundsSouthWestLongitude = 2130969072;
        public static final int liteMode = 2130969160;
        public static final int mapType = 2130969163;
        public static final int uiCompass = 2130969547;
        public static final int uiMapToolbar = 2130969548;
        public static final int uiRotateGestures = 2130969549;
        public static final int uiScrollGestures = 2130969550;
        public static final int uiScrollGesturesDuringRotateOrZoom = 2130969551;
        public static final int uiTiltGestures = 2130969552;
        public static final int uiZoomControls = 2130969553;
        public static final int uiZoomGestures = 2130969554;
        public static final int useViewLifecycle = 2130969558;
        public static final int zOrderOnTop = 2130969583;

        private attr() {
        }
    }

    public static final class id {
        public static final int hybrid = 2131362143;
        public static final int none = 2131362309;
        public static final int normal = 2131362310;
        public static final int satellite = 2131362380;
        public static final int terrain = 2131362494;

        private id() {
        }
    }

    /**
     * An array of map options.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #MapAttrs_ambientEnabled com.google.android.gms.maps:ambientEnabled}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#ambientEnabled}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_cameraBearing com.google.android.gms.maps:cameraBearing}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#cameraBearing}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_cameraMaxZoomPreference com.google.android.gms.maps:cameraMaxZoomPreference}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#cameraMaxZoomPreference}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_cameraMinZoomPreference com.google.android.gms.maps:cameraMinZoomPreference}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#cameraMinZoomPreference}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_cameraTargetLat com.google.android.gms.maps:cameraTargetLat}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#cameraTargetLat}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_cameraTargetLng com.google.android.gms.maps:cameraTargetLng}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#cameraTargetLng}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_cameraTilt com.google.android.gms.maps:cameraTilt}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#cameraTilt}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_cameraZoom com.google.android.gms.maps:cameraZoom}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#cameraZoom}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_latLngBoundsNorthEastLatitude com.google.android.gms.maps:latLngBoundsNorthEastLatitude}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#latLngBoundsNorthEastLatitude}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_latLngBoundsNorthEastLongitude com.google.android.gms.maps:latLngBoundsNorthEastLongitude}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#latLngBoundsNorthEastLongitude}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_latLngBoundsSouthWestLatitude com.google.android.gms.maps:latLngBoundsSouthWestLatitude}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#latLngBoundsSouthWestLatitude}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_latLngBoundsSouthWestLongitude com.google.android.gms.maps:latLngBoundsSouthWestLongitude}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#latLngBoundsSouthWestLongitude}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_liteMode com.google.android.gms.maps:liteMode}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#liteMode}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_mapType com.google.android.gms.maps:mapType}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#mapType}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_uiCompass com.google.android.gms.maps:uiCompass}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#uiCompass}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_uiMapToolbar com.google.android.gms.maps:uiMapToolbar}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#uiMapToolbar}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_uiRotateGestures com.google.android.gms.maps:uiRotateGestures}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#uiRotateGestures}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_uiScrollGestures com.google.android.gms.maps:uiScrollGestures}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#uiScrollGestures}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_uiScrollGesturesDuringRotateOrZoom com.google.android.gms.maps:uiScrollGesturesDuringRotateOrZoom}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#uiScrollGesturesDuringRotateOrZoom}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_uiTiltGestures com.google.android.gms.maps:uiTiltGestures}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#uiTiltGestures}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_uiZoomControls com.google.android.gms.maps:uiZoomControls}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#uiZoomControls}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_uiZoomGestures com.google.android.gms.maps:uiZoomGestures}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#uiZoomGestures}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_useViewLifecycle com.google.android.gms.maps:useViewLifecycle}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#useViewLifecycle}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * <tr><td><code>{@link #MapAttrs_zOrderOnTop com.google.android.gms.maps:zOrderOnTop}</code></td><td>This symbol is the offset where the {@link com.google.android.gms.maps.R.attr#zOrderOnTop}
     * attribute's value can be found in the {@link #MapAttrs} array.</td></tr>
     * </table>
     *
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_ambientEnabled
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_cameraBearing
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_cameraMaxZoomPreference
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_cameraMinZoomPreference
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_cameraTargetLat
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_cameraTargetLng
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_cameraTilt
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_cameraZoom
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_latLngBoundsNorthEastLatitude
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_latLngBoundsNorthEastLongitude
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_latLngBoundsSouthWestLatitude
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_latLngBoundsSouthWestLongitude
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_liteMode
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_mapType
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_uiCompass
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_uiMapToolbar
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_uiRotateGestures
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_uiScrollGestures
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_uiScrollGesturesDuringRotateOrZoom
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_uiTiltGestures
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_uiZoomControls
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_uiZoomGestures
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_useViewLifecycle
     * @attr ref com.google.android.gms.maps.R.styleable#MapAttrs_zOrderOnTop
     */
    public static final class styleable {
        public static final int[] MapAttrs = {0x7f04002c, 0x7f04007e, 0x7f04007f, 0x7f040080, 0x7f040081, 0x7f040082, 0x7f040083, 0x7f040084, 0x7f0401ed, 0x7f0401ee, 0x7f0401ef, 0x7f0401f0, 0x7f040248, 0x7f04024b, 0x7f0403cb, 0x7f0403cc, 0x7f0403cd, 0x7f0403ce, 0x7f0403cf, 0x7f0403d0, 0x7f0403d1, 0x7f0403d2, 0x7f0403d6, 0x7f0403ef};
        public static final int MapAttrs_ambientEnabled = 0;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraMaxZoomPreference = 2;
        public static final int MapAttrs_cameraMinZoomPreference = 3;
        public static final int MapAttrs_cameraTargetLat = 4;
        public static final int MapAttrs_cameraTargetLng = 5;
        public static final int MapAttrs_cameraTilt = 6;
        public static final int MapAttrs_cameraZoom = 7;
        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 8;
        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 9;
        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 10;
        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 11;
        public static final int MapAttrs_liteMode = 12;
        public static final int MapAttrs_mapType = 13;
        public static final int MapAttrs_uiCompass = 14;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 16;
        public static final int MapAttrs_uiScrollGestures = 17;
        public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 18;
        public static final int MapAttrs_uiTiltGestures = 19;
        public static final int MapAttrs_uiZoomControls = 20;
        public static final int MapAttrs_uiZoomGestures = 21;
        public static final int MapAttrs_useViewLifecycle = 22;
        public static final int MapAttrs_zOrderOnTop = 23;

        private styleable() {
        }
    }
}
