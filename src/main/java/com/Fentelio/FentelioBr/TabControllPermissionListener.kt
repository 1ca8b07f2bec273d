package com.Fentelio.FentelioBr

import android.util.Log
import android.widget.Toast
import com.Fentelio.data.Data
import com.Fentelio.util.LocationIO
import com.Fentelio.util.Util
import com.google.firebase.iid.FirebaseInstanceId
import com.gun0912.tedpermission.PermissionListener
import com.dordavel.channel.plugin.android.ChannelIO

// On grant, registers the push token and starts logging in; on denial, asks for all permissions and closes the app.
internal class TabControllPermissionListener(val owner: TabControll) : PermissionListener {
    override fun onPermissionGranted() {
        // The token fetch runs asynchronously, so the parser below starts without waiting for it.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.e("TabControll", "getInstanceId failed", task.exception)
                return@addOnCompleteListener
            }
            var token = task.result?.token
            Data.pushToken = token
            // The token is registered only when it is non-empty and differs from the stored
            // channelPushToken, so an unchanged token is not registered again.
            if (!Util.isEmpty(token) && (Util.isEmpty(Data.channelPushToken) || (token != Data.channelPushToken))) {
                ChannelIO.initPushToken(token)
                Data.channelPushToken = token
                LocationIO.saveSettings(owner.currentActivity, "push")
            }
        }
        Data.serverMessage = "로그인 중 입니다."
        val user = ArrayList<String>()

        owner.Parser(3).execute(user)
    }

    override fun onPermissionDenied(deniedPermissions: List<String>?) {

        Toast.makeText(owner, "모든 권한을 승인하셔야 안정적인 앱 사용이 가능하니 모두 승인 바랍니다.", Toast.LENGTH_SHORT).show()
        // On denial, this activity and those below it in the task are closed.
        owner.finishAffinity()
    }
}
