package com.jalberix.wiatag.viewmodels

import android.app.Application
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalberix.wiatag.R
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.services.CurrentLocationService
import com.jalberix.wiatag.services.SendImageService
import com.jalberix.wiatag.services.SendQRService
import com.jalberix.wiatag.services.SendStatusService
import com.jalberix.wiatag.services.SosService
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Shared by the activity and the main screens: it carries the state of the widget actions and
 * starts the service that sends each of them.
 *
 * Action states for a widget: success(true) asks the screen to start the action (permissions,
 * pickers, dialogs), loading(true) means it is being sent, success(false) means it was sent, and
 * an error ends it. A send is followed through the events its service posts: MESSAGE_SENT ends it
 * as sent, ERROR_UPDATED as failed.
 */
@HiltViewModel
class ActionsViewModel @Inject constructor(
    private val app: Application,
    private val eventSubscriber: EventSubscriber,
    private val logger: WiaTagLogger
) : AndroidViewModel(app) {

    private val _actionIsInProgress = MutableLiveData<Pair<WidgetModel, Result<Boolean>>?>()
    val actionIsInProgress: LiveData<Pair<WidgetModel, Result<Boolean>>?> = _actionIsInProgress

    /**
     * First: whether the photo was requested remotely.
     */
    private val _takePhotoActionState = MutableLiveData<Pair<Boolean, Result<Boolean>>?>()
    val takePhotoActionState: LiveData<Pair<Boolean, Result<Boolean>>?> = _takePhotoActionState

    private val _attentionClick = MutableLiveData<Pair<WidgetModel, Boolean>>()
    val attentionClick: LiveData<Pair<WidgetModel, Boolean>> = _attentionClick

    private val _needToRefreshScreen = SingleLiveEvent<Boolean>()
    val needToRefreshScreen: LiveData<Boolean> = _needToRefreshScreen

    /**
     * Delivered once, so a recreated main screen does not start tracking again.
     */
    private val _startServiceFromSystemWidget = SingleLiveEvent<Boolean>()
    val startServiceFromSystemWidget: LiveData<Boolean> = _startServiceFromSystemWidget

    /**
     * Bottom padding in px that the widget screens leave for the main screen's bottom sheet.
     */
    val bottomPadding = MutableLiveData<Int>()

    /**
     * Subscription ids of the sends still waiting for their result.
     */
    private val subscriptions = mutableSetOf<String>()

    private val mainHandler = Handler(Looper.getMainLooper())

    fun setActionIsInProgress(widgetModel: WidgetModel, result: Result<Boolean>) {
        setOnMain(_actionIsInProgress, Pair(widgetModel, result))
    }

    /**
     * Clears the state after every observer has seen the current value, and only when no other
     * value was set in between.
     */
    fun clearActionIsInProgress(widgetModel: WidgetModel) {
        val current = _actionIsInProgress.value ?: return
        if (current.first.widgetType != widgetModel.widgetType) return
        mainHandler.post { if (_actionIsInProgress.value === current) _actionIsInProgress.value = null }
    }

    fun setTakePhotoActionState(result: Result<Boolean>, isRemote: Boolean) {
        setOnMain(_takePhotoActionState, Pair(isRemote, result))
    }

    fun clearTakePhotoActionProgress() {
        val current = _takePhotoActionState.value ?: return
        mainHandler.post { if (_takePhotoActionState.value === current) _takePhotoActionState.value = null }
    }

    /**
     * The screen stores an UNDEFINED widget to mark a click handled; storing it again emits
     * nothing, so the observer does not run in a loop.
     */
    fun setAttentionClick(widgetModel: WidgetModel, value: Boolean) {
        val current = _attentionClick.value
        if (current != null && current.first.widgetType == widgetModel.widgetType &&
            widgetModel.widgetType == WidgetModel.Companion.WidgetType.UNDEFINED
        ) return
        setOnMain(_attentionClick, Pair(widgetModel, value))
    }

    fun setNeedToRefreshScreen(value: Boolean) {
        setOnMain(_needToRefreshScreen, value)
    }

    fun startServiceFromSystemWidget(value: Boolean) {
        setOnMain(_startServiceFromSystemWidget, value)
    }

    fun sendStatus(widgetModel: WidgetModel) {
        val name = widgetModel.selectedStatusName.orEmpty()
        logger.log("send status $name")
        setActionIsInProgress(widgetModel, Result.loading(true))
        followSending(widgetModel)
        SendStatusService.sendStatus(app.applicationContext, name, widgetModel.selectedStatusId)
    }

    fun sendSos(widgetModel: WidgetModel) {
        logger.log("send sos")
        setActionIsInProgress(widgetModel, Result.loading(true))
        followSending(widgetModel)
        SosService.sendSOS(app.applicationContext)
    }

    fun sendQr(widgetModel: WidgetModel, text: String) {
        logger.log("send qr")
        setActionIsInProgress(widgetModel, Result.loading(true))
        followSending(widgetModel)
        SendQRService.sendQR(app.applicationContext, text)
    }

    fun sendPosition(widgetModel: WidgetModel) {
        logger.log("send position")
        setActionIsInProgress(widgetModel, Result.loading(true))
        followSending(widgetModel)
        CurrentLocationService.sendCurrentLocation(app.applicationContext)
    }

    /**
     * text is null when the image was sent without a caption.
     */
    fun sendImage(widgetModel: WidgetModel, uri: Uri?, text: String?) {
        if (uri == null) {
            logger.log("send image: no image uri")
            setActionIsInProgress(widgetModel, Result.error("", null))
            return
        }
        logger.log("send image")
        setActionIsInProgress(widgetModel, Result.loading(true))
        followSending(widgetModel)
        SendImageService.sendImage(app.applicationContext, uri, text.orEmpty())
    }

    fun sendPhoto(uri: Uri, isRemote: Boolean) {
        logger.log("send photo, remote: $isRemote")
        setTakePhotoActionState(Result.loading(true), isRemote)
        followSending(
            onSent = { setTakePhotoActionState(Result.success(false), isRemote) },
            onError = { setTakePhotoActionState(Result.error(errorText(), null), isRemote) }
        )
        SendImageService.sendImage(app.applicationContext, uri, "", true)
    }

    private fun followSending(widgetModel: WidgetModel) = followSending(
        onSent = { setActionIsInProgress(widgetModel, Result.success(false)) },
        onError = { setActionIsInProgress(widgetModel, Result.error(errorText(), null)) }
    )

    /**
     * Ends as sent on MESSAGE_SENT. ERROR_UPDATED also comes right before MESSAGE_SENT when an
     * upload succeeds (the stored error is refreshed), so it ends the send as failed only when no
     * MESSAGE_SENT follows within ERROR_GRACE_MS. Both subscriptions are then dropped.
     */
    private fun followSending(onSent: () -> Unit, onError: () -> Unit) {
        var done = false
        val ids = arrayOfNulls<String>(2)
        val finish = { action: () -> Unit ->
            if (!done) {
                done = true
                ids.filterNotNull().forEach {
                    eventSubscriber.unsubscribe(it)
                    subscriptions.remove(it)
                }
                action()
            }
        }
        val failed = Runnable { finish(onError) }
        ids[0] = eventSubscriber.subscribe(Event.MESSAGE_SENT) {
            mainHandler.removeCallbacks(failed)
            finish(onSent)
        }
        ids[1] = eventSubscriber.subscribe(Event.ERROR_UPDATED) {
            mainHandler.removeCallbacks(failed)
            mainHandler.postDelayed(failed, ERROR_GRACE_MS)
        }
        subscriptions.addAll(ids.filterNotNull())
    }

    private fun errorText() = app.getString(R.string.error)

    private fun <T> setOnMain(liveData: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = value
        else liveData.postValue(value)
    }

    override fun onCleared() {
        super.onCleared()
        subscriptions.forEach { eventSubscriber.unsubscribe(it) }
        subscriptions.clear()
        mainHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        private const val ERROR_GRACE_MS = 1000L
    }
}
