/*
 * Sets or deletes the push alias once per start and then stops itself; it cannot be bound.
 */
package com.privevik.plastic.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.privevik.plastic.android.bean.PushAlias;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets the device's push alias from the "bean" extra, or deletes it when the alias is empty.
 */
public class AliasService extends Service {
    /**
     * The same sequence number is passed to both setAlias and deleteAlias.
     */
    private static final int SEQUENCE = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null checks mean that a missing intent or extra sends nothing, and the service
        // simply stops.
        PushAlias bean = intent == null ? null : (PushAlias) intent.getSerializableExtra("bean");
        if (bean != null) {
            if (TextUtils.isEmpty(bean.getAlias())) {
                JPushInterface.deleteAlias(getApplicationContext(), SEQUENCE);
            } else {
                JPushInterface.setAlias(getApplicationContext(), SEQUENCE, bean.getAlias());
            }
        }
        // stopSelf(startId) stops only if no later start has arrived, so a quick second alias
        // request still runs; START_NOT_STICKY keeps the system from restarting it.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
