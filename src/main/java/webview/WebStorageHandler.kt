/*
 * Holds a ProxyApiRegistrar; BridgeCallbackTest finds a WebStorage registered through it.
 */
package webview

class WebStorageHandler(val registrar: ProxyApiRegistrar)
