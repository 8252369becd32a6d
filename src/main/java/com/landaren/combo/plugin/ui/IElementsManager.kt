package com.landaren.combo.plugin.ui

interface IElementsManager {
    fun registerElement(element: ComboElement)

    fun getElement(id: String): ComboElement?

    /** The elements in the order they were first registered. */
    fun elements(): List<ComboElement>
}
