/*
 * Holds a WebStorageApi; BridgeCallbackTest finds one registered with the api that created it.
 */
package webview

class DefaultInstance(val api: WebStorageApi)
