/*
 * Keeps one service per exact runtime class, so a lookup must pass that class rather than a
 * supertype; adding the same class again replaces it.
 */
package com.privotec.ttplugins.ttpcore

class TTPServiceManager {
    /** The host's services, each under its class. */
    class ServiceMap {
        private val mServices = HashMap<Class<*>, Any>()

        fun addService(service: Any) {
            mServices[service.javaClass] = service
        }

        fun getService(serviceClass: Class<*>): Any? = mServices[serviceClass]
    }
}
