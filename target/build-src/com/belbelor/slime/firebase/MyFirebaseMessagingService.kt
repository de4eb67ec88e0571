package com.belbelor.slime.firebase

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    //收到推送消息
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Neither handler does more than pass a string to h.c.a.a.g.c.
        h.c.a.a.g.c("onMessageReceived, remoteMessage-->$remoteMessage")
    }

    // Called when a new registration token is issued
    override fun onNewToken(token: String) {

        h.c.a.a.g.c("onNewToken, token-->$token")
    }
}
