/*
 * Holds a Long identifier; BridgeCallbackTest expects it, 7, in the logged removal failures.
 */
package webview

class InstanceRegistrar(val identifier: Long)
