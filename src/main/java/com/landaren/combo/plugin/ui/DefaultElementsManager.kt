package com.landaren.combo.plugin.ui

/** Keeps one interface's elements by id; registering an id again replaces the element in place. */
class DefaultElementsManager(val interfaceId: String) : IElementsManager {
    private val elements = LinkedHashMap<String, ComboElement>()

    @Synchronized
    override fun registerElement(element: ComboElement) {
        elements[element.id] = element
    }

    @Synchronized
    override fun getElement(id: String): ComboElement? = elements[id]

    @Synchronized
    override fun elements(): List<ComboElement> = elements.values.toList()
}
