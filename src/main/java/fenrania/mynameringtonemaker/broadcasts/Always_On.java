/*
 * Keeps a foreground service running so that a Call_Receiver stays registered for phone-state
 * broadcasts. onCreate puts the service in the foreground under notification id 121. Each
 * onStartCommand starts a 12-second handler loop and registers a new receiver in place of the old
 * one. The receiver sits in a static field that onDestroy unregisters and clears, and attached is
 * true from onCreate until the end of onDestroy. onDestroy and onTaskRemoved both start the
 * service again.
 */
package fenrania.mynameringtonemaker.broadcasts;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import fenrania.mynameringtonemaker.R;

public class Always_On extends Service {
    /**
     * Set in onCreate and cleared at the end of onDestroy; it is static, so it can be read without
     * a reference to the service.
     */
    public static boolean attached = false;

    /**
     * Static, so a later onStartCommand or onDestroy finds the receiver registered earlier and
     * unregisters it before replacing or dropping it.
     */
    public static Call_Receiver call_receiver;
    Handler handler = new Handler();

    public Always_On() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        attached=true;
        // From Android O a foreground service needs a notification on a channel, so that branch
        // builds one; both branches use id 121.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else
            startForeground(121, new Notification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        always_on();
        registerCallReceiver();
        // After a kill the system recreates the service and calls this again; each call replaces
        // the receiver that this service registered before.
        return START_STICKY;
    }

    private void registerCallReceiver() {
        if (call_receiver != null) {
            this.unregisterReceiver(call_receiver);
        }
        call_receiver=new Call_Receiver();
        IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        this.registerReceiver(call_receiver,filter);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground(){
        String NOTIFICATION_CHANNEL_ID = "justForground";
        String channelName = "My Background Service";
        // A channel of importance NONE, so its notification is not shown in the shade even though
        // the service stays in the foreground.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("")
                .setTicker("")
                .setContentText("App running")
                .build();
        startForeground(121, notification);
    }

    @Override
    public void onDestroy() {
        // Restart the service so it keeps running
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Starting a new instance from inside onDestroy brings the service back as soon as it
            // is destroyed; from O this goes through startForegroundService, and onCreate meets
            // that by calling startForeground.
            startForegroundService(new Intent(getBaseContext(), Always_On.class));
        } else {
            startService(new Intent(getBaseContext(), Always_On.class));
        }
        if (call_receiver != null) {
            this.unregisterReceiver(call_receiver);
            call_receiver = null;
        }
        super.onDestroy();
        attached=false;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Called when the user removes the app's task; starting the service again keeps the call
        // receiver registered.
        Intent restartService = new Intent(getApplicationContext(), Always_On.class);
        startService(restartService);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Posts a runnable every 12000 ms that does nothing but post itself again, so a message always
     * stays queued on the handler; each onStartCommand starts one more such chain.
     */
    void always_on()
    {
        Log.d("Sss", "always_on: Service is on");
        final Runnable r = new Runnable() {
            public void run() {
                handler.postDelayed(this, 12000);
            }
        };

        handler.postDelayed(r,12000);
    }

}
