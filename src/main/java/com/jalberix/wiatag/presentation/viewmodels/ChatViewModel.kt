/*
 * Backs the chat screen: each send action hands the application context to a static service
 * helper, and the message list comes from the Room chat DAO. Messages flow from the DAO's LiveData
 * through a forever observer into resultLiveData, which the screen observes. getAllMessages
 * attaches that observer and onCleared detaches it.
 */
package com.jalberix.wiatag.presentation.viewmodels

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.domain.usecase.DeleteChatMessageUseCase
import com.jalberix.wiatag.services.ChatMessageService
import com.jalberix.wiatag.services.CurrentLocationService
import com.jalberix.wiatag.services.SendImageService
import com.jalberix.wiatag.services.SendQRService
import com.jalberix.wiatag.services.SosService
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ChatViewModel @Inject constructor(
    private val app: Application,
    private val deleteChatMessageUseCase: DeleteChatMessageUseCase,
    private val wiaTagLogger: WiaTagLogger
) : AndroidViewModel(app) {

    /**
     * The query LiveData is created once per ViewModel and only produces values to this class
     * through myObserver.
     */
    private val messagesLiveData: LiveData<List<ChatMessageEntity>> =
        AppDatabase.getAppDatabase(app).chatDao().getMessagesLiveData()

    /**
     * Empty lists are not forwarded, so resultLiveData keeps its previous value when the query
     * returns no rows.
     */
    private val myObserver =
        Observer<List<ChatMessageEntity>> { result -> if (result.isNotEmpty()) resultLiveData.value = result }

    val resultLiveData: MutableLiveData<List<ChatMessageEntity>> = MutableLiveData()

    fun sendText(text: String) {
        ChatMessageService.sendMessage(app.applicationContext, text)
    }

    fun sendSOS() {
        SosService.sendSOS(app.applicationContext)
    }

    fun sendImage(imageName: Uri) {
        wiaTagLogger.log("send img ChatViewModel")
        SendImageService.sendImage(app.applicationContext, imageName)
    }

    fun sendCurrentLocation() {
        CurrentLocationService.sendCurrentLocation(app.applicationContext)
    }

    fun sendQR(text: String) {
        SendQRService.sendQR(app.applicationContext, text)
    }

    /**
     * Each call first runs the DAO's updateStatusUnread. It then removes and re-adds the observer,
     * so repeated calls leave exactly one registration.
     */
    fun getAllMessages(): LiveData<List<ChatMessageEntity>> {
        messagesLiveData.apply {
            AppDatabase.getAppDatabase(app).chatDao().updateStatusUnread()
            this.removeObserver(myObserver)
            this.observeForever(myObserver)
        }
        return resultLiveData
    }

    /**
     * The forever observer is not tied to any lifecycle, so it has to be detached here or the DAO
     * LiveData would keep it alive after the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        messagesLiveData.removeObserver(myObserver)
    }

    private fun setLoading() {
    }

    /**
     * Passes the timestamp to the chat message deletion use case.
     */
    fun deleteLocationEntityByTime(time: Long) {
        deleteChatMessageUseCase(time)
    }
}
