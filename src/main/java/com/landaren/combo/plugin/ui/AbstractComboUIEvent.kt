package com.landaren.combo.plugin.ui

/**
 * A screen registered under interfaceId: ReplaceableUIManager.showUserInterface calls show and
 * closeUserInterface calls close. Its elements say what the screen holds; its presenter follows
 * the screen's lifecycle.
 */
abstract class AbstractComboUIEvent<P : IUILifecycle>(
    val interfaceId: String,
    private val manager: IElementsManager
) {
    protected var listener: IActivityLikeListener? = null

    abstract fun getLifecyclePresenter(): P

    abstract fun show()

    open fun close() {}

    fun elementsManager(): IElementsManager = manager

    fun findElementById(id: String): ComboElement? = manager.getElement(id)

    /** Shows the new state of the given elements on the screen, if one is up. */
    open fun updateUI(elements: List<ComboElement>) {}

    fun closeUI() = ReplaceableUIManager.closeUserInterface(interfaceId)

    fun registerActivityLikeListener(listener: IActivityLikeListener) {
        this.listener = listener
    }

    /** Back goes to the listener; without one it closes the screen. */
    open fun onBackPressed() {
        listener?.onBackPressed() ?: closeUI()
    }
}
