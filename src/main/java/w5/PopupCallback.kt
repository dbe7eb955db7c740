package w5

// Told when a presenter has finished hiding the popup.
interface PopupCallback {
    fun onHidden()
}
