package com.intellij.jpa.jpb.model.core.backend.ed.annotation

import com.intellij.jpa.jpb.model.core.model.ConstantAttributeValue

/**
 * An annotation to write: its qualified name and its attributes in the order they are written, with the constants
 * that its attribute values are to be kept in.
 */
class AnnotationModel(
    val fqn: String,
    val parameters: Map<String, AnnotationParameter>,
    val toCreate: List<ConstantAttributeValue>
) {
    companion object {
        @JvmStatic
        fun builder(fqn: String): AnnotationModelBuilder = AnnotationModelBuilder(fqn)
    }
}

class AnnotationModelBuilder(private val fqn: String) {
    private val parameters = LinkedHashMap<String, AnnotationParameter>()
    private val toCreate = ArrayList<ConstantAttributeValue>()

    /** A string attribute; a null value leaves the attribute out. */
    fun add(name: String, value: String?): AnnotationModelBuilder = apply { if (value != null) parameters[name] = StringParameter(value) }

    fun add(name: String, value: AnnotationParameter): AnnotationModelBuilder = apply { parameters[name] = value }

    fun toCreate(constants: List<ConstantAttributeValue>): AnnotationModelBuilder = apply { toCreate.addAll(constants) }

    fun build(): AnnotationModel = AnnotationModel(fqn, LinkedHashMap(parameters), ArrayList(toCreate))
}
