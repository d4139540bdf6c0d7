package com.jalberix.wiatag.data.models

/**
 * Класс для описания каждого виджета.
 */
data class Widgets(
    var statuses: StatusesWidget? = StatusesWidget(),
    var sos: SosWidget? = SosWidget(),
    var sendPhoto: SendPhotoWidget? = SendPhotoWidget(),
    var sendImage: SendImageWidget? = SendImageWidget(),
    var sendLocation: SendLocationWidget? = SendLocationWidget(),
    var sendQR: SendQrWidget? = SendQrWidget(),
    var ble: BeaconWidget? = BeaconWidget(),
    var chat: ChatWidget? = ChatWidget(),
    var actualData: ActualDataWidget? = ActualDataWidget()
)
