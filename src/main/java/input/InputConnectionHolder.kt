package input

/** What the keyboard commits; content is an app.bridge.InputContentInfo. */
class InputConnectionHolder(val content: Any)
