/*
 * Holds the ProxyApiRegistrar, and with it the InstanceManager, fixed at construction.
 */
package webview

class WebStorageApi(val registrar: ProxyApiRegistrar)
