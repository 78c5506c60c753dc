/*
 * Holds a name and the WebStorageApi it belongs to.
 */
package webview

class NamedInstance(val name: String, val api: WebStorageApi)
