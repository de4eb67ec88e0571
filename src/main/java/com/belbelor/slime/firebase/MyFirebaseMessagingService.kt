package com.belbelor.slime.firebase

import com.blankj.utilcode.util.LogUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    //收到推送消息
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Neither handler does more than pass a string to LogUtils.d.
        LogUtils.d("onMessageReceived, remoteMessage-->$remoteMessage")
    }

    // Called when a new registration token is issued
    override fun onNewToken(token: String) {

        LogUtils.d("onNewToken, token-->$token")
    }
}
