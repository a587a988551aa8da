package com.eltaria.assistant;

import com.tormerio.app.framework.HSApplication;

import net.vallara.service.ServiceBootstrap;

/**
 * The framework start MyApplication makes before it starts the call assistant (context, config,
 * service layer), without the rest of the app.
 */
public class AssistTestApp extends HSApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        ServiceBootstrap.initialize(this);
    }
}
