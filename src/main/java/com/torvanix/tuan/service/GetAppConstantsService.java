/*
 * Each start command fetches the app constants on a new background thread and returns at once.
 */
package com.torvanix.tuan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.ApiClient;

/**
 * 获取全局变量: the answer goes into AppConfig.
 */
public class GetAppConstantsService extends Service {

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Runs the request off the main thread; one thread starts per start command.
    new Thread(new Runnable() {
      @Override
      public void run() {
        ApiClient.getInstance(GetAppConstantsService.this).fetchAppConstants();
      }
    }).start();
    // If the process is killed, the service is not restarted to redo the fetch.
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Binding is not supported.
    return null;
  }
}
