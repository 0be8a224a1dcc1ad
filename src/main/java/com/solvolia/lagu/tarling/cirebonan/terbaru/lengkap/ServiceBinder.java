package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.app.Service;
import android.os.Binder;

/**
 * Binder returned by the app's own services; a bound caller casts getService() back to the
 * service class it bound to.
 */
public class ServiceBinder extends Binder
{
    /**
     * Held for the binder's lifetime; getService() always returns this same instance.
     */
    private final Service service;

    public ServiceBinder(Service service)
    {
        this.service = service;
    }

    public Service getService()
    {
        return service;
    }
}
