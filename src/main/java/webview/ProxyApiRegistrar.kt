/*
 * Gives access to the InstanceManager where instances are registered by identifier.
 */
package webview

class ProxyApiRegistrar(val instanceManager: InstanceManager)
